/*
 * Reacts to the record screen's confirm dialog by marking the pending action as del and stopping
 * the recorder. The work happens in onCancel; onConfirm does nothing.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.RecordActivity;

import api.AppUtils;

import app.ui.dialog.ConfirmDialog;

/**
 * 删除录音监听器
 */
public class DeleteRecordListener implements ConfirmDialog.ConfirmListener {

    // 活动页面
    public final RecordActivity activity;

    public DeleteRecordListener(RecordActivity activity) {
        this.activity = activity;
    }

    /**
     * 确认回调
     */
    @Override
    public void onConfirm() {
        // 无实现
    }

    /**
     * 取消回调
     */
    @Override
    public void onCancel() {
        // Set before stopRecord because RecordFileListener reads pendingAction when the finished
        // file arrives and deletes it on del.
        activity.pendingAction = "del";
        activity.stopRecord();

        AppUtils.reportRecordButton("");
    }

}
