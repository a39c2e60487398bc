/*
 * Shows a bottom-anchored, full-width confirmation dialog with delete and cancel buttons. Delete
 * calls the listener's onDeleteConfirmed and then dismisses; cancel only dismisses. The deletion
 * work lives entirely in whatever listener the caller sets through setOnClickDeleteListener.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.yz.android.wzx.R;

import base.BaseDialogFragment;

/**
 * 删除确认对话框
 */
public class DeleteAudioFragment extends BaseDialogFragment {

    public DeleteAudioListener deleteListener;

    /**
     * Attaches an empty arguments Bundle, so getArguments() is non-null from the start.
     */
    public static DeleteAudioFragment newInstance() {
        DeleteAudioFragment frag = new DeleteAudioFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_delete;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void loadData() {
        // getDialog() must already exist here. The transparent background lets the layout's own
        // shape show at the bottom edge.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initPresenter() {

    }

    @OnClick({R.id.tv_cancel, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_delete://删除
                // The callback runs before dismiss(), while the dialog is still showing; with no
                // listener set, delete just closes the dialog.
                if (deleteListener != null) {
                    deleteListener.onDeleteConfirmed();
                }
                dismiss();
                break;

            case R.id.tv_cancel://取消
                dismiss();
                break;
        }
    }

    public void setOnClickDeleteListener(DeleteAudioListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface DeleteAudioListener {
        void onDeleteConfirmed();

    }

}
