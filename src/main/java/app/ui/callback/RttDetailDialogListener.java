/*
 * Handles the VIP prompt on the transcript detail screen. Close dismisses; action dismisses and
 * hands off to RttDetailActivity.openVipActivity. Both report the dialog event with an empty
 * argument.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.RttDetailActivity;

import api.AppUtils;

import app.ui.dialog.ImageActionDialog;

/**
 *
 * 转写详情对话框监听器
 */
public class RttDetailDialogListener implements ImageActionDialog.CloseActionListener {

    // 活动页面
    public final RttDetailActivity activity;

    // 对话框
    public final ImageActionDialog dialog;

    public RttDetailDialogListener(RttDetailActivity activity, ImageActionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * 关闭对话框
     */
    @Override
    public void onClose() {
        dialog.dismiss();

        AppUtils.reportOpenVipDialog("");
    }

    /**
     * 执行操作并关闭对话框
     */
    @Override
    public void onAction() {
        // Dismissed before the VIP screen is opened so the dialog is gone first.
        dialog.dismiss();

        RttDetailActivity.openVipActivity(activity);

        AppUtils.reportOpenVipDialog("");
    }

}
