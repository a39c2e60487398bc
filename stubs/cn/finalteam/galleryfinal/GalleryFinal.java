// Stand-in for GalleryFinal (GalleryFinal), written from this app's callers; not the library's code.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

/**
 * Opens a picker for pictures on the device and hands the picked files' paths to a callback.
 * The picking is done by PhotoPickActivity through the system's picker.
 */
public class GalleryFinal {

    private static CoreConfig coreConfig;
    static int requestCode;
    static OnHanlderResultCallback callback;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /** Lets the user pick up to the config's largest number of pictures; the global config is used when config is null. */
    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        FunctionConfig functionConfig = config != null ? config : coreConfig.getFunctionConfig();
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.callback = callback;
        Context context = coreConfig.getContext();
        Intent intent = new Intent(context, PhotoPickActivity.class)
                .putExtra(PhotoPickActivity.EXTRA_MAX_SIZE, functionConfig.getMutiSelectMaxSize())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
