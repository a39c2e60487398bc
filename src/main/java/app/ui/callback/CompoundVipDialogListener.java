/*
 * Handles the two buttons of the VIP prompt shown on the compound screen. Close only dismisses;
 * action dismisses, then opens OpenVipActivity with an addBgMusic page source. Both paths report
 * the dialog event with an empty argument.
 */
package app.ui.callback;

import android.content.Intent;

import com.yz.android.wzx.mvvm.view.activity.CompoundActivity;
import com.yz.android.wzx.mvvm.view.activity.OpenVipActivity;

import api.AppUtils;

import app.ui.dialog.ImageActionDialog;

import app.common.view.helper.StringJoiner;

/**
 *
 * 语音处理 VIP 对话框监听器
 */
public class CompoundVipDialogListener implements ImageActionDialog.CloseActionListener {

    // 活动页面
    public final CompoundActivity activity;

    // 对话框
    public final ImageActionDialog dialog;

    public CompoundVipDialogListener(CompoundActivity activity, ImageActionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * 关闭对话框
     */
    @Override
    public void onClose() {
        // Dismissed before reporting, so the dialog is gone whatever the report call does.
        dialog.dismiss();

        AppUtils.reportOpenVipDialog("");
    }

    /**
     * 执行操作并关闭对话框
     */
    @Override
    public void onAction() {
        dialog.dismiss();

        Intent intent = new Intent(activity.context, OpenVipActivity.class);
        // The key_data extra carries the page_source and analytics_source pairs joined by
        // convertLinkCharSequence; analytics_source is empty here.
        intent.putExtra("key_data", StringJoiner.convertLinkCharSequence("page_source", "addBgMusic", "analytics_source", ""));
        activity.startActivity(intent);

        AppUtils.reportOpenVipDialog("");
    }

}
