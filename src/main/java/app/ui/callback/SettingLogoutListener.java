/*
 * Logs out from the settings confirm dialog through onCancel: it clears stored user data, exits
 * the settings activity, then posts an UpdateUserInfoEvent(true, false) on the default EventBus
 * for registered subscribers.
 */
package app.ui.callback;

import com.yz.android.wzx.event.UpdateUserInfoEvent;
import com.yz.android.wzx.mvvm.view.activity.SettingActivity;

import app.ui.dialog.ConfirmDialog;
import app.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置登出监听器
 */
public class SettingLogoutListener implements ConfirmDialog.ConfirmListener {

    // 活动页面
    public final SettingActivity activity;

    public SettingLogoutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // 无实现
    }

    @Override
    public void onCancel() {
        // User data is cleared before the event is posted, so subscribers that read stored user
        // data find it already gone.
        NetworkUtils.clearUserData(SettingActivity.contextOf(activity));
        activity.exitActivity();

        EventBus.getDefault().post(new UpdateUserInfoEvent(true, false));
    }

}
