/*
 * Subclassing TypeToken keeps ArrayList<VipPriceModel> as a runtime type, so Gson can parse a JSON
 * array into it; the constructor ignores its argument.
 */
package app.ui.callback;

import com.google.gson.reflect.TypeToken;
import com.yz.android.wzx.mvvm.model.VipPriceModel;
import com.yz.android.wzx.mvvm.view.activity.OpenVipActivity;

import java.util.ArrayList;

public class VipPriceTypeToken extends TypeToken<ArrayList<VipPriceModel>> {
    public VipPriceTypeToken(OpenVipActivity openVipActivity) {
    }
}
