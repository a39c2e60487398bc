/*
 * Supplies default hooks: a transparent status bar, navigation that exits the activity, empty icon
 * and right-text handlers, and one switch that shows or dismisses the shared loading dialog.
 */
package com.yz.android.wzx.base;

import api.AppUtils;

public abstract class BaseActivity extends AbstractSimpleActivity {

    public void setLoadingVisible(boolean visible) {
        if (visible) {
            showLoadingDialog("");
        } else {
            hideLoadingDialog();
        }
    }

    public void initStatusBar() {
        AppUtils.setStatusBarTransparent(this, true);
    }

    @Override
    public void onNavigationClick() {
        exitActivity();
    }

    @Override
    public void onTitleIconClick() {

    }

    @Override
    public void onRightTextClick(String actionText) {

    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }
}
