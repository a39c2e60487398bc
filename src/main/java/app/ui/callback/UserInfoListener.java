/*
 * Confirm-dialog callbacks for UserInfoActivity. onConfirm does nothing, while onCancel clears the
 * stored user info, exits the activity and posts UpdateUserInfoEvent(true, false) on the default
 * EventBus.
 */
package app.ui.callback;

import com.yz.android.wzx.event.UpdateUserInfoEvent;
import com.yz.android.wzx.mvvm.view.activity.UserInfoActivity;

import app.ui.dialog.ConfirmDialog;
import app.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

public class UserInfoListener implements ConfirmDialog.ConfirmListener {
    public final UserInfoActivity activity;

    public UserInfoListener(UserInfoActivity userInfoActivity) {
        activity = userInfoActivity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        // The context comes from UserInfoActivity's static getContext helper applied to this
        // activity.
        NetworkUtils.clearUserInfo(UserInfoActivity.getContext(activity));
        activity.exitActivity();
        EventBus.getDefault().post(new UpdateUserInfoEvent(true, false));
    }
}
