/*
 * Passes the name typed into the rename dialog to SearchActivity.updateAudioInfo with mode "1";
 * cancelling changes nothing. SearchDialogListener uses mode "0" with an empty name.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.SearchActivity;

import app.ui.dialog.RenameFileDialog;

/**
 * 搜索输入监听器
 */
public class SearchInputListener implements RenameFileDialog.RenameListener {

    // 活动页面
    public final SearchActivity activity;

    public SearchInputListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String newName) {
        SearchActivity.updateAudioInfo(activity, "", "1", newName);
    }

    @Override
    public void onCancel() {
        // 无实现
    }

}
