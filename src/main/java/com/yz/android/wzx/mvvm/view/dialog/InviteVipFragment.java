/*
 * Shows a centered dialog that asks the user to log in to claim the invite reward. It offers two
 * actions: the login button closes the dialog and opens LoginActivity, and the close icon only
 * dismisses. The dialog holds no state, and its initialization hooks are empty apart from the
 * window setup.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.view.activity.LoginActivity;

import base.BaseDialogFragment;

public class InviteVipFragment extends BaseDialogFragment {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_invite_vip;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initWindow() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // 0x000000 has alpha 0, so the window background is transparent behind the layout.
        window.setBackgroundDrawable(new ColorDrawable(0x000000));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tv_login, R.id.iv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // The dialog is dismissed first, so it is gone when LoginActivity starts rather
                // than left open underneath.
                dismiss();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }
}
