/*
 * Handles the VIP prompt on the search screen. Close only dismisses; action dismisses and opens
 * OpenVipActivity with a search page source and a fixed analytics_source label. Both paths report
 * the dialog event with an empty argument.
 */
package app.ui.callback;

import android.content.Intent;

import com.yz.android.wzx.mvvm.view.activity.OpenVipActivity;
import com.yz.android.wzx.mvvm.view.activity.SearchActivity;

import api.AppUtils;

import app.ui.dialog.ImageActionDialog;

import app.common.view.helper.StringJoiner;

/**
 *
 * 搜索VIP对话框监听器
 */
public class SearchVipDialogListener implements ImageActionDialog.CloseActionListener {

    // 活动页面
    public final SearchActivity activity;

    // 对话框
    public final ImageActionDialog dialog;

    public SearchVipDialogListener(SearchActivity activity, ImageActionDialog dialog) {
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
        dialog.dismiss();

        Intent intent = new Intent(activity.context, OpenVipActivity.class);
        // The key_data extra carries both key/value pairs joined by convertLinkCharSequence, so
        // OpenVipActivity can tell this entry point apart from the compound screen's addBgMusic
        // one.
        intent.putExtra("key_data", StringJoiner.convertLinkCharSequence("page_source", "search", "analytics_source", "搜索页-转文字"));
        activity.startActivity(intent);

        AppUtils.reportOpenVipDialog("");
    }
}
