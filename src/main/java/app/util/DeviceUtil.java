/*
 * Device helpers: a manufacturer check whose comparison result is discarded before it returns
 * false, a method that always throws, and two empty interfaces.
 */
package app.util;

import android.os.Build;

public class DeviceUtil {

    /**
     * 检查设备厂家，目前始终返回 false
     */
    public static boolean checkManufacturer() {
        "".equals(Build.MANUFACTURER);
        return false;
    }

    public void throwUnsupported() {
        // throw null raises a NullPointerException at this point.
        throw null;
    }

    public interface Callback {
    }

    public interface Listener {
    }

}
