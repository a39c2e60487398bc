/*
 * Shows the upload and transcription status of one audio record passed in by Intent, then drives
 * its upload. If the record already has a remote URL, the screen opens in its uploaded state.
 * Otherwise startTranscribe either resamples the local file to mp3 through uploadViewModel (isFree
 * "0", type "1", on Wi-Fi) or uploads the file directly. The returned URL triggers
 * transcribeViewModel.transcribe, whose response sets the estimated-finish text. The uploaded
 * flag, also read by the view binding's click handler, decides whether back and navigation leave
 * at once or ask first.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.mvvm.model.AudioResponse;

import api.AppUtils;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DownloadProgressDialog;
import app.viewmodel.AudioViewModel;
import app.viewmodel.AudioViewModel2;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.common.view.helper.StringJoiner;

/**
 * The views are bound by PayAccomplishActivity_ViewBinding; its click handler on tvQueryOrder
 * calls startTranscribe again while uploaded is false.
 */
public class PayAccomplishActivity extends BaseActivity {

    public static final String TAG = PayAccomplishActivity.class.getSimpleName();

    @BindView(R.id.view_upload)
    public View viewUpload;
    @BindView(R.id.tv_update_progress)
    public TextView tvUpdateProgress;
    @BindView(R.id.iv_upload_s)
    public ImageView ivUploadS;
    @BindView(R.id.tv_update_tips)
    public TextView tvUpdateTips;
    @BindView(R.id.tv_need_time)
    public TextView tvNeedTime;
    @BindView(R.id.tv2)
    public TextView tv2;
    @BindView(R.id.tv_query_order)
    public TextView tvQueryOrder;
    /**
     * Handles resampling, its progress, cancel and error events, and the file upload that yields
     * the remote URL.
     */
    public AudioViewModel uploadViewModel;
    /**
     * Sends the uploaded URL to the server; a successful response fills tvNeedTime.
     */
    public AudioViewModel2 transcribeViewModel;

    /**
     * Set only once a remote URL exists, either from the Intent or from uploadViewModel.audioUrl;
     * while false, leaving asks for confirmation.
     */
    public boolean uploaded = false;
    public String audioUrl = "";
    /**
     * Compared only with "0"; any other value, null included, takes the shorter time estimates and
     * never resamples.
     */
    public String isFree;
    public AudioResponse audioResponse;
    public int audioDuration = 0;
    public String mp3Path;
    /**
     * Target directory for resampled mp3 files; created on demand in startTranscribe.
     */
    public String audioDir = FileUtils.audioPath;
    public String localAudioUrl;
    /**
     * Stays null unless the resampling branch ran, so the resample observers return early for a
     * direct upload.
     */
    public DownloadProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_accomplish;
    }

    /**
     * initTitleBar receives "转写结果" ("transcription result"). The record comes from the
     * "audio_model" parcelable extra, and a non-empty audiourl means the upload already happened.
     * The UI changes in that branch mirror the audioUrl observer in initPresenter.
     */
    @Override
    public void initView() {
        initTitleBar("转写结果");
        Intent intent = getIntent();
        isFree = intent.getStringExtra("is_free");
        audioResponse = intent.getParcelableExtra("audio_model");
        audioDuration = audioResponse.getAudiosc();
        localAudioUrl = audioResponse.getAudiolocalurl();
        audioUrl = audioResponse.getAudiourl();
        if (!TextUtils.isEmpty(audioUrl)) {
            uploaded = true;
            viewUpload.setBackgroundResource(R.drawable.rectangle_light_green);
            tvUpdateProgress.setVisibility(View.GONE);
            ivUploadS.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tvUpdateTips.setText("上传成功");
            tvUpdateTips.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvQueryOrder.setText("查看文件");
            tvQueryOrder.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvQueryOrder.setBackgroundResource(R.drawable.custom_round_stroke_gray);
        } else {
            // A missing path or file leaves the screen in its not-uploaded state; the user can
            // retry through tvQueryOrder.
            if (TextUtils.isEmpty(localAudioUrl) || !FileUtils.isFileExist(localAudioUrl)) {
                ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
                return;
            }
            startTranscribe();
        }
    }

    @Override
    public void initStatusBar() {
        AppUtils.setStatusBarTransparent(this, false);
    }

    @Override
    public void initPresenter() {
        // Both view models use NewInstanceFactory, so each class needs a public no-argument
        // constructor.
        transcribeViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel2.class);
        uploadViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);

        transcribeViewModel.responseData.observe(this, response -> {
            // The estimate grows by one step per 3600 of audioDuration and caps above 18000. Each
            // step is 10 minutes when isFree is "0" and 5 minutes otherwise. For example, 5000
            // passes 3600 but not 7200, giving 20 or 10 minutes; 20000 gives 60 or 30.
            int duration = audioDuration;
            String text;
            if ("0".equals(isFree)) {
                if (duration <= 3600) {
                    text = "预计10分钟后转写完成";
                } else if (duration <= 7200) {
                    text = "预计20分钟后转写完成";
                } else if (duration <= 10800) {
                    text = "预计30分钟后转写完成";
                } else if (duration <= 14400) {
                    text = "预计40分钟后转写完成";
                } else if (duration <= 18000) {
                    text = "预计50分钟后转写完成";
                } else {
                    text = "预计60分钟后转写完成";
                }
            } else {
                if (duration <= 3600) {
                    text = "预计5分钟后转写完成";
                } else if (duration <= 7200) {
                    text = "预计10分钟后转写完成";
                } else if (duration <= 10800) {
                    text = "预计15分钟后转写完成";
                } else if (duration <= 14400) {
                    text = "预计20分钟后转写完成";
                } else if (duration <= 18000) {
                    text = "预计25分钟后转写完成";
                } else {
                    text = "预计30分钟后转写完成";
                }
            }
            tvNeedTime.setText(text);
        });
        transcribeViewModel.errorData.observe(this, response -> {
            // Errors with code 999 are swallowed without a toast; every other code shows its
            // message.
            if (response.getErrorCode() != 999) {
                ToastUtil.showErrorToast(this, response.getErrorMsg());
            }
        });

        // 转写的加载弹窗
        transcribeViewModel.isLoading.observe(this, isLoading -> hideLoadingDialog());

        // 音频处理完成
        uploadViewModel.finished.observe(this, success -> {
            // A null dialog means no resampling started here, so the event is ignored.
            if (progressDialog == null) {
                return;
            }
            // progressDialog is created only in startTranscribe's resampling branch.
            progressDialog.dismiss();
            // A false result does nothing beyond dismissing the dialog. A true result whose mp3 is
            // missing is reported as cancelled rather than uploaded.
            if (success) {
                if (FileUtils.isFileExist(mp3Path)) {
                    FileUtils.scanFile(context, mp3Path);
                    // 开始上传音频
                    uploadAudio(mp3Path);
                } else {
                    ToastUtil.showErrorToast(this, "已取消");
                }
            }
        });

        // Progress is applied only while the resampling dialog is on screen; values arriving after
        // dismissal are dropped.
        uploadViewModel.progress.observe(this, progress -> {
            // 音频处理进度
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        });

        // 取消音频处理
        uploadViewModel.cancelled.observe(this, cancelled -> {
            // The dialog is dismissed on any cancelled value, but the toast appears only when the
            // value is true.
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (cancelled) {
                ToastUtil.showErrorToast(this, "已取消");
            }
        });

        // 音频处理失败
        uploadViewModel.errorMessage.observe(this, error -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            ToastUtil.showErrorToast(this, "音频处理失败：" + error);
        });

        // 上传进度
        uploadViewModel.uploadProgress.observe(this, progress -> {
            // The percentage is shown in tvUpdateProgress, which becomes GONE once the URL
            // arrives.
            tvUpdateProgress.setText(progress + "%");
        });

        // Marks the screen uploaded before calling the server, so back and navigation exit
        // directly from then on. The loading dialog reopens as "更新数据..." until transcribe's
        // isLoading event hides it.
        uploadViewModel.audioUrl.observe(this, url -> {
            hideLoadingDialog();
            uploaded = true;
            audioUrl = url;
            viewUpload.setBackgroundResource(R.drawable.rectangle_light_green);
            tvUpdateProgress.setVisibility(View.GONE);
            ivUploadS.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tvUpdateTips.setText("上传成功");
            tvUpdateTips.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvQueryOrder.setText("查看文件");
            tvQueryOrder.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvQueryOrder.setBackgroundResource(R.drawable.custom_round_stroke_gray);
            AppUtils.reportUploadAudio("支付成功页面");
            //先更新服务器数据
            String url2 = audioUrl;
            showLoadingDialog("更新数据...");
            // The extra "1" argument is sent only for isFree "0", type "1" records that are off
            // Wi-Fi. On Wi-Fi, startTranscribe resampled the file instead, so those records take
            // the else call.
            if ("0".equals(isFree) && "1".equals(audioResponse.getType()) && !NetworkUtils.isWifiConnected(context)) {
                transcribeViewModel.transcribe(this, audioResponse.getWkid(), "", "1", url2, "", "", "1", "", "", "", "", "");
            } else {
                transcribeViewModel.transcribe(this, audioResponse.getWkid(), "", "1", url2, "", "", "", "", "", "", "", "");
            }
        });

        // Upload failures clear the loading dialog but leave uploaded false, so tvQueryOrder still
        // retries.
        uploadViewModel.lrcError.observe(this, error -> {
            hideLoadingDialog();
            ToastUtil.showErrorToast(this, "音频上传失败：" + error);
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Back is intercepted only before the upload finishes; returning true keeps the activity open
     * while the dialog decides.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!uploaded) {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNavigationClick() {
        if (!uploaded) {
            showExitDialog();
        } else {
            exitActivity();
        }
    }

    /**
     * Resampling runs only for isFree "0", type "1" records on Wi-Fi, writing audioDir/wkname.mp3.
     * The finished observer then uploads that mp3; every other case uploads localAudioUrl
     * unchanged.
     */
    public final void startTranscribe() {
        // 先将音频处理为 mp3，处理完成后再上传
        if ("0".equals(isFree) && "1".equals(audioResponse.getType()) && NetworkUtils.isWifiConnected(context)) {
            if (!FileUtils.isFileExist(audioDir)) {
                FileUtils.createDir(audioDir);
            }
            String wkName = audioResponse.getWkname();
            mp3Path = audioDir + "/" + wkName + ".mp3";
            String path = localAudioUrl;
            progressDialog = new DownloadProgressDialog(context);
            progressDialog.titleText = "音频处理中...";
            progressDialog.show();
            uploadViewModel.resampleAudio(path, mp3Path);
            // Cancelling the dialog asks StringJoiner to stop processing; the outcome then comes
            // back through the cancelled or finished observers.
            progressDialog.setOnCancelListener(dialog -> StringJoiner.cancelAudioProcessing());
        } else {
            uploadAudio(localAudioUrl);
        }
    }

    /**
     * Shows a loading dialog that the audioUrl or lrcError observer hides; a missing file returns
     * before any dialog opens.
     */
    public final void uploadAudio(String fileUrl) {
        // 开始上传音频
        if (!FileUtils.isFileExist(fileUrl)) {
            ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
            return;
        }
        showLoadingDialog("音频上传中...");
        uploadViewModel.uploadAudio(fileUrl);
    }

    // 离开并取消
    public final void showExitDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.titleText = "音频未上传，您确定要退出吗？";
        // The labels are swapped against the callbacks: onConfirm, labelled "取消", does nothing and
        // keeps the screen, while onCancel, labelled "退出", leaves.
        confirmDialog.confirmText = "取消";
        confirmDialog.cancelText = "退出";
        confirmDialog.setOnClickBottomListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                exitActivity();
            }
        });
        confirmDialog.show();
    }
}
