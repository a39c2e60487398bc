/*
 * Shows a bottom-anchored export sheet whose title and visible options depend on the export_format
 * argument. It carries out the chosen export itself by reaching into the RttDetailActivity held by
 * a RttExportListener. Each option dismisses the dialog first, checks that the needed app is
 * installed and records the choice in the activity's shareType. It then either calls the
 * activity's downloadFile or shares the activity's link as a web page through AppUtils. Which
 * options are shown comes from this dialog's format field, while the WeChat-friend action follows
 * the activity's own exportFormat.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.view.activity.RttDetailActivity;

import base.BaseDialogFragment;
import api.AppUtils;
import app.ui.callback.RttExportListener;
import app.util.ToastUtil;

/**
 * 导出类型对话框
 */
public class Export2DialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_circle)
    public LinearLayout llCircle;
    @BindView(R.id.ll_qq)
    public LinearLayout llQq;
    @BindView(R.id.ll_download)
    public LinearLayout llDownload;
    /**
     * Declared as the empty Export2Listener, but every option except cancel casts it to
     * RttExportListener, so any other implementation throws ClassCastException on tap. When it is
     * null, each option only dismisses.
     */
    public Export2Listener exportListener;
    /**
     * Starts empty and is replaced in onCreate; if the arguments exist but lack export_format, it
     * becomes null.
     */
    public String format = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_export_2;
    }

    @Override
    public void initViews() {
        // The literal comes first in each equals, so a null format matches nothing without
        // throwing. Audio keeps WeChat and QQ; word and txt keep WeChat, QQ and download; link
        // keeps WeChat and moments. Any other value, null included, leaves all four options
        // visible.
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
        // This class has no factory, so the caller must set arguments holding an export_format
        // string; without arguments, format stays empty and no option is hidden.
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
                // Dismissing first means the dialog is gone before any toast or share screen
                // appears, including when the install check fails.
                dismiss();
                if (exportListener != null) {
                    RttDetailActivity activity = ((RttExportListener) exportListener).activity;
                    if (!AppUtils.isWeChatInstalled(activity.context)) {
                        ToastUtil.show(activity, "您还没有安装微信");
                        // Without WeChat only a toast is shown, and shareType is left
                        // unchanged.
                        break;
                    }
                    // shareType values: 0 WeChat friend, 1 moments, 2 QQ, 3 download. It is set
                    // before any export starts. An unknown exportFormat sets it and does nothing
                    // else.
                    activity.shareType = 0;
                    if ("audio".equals(activity.exportFormat)) {
                        activity.downloadFile();
                        break;
                    }
                    if ("word".equals(activity.exportFormat)) {
                        activity.downloadFile();
                        break;
                    }
                    if ("txt".equals(activity.exportFormat)) {
                        activity.downloadFile();
                        break;
                    }
                    if ("link".equals(activity.exportFormat)) {
                        String shareUrl = activity.audioResponse.getShareurl();
                        if (!TextUtils.isEmpty(shareUrl)) {
                            // The bitmap is recycled right after shareWebPage returns, so that
                            // call must be done with it by then. The last argument is 0 here and 1
                            // for moments, the same values as shareType.
                            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                            AppUtils.shareWebpage(activity.context, shareUrl, activity.audioResponse.getWkname(), "", bitmap, 0);
                            bitmap.recycle();
                            // The export is reported only once a share has started; the
                            // invalid-link path below reports nothing.
                            AppUtils.reportExportFile("微信好友", activity.exportFormat);
                            break;
                        }
                        ToastUtil.show(activity, "无效的分享链接");
                    }
                }
                break;

            case R.id.ll_circle://微信朋友圈
                dismiss();
                if (exportListener != null) {
                    RttDetailActivity activity = ((RttExportListener) exportListener).activity;
                    if (!AppUtils.isWeChatInstalled(activity.context)) {
                        ToastUtil.show(activity, "您还没有安装微信");
                        break;
                    }
                    // Moments always shares the link, whatever exportFormat is, and needs a
                    // non-empty share URL. Otherwise it shows the invalid-link toast with
                    // shareType already set to 1.
                    activity.shareType = 1;
                    String shareUrl = activity.audioResponse.getShareurl();
                    if (!TextUtils.isEmpty(shareUrl)) {
                        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                        AppUtils.shareWebpage(activity.context, shareUrl, activity.audioResponse.getWkname(), "", bitmap, 1);
                        bitmap.recycle();
                        AppUtils.reportExportFile("微信朋友圈", activity.exportFormat);
                        break;
                    }
                    ToastUtil.show(activity, "无效的分享链接");
                }
                break;

            case R.id.ll_qq://QQ
                dismiss();
                if (exportListener != null) {
                    RttDetailActivity activity = ((RttExportListener) exportListener).activity;
                    // QQ is checked here instead of WeChat; if QQ is missing, shareType keeps its
                    // earlier value.
                    if (!AppUtils.isQQInstalled(activity.context)) {
                        ToastUtil.show(activity, "您还没有安装QQ");
                        break;
                    }
                    activity.shareType = 2;
                    // QQ exports through downloadFile for every format, link included.
                    activity.downloadFile();
                }
                break;

            case R.id.ll_download://下载
                dismiss();
                if (exportListener != null) {
                    RttDetailActivity activity = ((RttExportListener) exportListener).activity;
                    // Download needs no installed app, so whenever a listener is set it always
                    // sets shareType to 3 and calls downloadFile.
                    activity.shareType = 3;
                    activity.downloadFile();
                }
                break;

            case R.id.tv_cancel://取消
                dismiss();
                break;
        }
    }

    public void setOnClickExportListener(Export2Listener exportListener) {
        this.exportListener = exportListener;
    }

    public interface Export2Listener {
    }

}
