/*
 * On confirm, calls SearchActivity.updateAudioInfo with mode "0" and an empty name; cancel does
 * nothing. SearchInputListener makes the same call with "1" and a new name.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.SearchActivity;

import app.ui.dialog.ConfirmDialog;

/**
 * 搜索对话框监听器
 */
public class SearchDialogListener implements ConfirmDialog.ConfirmListener {

    // 活动页面
    public final SearchActivity activity;

    public SearchDialogListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        SearchActivity.updateAudioInfo(activity, "", "0", "");
    }

    @Override
    public void onCancel() {
        // 无实现
    }

}
