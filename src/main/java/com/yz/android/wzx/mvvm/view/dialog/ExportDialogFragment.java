/*
 * Shows the same kind of bottom export sheet as Export2DialogFragment but leaves every action to
 * the caller. Each option dismisses the dialog and then calls one ExportListener method, while
 * cancel only dismisses. newInstance stores the format in the arguments, onCreate reads it back
 * into format, and initViews uses it to set the title and hide options that don't apply.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yz.android.wzx.R;

import base.BaseDialogFragment;

/**
 * 导出类型对话框
 */
public class ExportDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_circle)
    public LinearLayout llCircle;
    @BindView(R.id.ll_qq)
    public LinearLayout llQq;
    @BindView(R.id.ll_download)
    public LinearLayout llDownload;
    public ExportListener exportListener;
    /**
     * Empty by default, so a dialog built without newInstance hides no option; newInstance(null)
     * makes it null, which likewise matches no branch.
     */
    public String format = "";

    /**
     * Creation must go through here for format to reach initViews, since this argument is what
     * onCreate reads.
     */
    public static ExportDialogFragment newInstance(String format) {
        ExportDialogFragment frag = new ExportDialogFragment();
        Bundle args = new Bundle();
        args.putString("export_format", format);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_export;
    }

    @Override
    public void initViews() {
        // For example, format "link" titles the sheet for sharing and hides download and QQ,
        // leaving WeChat and moments; "audio" leaves WeChat and QQ.
        if ("audio".equals(format)) {
            tvTitle.setText("导出音频");
            llCircle.setVisibility(View.GONE);
            llDownload.setVisibility(View.GONE);
        } else if ("word".equals(format)) {
            tvTitle.setText("导出word格式文件");
            llCircle.setVisibility(View.GONE);
        } else if ("txt".equals(format)) {
            tvTitle.setText("导出txt格式文件");
            llCircle.setVisibility(View.GONE);
        } else if ("link".equals(format)) {
            tvTitle.setText("分享链接");
            llDownload.setVisibility(View.GONE);
            llQq.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // Pins the window to the bottom at full width with a transparent background; getDialog()
        // must already exist.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            format = getArguments().getString("export_format");
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initPresenter() {

    }

    @OnClick({R.id.tv_cancel, R.id.ll_wechat, R.id.ll_circle, R.id.ll_qq, R.id.ll_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wechat://微信好友
                // dismiss() is requested before the callback runs. With no listener set, every
                // option just closes the sheet.
                dismiss();
                if (exportListener != null) {
                    exportListener.onWeChatExport();
                }
                break;

            case R.id.ll_circle://微信朋友圈
                dismiss();
                if (exportListener != null) {
                    exportListener.onCircleExport();
                }
                break;

            case R.id.ll_qq://QQ
                dismiss();
                if (exportListener != null) {
                    exportListener.onQqExport();
                }
                break;

            case R.id.ll_download://下载
                dismiss();
                if (exportListener != null) {
                    exportListener.onDownloadExport();
                }
                break;

            case R.id.tv_cancel://取消
                dismiss();
                break;
        }
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and null turns the four
     * options into plain close buttons.
     */
    public void setOnClickExportListener(ExportListener exportListener) {
        this.exportListener = exportListener;
    }

    /**
     * Each method is called at most once per tap and only after dismiss(). None receives the
     * format, so the implementer must track it.
     */
    public interface ExportListener {
        void onWeChatExport();

        void onCircleExport();

        void onQqExport();

        void onDownloadExport();
    }

}
