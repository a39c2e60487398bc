/*
 * Bottom-sheet dialog that offers to export one recording as audio, a word file, a text file, or a
 * share link. onCreate reads the recording model from the fragment arguments, and initViews copies
 * its three URLs into fields. Each option tapped in onViewClicked closes the dialog. Audio always
 * goes through to the listener, while the other three options are sent only when their URL is
 * non-empty; otherwise an error toast is shown. The caller gets the choice as a plain string
 * through OnFormatClickListener, set with setOnFormatClickListener.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;

import base.BaseDialogFragment;
import app.util.ToastUtil;

public class ExportFormat2Fragment extends BaseDialogFragment {

    @BindView(R.id.tv_export_audio)
    public TextView tvExportAudio;

    /**
     * May stay null; in that case a valid choice still closes the dialog but reaches nobody.
     */
    public OnFormatClickListener formatClickListener;
    public AudioResponse audioResponse;
    /**
     * Filled by initViews; a null or empty value blocks the matching option in onViewClicked.
     */
    public String wordUrl, textUrl, shareUrl;

    public void setOnFormatClickListener(OnFormatClickListener formatClickListener) {
        this.formatClickListener = formatClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_export_format2;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViews() {
        // Assumes onCreate has already put a non-null model from the arguments into audioResponse;
        // without an "audio_model" argument this line dereferences null.
        wordUrl = audioResponse.getWordurl();
        textUrl = audioResponse.getTexturl();
        shareUrl = audioResponse.getShareurl();
    }

    @Override
    public void loadData() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // 设置宽度，位置
        windowParams.gravity = Gravity.BOTTOM;
        // Full width combined with bottom gravity pins the dialog along the bottom edge of the
        // screen.
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Changes made to the attributes object only reach the window once they are set back here.
        window.setAttributes(windowParams);

        // 设置背景色透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, audioResponse stays null.
        if (getArguments() != null) {
            audioResponse = getArguments().getParcelable("audio_model");
        }
    }

    @Override
    public void initListeners() {

    }

    /**
     * These ids match the five views that the binding class hooks to this method.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_export_audio, R.id.tv_export_word, R.id.tv_export_txt, R.id.ll_export_link})
    public void onViewClicked(View view) {
        // Every handled branch dismisses the dialog before anything else, so the dialog closes
        // even when the export is refused.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            //音频
            case R.id.tv_export_audio:
                // Audio needs no URL, so it is forwarded whenever a listener is set.
                dismiss();
                if (formatClickListener != null) {
                    formatClickListener.onFormatSelected("audio");
                }
                break;
            //word
            case R.id.tv_export_word:
                dismiss();
                // Example: wordUrl is null or "" → toast, and the listener is not called; wordUrl
                // is non-empty → the listener gets "word".
                if (TextUtils.isEmpty(wordUrl)) {
                    ToastUtil.showErrorToast(getActivity(), "转写成功后可导出文字");
                } else {
                    if (formatClickListener != null) {
                        formatClickListener.onFormatSelected("word");
                    }
                }
                break;
            //txt
            case R.id.tv_export_txt:
                dismiss();
                // Same gate as word, but on textUrl, and it sends "txt".
                if (TextUtils.isEmpty(textUrl)) {
                    ToastUtil.showErrorToast(getActivity(), "转写成功后可导出文字");
                } else {
                    if (formatClickListener != null) {
                        formatClickListener.onFormatSelected("txt");
                    }
                }
                break;
            //link
            case R.id.ll_export_link:
                dismiss();
                // Same gate on shareUrl, with its own toast text; it sends "link".
                if (TextUtils.isEmpty(shareUrl)) {
                    ToastUtil.showErrorToast(getActivity(), "转写成功后可分享链接");
                } else {
                    if (formatClickListener != null) {
                        formatClickListener.onFormatSelected("link");
                    }
                }
                break;
            // Any other id is ignored and the dialog stays open.
            default:
                break;
        }
    }

    /**
     * format is one of "audio", "word", "txt" or "link", as sent by onViewClicked.
     */
    public interface OnFormatClickListener {
        void onFormatSelected(String format);
    }
}
