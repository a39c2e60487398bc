/*
 * Clears the app cache when the settings confirm dialog calls onCancel, then shows a toast;
 * onConfirm does nothing. The clear uses the application context, not the activity.
 */
package app.ui.callback;

import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.mvvm.view.activity.SettingActivity;

import api.AppUtils;

import app.ui.dialog.ConfirmDialog;
import app.util.ToastUtil;

/**
 * 设置清除缓存监听器
 */
public class SettingClearCacheListener implements ConfirmDialog.ConfirmListener {

    // 活动页面
    public final SettingActivity activity;

    public SettingClearCacheListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        AppUtils.clearCache(BaseApplication.appContext);
        ToastUtil.showErrorToast(activity, "\u7f13\u5b58\u5df2\u5168\u90e8\u6e05\u9664");
    }

}
