/*
 * Confirm-dialog callbacks for LogOffActivity. onConfirm does nothing, while onCancel runs the
 * static LogOffActivity.logOff with the stored activity.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.LogOffActivity;

import app.ui.dialog.ConfirmDialog;

public class LogOffListener implements ConfirmDialog.ConfirmListener {
    public final LogOffActivity activity;

    public LogOffListener(LogOffActivity logOffActivity) {
        activity = logOffActivity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        LogOffActivity.logOff(activity);
    }
}
