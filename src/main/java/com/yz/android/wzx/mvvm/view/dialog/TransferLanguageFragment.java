/*
 * Shows a bottom dialog with three translation-direction buttons and a close button. A tap always
 * dismisses the dialog. A direction tap also passes a fixed string to the listener the host
 * registered. Of the lifecycle hooks, only loadData does work, placing the window. Views and
 * clicks are wired by TransferLanguageFragment_ViewBinding, which sends all four ids into
 * onViewClicked.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import base.BaseDialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.yz.android.wzx.R;

public class TransferLanguageFragment extends BaseDialogFragment {
    @BindView(R.id.tv_ce_to_ce)
    public TextView tvCeToCe;
    /**
     * Set through setOnClickTransferListener and may stay null. In that case a direction tap only
     * closes the dialog, and the choice is lost.
     */
    public OnLanguageSelectedListener languageListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_language;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void loadData() {
        // getDialog() must already return the created dialog, or this line throws a
        // NullPointerException. The window is pinned to the screen bottom at full width, and its
        // background is made transparent so only the layout's own drawing shows.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void initListeners() {

    }

    @OnClick({R.id.tv_ce_to_ce, R.id.tv_c_to_e, R.id.tv_e_to_c, R.id.ib_close})
    public void onViewClicked(View view) {
        // Each direction branch dismisses before notifying, so the listener runs while the dialog
        // is already closing. The ib_close branch reports nothing to the listener.
        switch (view.getId()) {
            case R.id.tv_ce_to_ce:
                dismiss();
                if (languageListener != null) languageListener.onLanguageSelected("chiandeng");
                break;
            case R.id.tv_c_to_e:
                dismiss();
                if (languageListener != null) languageListener.onLanguageSelected("chinese");
                break;
            case R.id.tv_e_to_c:
                dismiss();
                if (languageListener != null) languageListener.onLanguageSelected("english");
                break;
            case R.id.ib_close:
                dismiss();
                break;
        }
    }

    public void setOnClickTransferListener(OnLanguageSelectedListener language) {
        this.languageListener = language;
    }

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(String languageType);
    }
}
