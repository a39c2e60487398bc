/*
 * Shows the details of one transcription record passed in through the intent, and lets the user
 * upload its audio, open the transcript, contact service or delete the record. initView fills the
 * text views from the AudioResponse and its qrystatus, and initPresenter wires LiveData observers
 * on two view models. A click on the query view starts a chain that those observers carry on. For
 * a free imported record on wifi the chain is: resample, upload the resampled file, then
 * updateAudioInfo with the returned URL; otherwise the stored local file is uploaded directly.
 * progressDialog and localFilePath are shared by the click handler and the observers, so most
 * observers do nothing until a click has created the dialog.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.mvvm.model.AudioResponse;

import app.ui.callback.OrderDeleteListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DownloadProgressDialog;
import app.viewmodel.AudioViewModel;
import app.viewmodel.AudioViewModel2;
import api.AppUtils;
import app.util.AppUtil;
import app.util.DateFormat;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.common.view.helper.StringJoiner;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.tv_audio_name)
    public TextView tvAudioName;
    @BindView(R.id.tv_audio_source)
    public TextView tvAudioSource;
    @BindView(R.id.tv_audio_status)
    public TextView tvAudioStatus;
    @BindView(R.id.tv_status_desc)
    public TextView tvStatusDesc;
    @BindView(R.id.tv_audio_time)
    public TextView tvAudioTime;
    @BindView(R.id.tv_audio_duration)
    public TextView tvAudioDuration;
    @BindView(R.id.tv_1)
    public TextView tv1;
    @BindView(R.id.tv_order_no)
    public TextView tvOrderNo;
    @BindView(R.id.tv_create_time)
    public TextView tvCreateTime;
    @BindView(R.id.tv_output_type)
    public TextView tvOutputType;
    @BindView(R.id.tv_4)
    public TextView tv4;
    @BindView(R.id.tv_complete_time)
    public TextView tvCompleteTime;
    @BindView(R.id.tv_expend_duration)
    public TextView tvExpendDuration;
    @BindView(R.id.tv_query)
    public TextView tvQuery;

    /**
     * Record shown by this screen, read from the "audio_model" extra. The upload-success observer
     * rewrites its qrystatus, so later clicks see the new state.
     */
    public AudioResponse audioResponse;
    public String workId;
    public String workName;
    public String orderNo;
    public AudioViewModel2 uploadViewModel;
    public AudioViewModel transcribeViewModel;
    public DownloadProgressDialog progressDialog;
    /**
     * Output path of the resample step. The click handler builds it from audioDir and the record
     * name, and the finished observer reads it back; it stays null until the resample branch runs.
     */
    public String localFilePath;
    public String audioDir = FileUtils.DEFAULT_DIR;
    public static final String LOG_TAG = OrderDetailActivity.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {
        initTitleBar("记录详情");
        // Nothing can be shown without the record, so the screen shows a toast and closes; the
        // return keeps the rest of the method from reading a null record.
        audioResponse = getIntent().getParcelableExtra("audio_model");
        if (audioResponse == null) {
            ToastUtil.showErrorToast(this, "未获取到数据");
            exitActivity();
            return;
        }
        workId = audioResponse.getWkid();
        workName = audioResponse.getWkname();
        // The status code picks the label, the hint and the one action button. "0" and "1" offer
        // transcription, "2" offers upload, "3" hides the button and shows the completion-time
        // rows, "4" hides the button and shows the failure reason, and "5" offers the transcript.
        // Any other value leaves the layout defaults.
        if ("0".equals(audioResponse.getQrystatus()) || "1".equals(audioResponse.getQrystatus())) {
            tvAudioStatus.setText("待转写");
            tvStatusDesc.setText("请您转写成功之后查看文字");
            tvQuery.setText("去转写");
        } else if ("2".equals(audioResponse.getQrystatus())) {
            tvAudioStatus.setText("未上传");
            tvStatusDesc.setText("请您上传成功之后查看文字");
            tvQuery.setText("上传音频");
        } else if ("3".equals(audioResponse.getQrystatus())) {
            tvAudioStatus.setText("转写中…");
            tvStatusDesc.setText("正在转写中，请稍后查看文字");
            tvQuery.setVisibility(View.GONE);
            tv4.setVisibility(View.VISIBLE);
            tvCompleteTime.setVisibility(View.VISIBLE);
        } else if ("4".equals(audioResponse.getQrystatus())) {
            tvAudioStatus.setText("已关闭");
            tvStatusDesc.setText(audioResponse.getFailreason());
            tvQuery.setVisibility(View.GONE);
        } else if ("5".equals(audioResponse.getQrystatus())) {
            tvAudioStatus.setText("已完成");
            tvStatusDesc.setText("转写完成，快去查看文字吧");
            tvQuery.setText("查看文字");
        }
        tvAudioName.setText(audioResponse.getWkname());
        // Type "2" also drives the free-first-minute rule in the charged-duration block below.
        if ("0".equals(audioResponse.getType())) {
            tvAudioSource.setText("录音");
        } else if ("1".equals(audioResponse.getType())) {
            tvAudioSource.setText("导入");
        } else if ("2".equals(audioResponse.getType())) {
            tvAudioSource.setText("实时转写");
        }
        tvAudioTime.setText(AppUtils.formatTime(audioResponse.getCtime(), DateFormat.ONLY_MONTH_SEC));
        // getAudiosc is in seconds and is scaled by 1000 before formatting, as in every duration
        // line of this method.
        tvAudioDuration.setText(StringJoiner.of("音频时长：").append(AppUtil.formatElapsedHms(audioResponse.getAudiosc() * 1000)).toString());

        orderNo = audioResponse.getCrgid();
        // An empty order number hides both the label and the value, but the value text is still
        // set below.
        if (TextUtils.isEmpty(orderNo)) {
            tv1.setVisibility(View.GONE);
            tvOrderNo.setVisibility(View.GONE);
        }
        // An order number of "free" charges nothing, whatever the audio length.
        if ("free".equals(orderNo)) {
            tvOrderNo.setText("免费转写");
            tvExpendDuration.setText("消耗时长：00:00:00");
        } else {
            tvOrderNo.setText(orderNo);
            if ("2".equals(audioResponse.getType())) {
                // Example: 150 s of real-time audio charges 150 − 60 = 90 s, so 90000 is
                // formatted; 60 s or less charges zero.
                final int seconds = audioResponse.getAudiosc();
                //实时转写第一分钟免费
                if (seconds > 60) {
                    tvExpendDuration.setText(StringJoiner.of("消耗时长：").append(AppUtil.formatElapsedHms((seconds - 60) * 1000)).toString());
                } else {
                    tvExpendDuration.setText("消耗时长：00:00:00");
                }
            } else {
                // Recorded and imported audio is charged for its full length.
                tvExpendDuration.setText(StringJoiner.of("消耗时长：").append(AppUtil.formatElapsedHms(audioResponse.getAudiosc() * 1000)).toString());
            }
        }
        tvCreateTime.setText(AppUtils.formatTime(audioResponse.getCtime(), DateFormat.ALL_TIME_CN));
        // An unknown language leaves the output-type view with its layout text.
        if ("chinese".equals(audioResponse.getLanguage())) {
            tvOutputType.setText("中文音频转写中文");
        } else if ("english".equals(audioResponse.getLanguage())) {
            tvOutputType.setText("英文音频转写英文");
        } else if ("chiandeng".equals(audioResponse.getLanguage())) {
            tvOutputType.setText("中英文音频转写中英文");
        }
        // The completion time is always filled in, even though its rows are only made visible for
        // status "3".
        tvCompleteTime.setText(AppUtils.formatTime(audioResponse.getTransfertime(), DateFormat.ALL_TIME_CN));
    }

    @Override
    public void initPresenter() {
        // Both view models are built through NewInstanceFactory and scoped to this activity.
        uploadViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel2.class);
        transcribeViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);
        //上传音频成功
        uploadViewModel.uploadSuccess.observe(this, response -> {
            ToastUtil.showErrorToast(this, "音频上传成功");
            tvAudioStatus.setText("转写中…");
            tvStatusDesc.setText("正在转写中，请稍后查看文字");
            tvQuery.setVisibility(View.GONE);
            audioResponse.setQrystatus("3");
        });
        uploadViewModel.errorData.observe(this, errorBean -> {
            // Errors with code 999 produce no toast; every other code shows its message.
            if (errorBean.getErrorCode() != 999) {
                ToastUtil.showErrorToast(this, errorBean.getErrorMsg());
            }
        });
        // Any change of the flag, true or false, hides the loading dialog that the audioUrl
        // observer shows.
        uploadViewModel.isLoading.observe(this, aBoolean -> {
            hideLoadingDialog();
        });
        // Fires when resampling ends. A null dialog means no click started this work, so the event
        // is ignored. On success with the output file present, a fresh dialog tracks the upload of
        // the resampled file; if the file is missing, the user sees "cancelled".
        transcribeViewModel.finished.observe(this, finished -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (finished) {
                if (FileUtils.exists(localFilePath)) {
                    FileUtils.ensureFile(context, localFilePath);
                    String filepath = localFilePath;
                    progressDialog = new DownloadProgressDialog(context);
                    progressDialog.title = "音频上传中";
                    progressDialog.show();
                    transcribeViewModel.uploadAudio(filepath);
                } else {
                    ToastUtil.showErrorToast(this, "已取消");
                }

            }
        });

        // Resample progress and upload progress both drive the current dialog, and only while it
        // is showing.
        transcribeViewModel.progress.observe(this, progress -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        });

        transcribeViewModel.cancelled.observe(this, cancelled -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (cancelled) {
                ToastUtil.showErrorToast(this, "已取消");
            }
        });

        // Processing errors close the dialog and show the message, but only when a dialog exists.
        transcribeViewModel.errorMessage.observe(this, error -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            ToastUtil.showErrorToast(this, "音频处理失败：" + error);
        });

        transcribeViewModel.uploadProgress.observe(this, uploadProgress -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(uploadProgress);
            }
        });

        // The upload returned the audio URL. The upload is reported, a loading dialog stays up
        // until the isLoading observer hides it, and the URL is passed to updateAudioInfo. The
        // three calls differ only in the eighth argument, which is "1" just for a free imported
        // record when not on wifi.
        transcribeViewModel.audioUrl.observe(this, url -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.reportUploadAudio("订单详情");
            showLoadingDialog("更新数据...");
            if ("0".equals(audioResponse.getIsitfree()) && "1".equals(audioResponse.getType())) {
                //导入音频且不是wifi环境
                if (!NetworkUtils.isWifiConnected(context)) {
                    uploadViewModel.updateAudioInfo(this, audioResponse.getWkid(), "",
                            "1", url, "", "", "1", "",
                            "", "", "", "");
                } else {
                    uploadViewModel.updateAudioInfo(this, audioResponse.getWkid(), "",
                            "1", url, "", "", "", "",
                            "", "", "", "");
                }
            } else {
                uploadViewModel.updateAudioInfo(this, audioResponse.getWkid(), "",
                        "1", url, "", "", "", "",
                        "", "", "", "");
            }
        });

        // An upload failure closes any showing dialog and reports the error.
        transcribeViewModel.lrcError.observe(this, error -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtil.showErrorToast(this, "音频上传失败：" + error);
        });
    }

    @Override
    public void initData() {

    }

    /**
     * The binding class sends clicks on all three views here, and the view id selects the action.
     */
    @OnClick({R.id.tv_query, R.id.btn_service, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_service:
                openActivity(ServiceActivity.class);
                break;
            case R.id.tv_query:
                // Only status "2" (upload) and status "5" (open transcript) do anything; for other
                // statuses the click has no effect.
                if ("2".equals(audioResponse.getQrystatus())) {
                    // A free imported record on wifi is resampled before upload; the finished
                    // observer then uploads the resampled copy.
                    if ("0".equals(audioResponse.getIsitfree()) && "1".equals(audioResponse.getType())
                            && NetworkUtils.isWifiConnected(context)) {
                        //导入音频且已处于wifi环境
                        String mp3FilePath = audioResponse.getAudiolocalurl();
                        // The directory is created first so the resampler has somewhere to write
                        // its output.
                        if (!FileUtils.exists(audioDir)) {
                            FileUtils.createDirectory(audioDir);
                        }
                        String fileName = audioResponse.getWkname();
                        // Example: a record named "meeting" gives audioDir + "/meeting.mp3", so
                        // two records with the same name share one output path.
                        localFilePath = audioDir + "/" + fileName + ".mp3";

                        progressDialog = new DownloadProgressDialog(context);
                        progressDialog.title = "音频处理中...";
                        progressDialog.show();
                        transcribeViewModel.resampleAudio(mp3FilePath, localFilePath);
                        progressDialog.setOnCancelListener(dialog -> StringJoiner.cancel());
                    } else {
                        // Every other case uploads the stored local file as it is, with no
                        // resampling.
                        String mp3FilePath = audioResponse.getAudiolocalurl();
                        progressDialog = new DownloadProgressDialog(context);
                        progressDialog.title = "音频上传中";
                        progressDialog.show();
                        transcribeViewModel.uploadAudio(mp3FilePath);
                    }
                } else if ("5".equals(audioResponse.getQrystatus())) {
                    // The transcript screen gets the work id and name saved in initView.
                    Bundle bundle = new Bundle();
                    bundle.putString("work_id", workId);
                    bundle.putString("work_name", workName);
                    openActivityWithExtras(RttDetailActivity.class, bundle);
                }
                break;
            case R.id.iv_delete:
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.content = "删除后记录不可恢复是否确认删除？";
                dialog.cancelText = "取消";
                dialog.confirmText = "删除";
                // The dialog only asks for confirmation; the deletion itself is handled by
                // OrderDeleteListener, which is given this activity.
                dialog.setOnClickBottomListener(new OrderDeleteListener(this));
                dialog.show();
                break;
            default:
                break;
        }
    }
}
