/*
 * Lays a chosen background track under a voice recording, then either previews the result or
 * uploads it. prepareMix measures both durations and builds an MD5-based output name. If a mix
 * with the same settings already exists it is reused; otherwise an FFmpeg chain starts:
 * concatenation when the music is too short, a cut to the total length, a volume pass that halves
 * the music while the voice plays, and the final mix. Each FFmpeg run is subscribed with a
 * subscriber built on mixViewModel, and the LiveData observers registered in initPresenter start
 * the next stage, so the stages share state through fields such as cutBgPath, fadeBgPath, mixPath,
 * durationText and progressDialog. actionType, set by the preview or save button, decides whether
 * the finished mix is played or uploaded, and a Handler polls playback every 500 ms to move the
 * progress bar.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.CreateAudioRequest;

import app.ui.callback.CompoundVipDialogListener;
import app.ui.dialog.ImageActionDialog;
import app.ui.dialog.DownloadProgressDialog;
import app.viewmodel.ProgressSubscriber;
import app.viewmodel.ProgressSubscriberAlt;
import app.common.audio.editor.ui.viewmodel.ProgressSubscriberMix;
import app.common.audio.editor.ui.viewmodel.ProgressSubscriberConcat;
import app.common.audio.editor.ui.viewmodel.MixViewModel;
import app.viewmodel.AudioViewModel2;
import api.AppUtils;
import app.util.FileUtils;
import app.util.Md5Util;
import app.util.NetworkUtils;
import app.util.AppUtil;
import app.util.ToastUtil;
import app.common.view.helper.StringJoiner;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CompoundActivity extends BaseActivity {
    public static final String TAG = CompoundActivity.class.getSimpleName();
    @BindView(R.id.sb_audio_volume)
    public SeekBar sbAudioVolume;
    @BindView(R.id.tv_audio_minus)
    public TextView tvAudioMinus;
    @BindView(R.id.tv_audio_volume)
    public TextView tvAudioVolume;
    @BindView(R.id.tv_audio_plus)
    public TextView tvAudioPlus;
    @BindView(R.id.tv3)
    public TextView tv3;
    @BindView(R.id.tv_second_one)
    public TextView tvSecondOne;
    @BindView(R.id.tv_second_audio)
    public TextView tvSecondAudio;
    @BindView(R.id.ll_bg_music)
    public LinearLayout llBgMusic;
    @BindView(R.id.btn_save)
    public Button btnSave;
    @BindView(R.id.tv_audio_name)
    public TextView tvAudioName;
    @BindView(R.id.tv_select)
    public TextView tvSelect;
    @BindView(R.id.sb_bg_volume)
    public SeekBar sbBgVolume;
    @BindView(R.id.tv_bg_minus)
    public TextView tvBgMinus;
    @BindView(R.id.tv_bg_volume)
    public TextView tvBgVolume;
    @BindView(R.id.tv_bg_plus)
    public TextView tvBgPlus;
    @BindView(R.id.tv2)
    public TextView tv2;
    @BindView(R.id.tv_second_two)
    public TextView tvSecondTwo;
    @BindView(R.id.tv_second_bg)
    public TextView tvSecondBg;
    @BindView(R.id.tv4)
    public TextView tv4;
    @BindView(R.id.switch_bg)
    public Switch switchBg;
    @BindView(R.id.tv_loop)
    public TextView tvLoop;
    @BindView(R.id.switch_loop)
    public Switch switchLoop;
    @BindView(R.id.tv_audition)
    public TextView tvAudition;
    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;
    @BindView(R.id.sb_progress)
    public SeekBar sbProgress;
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;

    /**
     * Seconds of music before the voice starts; the minus/plus buttons keep it within 0..30, and
     * it sets both the voice delay and the start of the halved-volume window.
     */
    public int bgStartSec = 5;//背景开始时间
    /**
     * Seconds of music after the voice ends; kept within 0..30 by the buttons and added into
     * totalSec.
     */
    public int bgEndSec = 5;//背景结束时间
    public String bgMusicName;//背景音乐名称
    public String bgMusicPath;//背景音乐路径
    /**
     * Voice gain multiplier, recomputed in prepareMix as sbAudioVolume progress divided by 10, so
     * 1.6 matches a progress of 16.
     */
    public double audioVolume = 1.6;//原生音量
    public double bgVolume = 1.0;//背景音乐音量
    public boolean bgEnabled = true;//背景音乐开关
    public AudioResponse audioResponse;
    public String wkName;
    public String audioLocalUrl;
    public String audioUrl;
    /**
     * Either the downloaded file or the remote URL chosen in initView; it is passed unchanged to
     * FFmpeg as the voice input and to the duration lookup.
     */
    public String sourcePath;
    /**
     * MD5 of the current settings, so identical settings map to the same mix file and upload name.
     */
    public String mixName;
    public String mixPath;
    public String cutBgPath;//裁剪后的背景音乐
    public String fadeBgPath;//渐变音量后的背景音乐
    public String durationText;
    public String concatBgPath;//拼接后的背景音乐
    /**
     * sourceDurationSec is rounded up and bgDurationSec rounded down, so the comparison in
     * prepareMix errs towards concatenating music; totalSec is lead-in plus voice plus tail.
     */
    public int sourceDurationSec, bgDurationSec, totalSec;
    public String outputDir = FileUtils.defaultDir;
    public MixViewModel mixViewModel;
    public AudioViewModel2 uploadViewModel;
    /**
     * Shared by every processing stage; each stage replaces it with a new dialog, and the
     * observers return early while it is still null.
     */
    public DownloadProgressDialog progressDialog;
    /**
     * 0 means preview after mixing, 1 means upload; it is read only once the mix file exists.
     */
    public int actionType;
    public MediaPlayer mediaPlayer;
    public PlaybackHandler playbackHandler = new PlaybackHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_mix;
    }

    @Override
    public void initView() {
        initTitleBar("效果编辑");
        //初始化媒体播放器
        initPlayer();
        //获取传递的参数
        audioResponse = getIntent().getParcelableExtra("audio");
        if (audioResponse != null) {
            wkName = audioResponse.getWkname();
            audioLocalUrl = audioResponse.getAudiolocalurl();
            audioUrl = audioResponse.getAudiourl();
            // The downloaded copy wins only if its file is still on disk; otherwise the remote URL
            // is used, and with neither, sourcePath stays null and the activity exits.
            if (!TextUtils.isEmpty(audioLocalUrl) && FileUtils.exists(audioLocalUrl)) {//下载过的音频
                sourcePath = audioLocalUrl;
            } else if (!TextUtils.isEmpty(audioUrl)) {//未下载过的音频
                sourcePath = audioUrl;
            } else {
                ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
                exitActivity();
            }
        } else {
            ToastUtil.showErrorToast(this, "未获取到音频数据");
            exitActivity();
        }
    }

    @Override
    public void initData() {
        // Turning background music off disables every music control, preview and save; bgEnabled
        // is what the click handler checks before mixing.
        switchBg.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // The bounds are kept so the replacement progress drawable set below gets the same
            // rectangle, because a newly loaded Drawable starts with empty bounds and would draw
            // nothing until the next layout.
            Rect seekBarBounds = sbBgVolume.getProgressDrawable().getBounds();
            if (isChecked) {
                bgEnabled = true;
                //背景音乐布局
                llBgMusic.setEnabled(true);
                llBgMusic.setBackgroundResource(R.drawable.shape_bg_grey);
                tvSelect.setTextColor(getResources().getColor(R.color.black_33));
                //背景音乐循环布局
                tvLoop.setTextColor(getResources().getColor(R.color.black_33));
                switchLoop.setEnabled(true);
                // Enabling the music also re-checks the loop switch, and disabling it below
                // unchecks it.
                switchLoop.setChecked(true);
                tv3.setTextColor(getResources().getColor(R.color.black_33));
                tvSecondOne.setTextColor(getResources().getColor(R.color.black_33));
                tvSecondAudio.setTextColor(getResources().getColor(R.color.black_33));
                tvAudioMinus.setEnabled(true);
                tvAudioPlus.setEnabled(true);
                tvBgMinus.setEnabled(true);
                tvBgPlus.setEnabled(true);
                tvSecondTwo.setTextColor(getResources().getColor(R.color.black_33));
                tvSecondBg.setTextColor(getResources().getColor(R.color.black_33));
                tv2.setTextColor(getResources().getColor(R.color.black_33));
                tv4.setTextColor(getResources().getColor(R.color.black_33));
                sbBgVolume.setEnabled(true);
                sbBgVolume.setProgressDrawable(getResources().getDrawable(R.drawable.music_bg_volume_progress_bar));
                sbBgVolume.getProgressDrawable().setBounds(seekBarBounds);
                sbBgVolume.setThumb(getResources().getDrawable(R.drawable.music_bg_volume_progress_thumb));
                //试听
                tvAudition.setEnabled(true);
                tvAudition.setBackgroundResource(R.drawable.shape_corners_3px_solid_opacity_green);
                sbProgress.setEnabled(true);
                sbProgress.setThumb(getResources().getDrawable(R.drawable.music_bg_volume_progress_thumb));
                //立即保存
                btnSave.setEnabled(true);
                btnSave.setBackgroundResource(R.drawable.shape_corners_3px_solid_green);
            } else {
                bgEnabled = false;
                //背景音乐布局
                llBgMusic.setEnabled(false);
                llBgMusic.setBackgroundResource(R.color.color_status_text);
                tvSelect.setTextColor(getResources().getColor(R.color.gray_b0));
                //背景音乐循环布局
                tvLoop.setTextColor(getResources().getColor(R.color.gray_b0));
                switchLoop.setEnabled(false);
                switchLoop.setChecked(false);
                tv3.setTextColor(getResources().getColor(R.color.gray_b0));
                tvSecondOne.setTextColor(getResources().getColor(R.color.gray_b0));
                tvSecondAudio.setTextColor(getResources().getColor(R.color.gray_b0));
                tvAudioMinus.setEnabled(false);
                tvAudioPlus.setEnabled(false);
                tvBgMinus.setEnabled(false);
                tvBgPlus.setEnabled(false);
                tvSecondTwo.setTextColor(getResources().getColor(R.color.gray_b0));
                tvSecondBg.setTextColor(getResources().getColor(R.color.gray_b0));
                tv2.setTextColor(getResources().getColor(R.color.gray_b0));
                tv4.setTextColor(getResources().getColor(R.color.gray_b0));
                sbBgVolume.setEnabled(false);
                sbBgVolume.setProgressDrawable(getResources().getDrawable(R.drawable.music_bg_volume_progress_bar_disabled));
                sbBgVolume.getProgressDrawable().setBounds(seekBarBounds);
                sbBgVolume.setThumb(getResources().getDrawable(R.drawable.music_bg_volume_progress_thumb_disabled));
                //试听
                tvAudition.setEnabled(false);
                tvAudition.setBackgroundResource(R.drawable.shape_corners_3px_solid_opacity_green04);
                sbProgress.setEnabled(false);
                sbProgress.setThumb(getResources().getDrawable(R.drawable.music_bg_volume_progress_thumb_disabled));
                //立即保存
                btnSave.setEnabled(false);
                btnSave.setBackgroundResource(R.drawable.shape_corners_3px_solid_green02);
            }
        });

        switchLoop.setOnCheckedChangeListener((compoundButton, isChecked) -> {

        });

        sbAudioVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw progress, for example 16, which prepareMix later divides
                // by 10 to get 1.6.
                if (fromUser) {
                    tvAudioVolume.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbBgVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    tvBgVolume.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is in milliseconds because onPrepared sets the maximum to the
                    // player duration; the fromUser check stops the handler's own updates from
                    // seeking.
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Runs after prepareAsync in preparePlayer finishes: it sizes the progress bar to the
        // duration in ms, starts playback and starts the 500 ms polling loop.
        mediaPlayer.setOnPreparedListener(mediaPlayer -> {
            tvAudition.setText("停止");
            sbProgress.setMax(mediaPlayer.getDuration());
            tvEndTime.setText(AppUtil.formatElapsedMs(mediaPlayer.getDuration()));
            mediaPlayer.start();
            // Any pending updater is removed first so a second preview does not run two polling
            // loops at once.
            playbackHandler.removeCallbacks(progressUpdater);
            playbackHandler.postDelayed(progressUpdater, 500);
        });

        // At natural end the button and progress readout return to their idle state;
        // progressUpdater stops by itself because isPlaying turns false.
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            tvAudition.setText("试听");
            sbProgress.setProgress(0);
            tvStartTime.setText(R.string.time_text);
        });
    }

    @Override
    public void initStatusBar() {
        AppUtils.setStatusBarTransparent(this, false);
    }

    @Override
    public void initPresenter() {
        //从ViewModelStore中取出MixViewModel，不存在时新建
        mixViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MixViewModel.class);
        //从ViewModelStore中取出AudioViewModel2，不存在时新建
        uploadViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel2.class);
        //裁切背景音乐完成后的回调
        mixViewModel.cutDone.observe(this, cutDone -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            // A false result only dismisses the dialog; no message is shown and the chain stops.
            if (cutDone) {//裁切成功
                if (FileUtils.exists(cutBgPath)) {
                    FileUtils.scanFile(context, cutBgPath);
                    //音量渐变处理
                    progressDialog = new DownloadProgressDialog(context);
                    progressDialog.titleText = "背景音乐制作中...";
                    progressDialog.show();
                    String bgSuffix = AppUtil.getAudioExtension(cutBgPath);
                    // The temp name is fixed, so every run writes to the same file.
                    fadeBgPath = FileUtils.tempDir + "/fadeBgMusic" + bgSuffix;
                    //原生音频播放期间背景音量减半
                    String fadeStart = String.valueOf(bgStartSec);
                    String fadeEnd = String.valueOf(bgStartSec + sourceDurationSec);
                    // eval=frame makes FFmpeg re-evaluate the expression for every audio frame,
                    // which is what lets t change the gain over time.
                    String volumeFilter = "volume='if(between(t, " + fadeStart + "," + fadeEnd + "), " + bgVolume / 2.0
                            + ", " + bgVolume + ")':eval=frame";
                    RxFFmpegCommandList commandList = new RxFFmpegCommandList();
                    commandList.append("-i");
                    commandList.append(cutBgPath);
                    commandList.append("-af");
                    commandList.append(volumeFilter);
                    commandList.append(fadeBgPath);
                    RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build()).subscribe(new ProgressSubscriberAlt(mixViewModel));
                    progressDialog.setOnCancelListener(dialog -> StringJoiner.stopExecute());
                } else {
                    ToastUtil.showErrorToast(this, "背景音乐裁剪失败");
                }
            }
        });

        //音量渐变处理完成后的回调
        mixViewModel.fadeDone.observe(this, fadeDone -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (FileUtils.exists(fadeBgPath)) {
                FileUtils.scanFile(context, fadeBgPath);
                //渐变音量后的背景音乐，音频混音
                progressDialog = new DownloadProgressDialog(context);
                progressDialog.titleText = "音频合成中...";
                progressDialog.show();
                //调用混音
                int delayMs = bgStartSec * 1000;
                // The music input keeps the level set by the fade pass, so a bgVolume of 0.8
                // stays at 0.8 outside the voice window. The voice is shifted
                // by adelay and padded with silence by apad, so -shortest ends the output with the
                // music, which was cut to totalSec.
                String mixFilter = "[0:a]aformat=sample_fmts=fltp:channel_layouts=stereo,volume=1.0"
                        + "[a0]; [1:a]aformat=sample_fmts=fltp:channel_layouts=stereo,volume=" + audioVolume + ",adelay=" + delayMs
                        + "|" + delayMs + "|" + delayMs + ",apad[a1]; [a0][a1]amerge=inputs=2[aout]";
                // amerge joins the two stereo streams into one four-channel stream, which the -ac
                // option below folds back down.
                RxFFmpegCommandList commandList = new RxFFmpegCommandList();
                commandList.append("-i");
                commandList.append(fadeBgPath);
                commandList.append("-i");
                commandList.append(sourcePath);
                commandList.append("-filter_complex");
                commandList.append(mixFilter);
                commandList.append("-shortest");
                commandList.append("-map");
                commandList.append("[aout]");
                // mixPath takes the voice file's extension; AMR narrowband only supports 8 kHz
                // mono, so those outputs are resampled and reduced to one channel, and all others
                // to stereo.
                if (mixPath.toLowerCase().endsWith(".amr")) {
                    commandList.append("-ar");
                    commandList.append("8000");
                    commandList.append("-ac");
                    commandList.append("1");
                } else {
                    commandList.append("-ac");
                    commandList.append("2");
                }
                commandList.append(mixPath);
                RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build()).subscribe(new ProgressSubscriberMix(mixViewModel));
                progressDialog.setOnCancelListener(dialog -> StringJoiner.stopExecute());
            } else {
                ToastUtil.showErrorToast(this, "背景音乐制作失败");
            }
        });

        //音频混音处理完成后的回调
        mixViewModel.mixDone.observe(this, mixDone -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (FileUtils.exists(mixPath)) {//混音成功
                ToastUtil.showErrorToast(this, "音频合成成功");
                FileUtils.scanFile(context, mixPath);
                if (actionType == 0) {
                    //播放效果音频文件
                    preparePlayer(mixPath);
                } else if (actionType == 1) {
                    //保存并替换
                    uploadAudio();
                }
            } else {
                ToastUtil.showErrorToast(this, "音频合成失败");
            }
        });

        //背景音乐拼接完成后的回调
        mixViewModel.concatDone.observe(this, concatDone -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (FileUtils.exists(concatBgPath)) {
                FileUtils.scanFile(context, concatBgPath);
                cutBgMusic(concatBgPath);
            } else {
                ToastUtil.showErrorToast(this, "背景音乐拼接失败");
            }
        });

        //音频处理进度
        mixViewModel.progress.observe(this, progress -> {
            // Progress values that arrive while no dialog is showing are dropped.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        });

        //音频处理取消
        mixViewModel.cancelled.observe(this, cancelled -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            // The dialog is dismissed either way; the toast appears only for a true value.
            if (cancelled) {
                ToastUtil.showErrorToast(this, "已取消");
            }
        });

        //音频处理错误
        mixViewModel.error.observe(this, error -> {
            // Any error ends the chain here; the temp files from earlier stages are left as they
            // are.
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            ToastUtil.showErrorToast(this, "音频处理失败：" + error);
        });

        //上传录音文件至服务器成功
        uploadViewModel.uploadSuccess.observe(this, createAudioResponses -> {
            ToastUtil.showCustomToast(getResources().getString(R.string.upload_audio_success));
            Bundle bundle = new Bundle();
            bundle.putInt("position", 1);
            openActivityWithExtras(MainActivity.class, bundle);
            AppUtils.reportCreateType("添加背景音乐");
        });

        //上传录音文件至服务器失败
        uploadViewModel.uploadError.observe(this, ossError -> {
            // Error code 999 is dismissed silently; every other code shows its message.
            if (ossError.getErrorCode() != 999) {
                ToastUtil.showErrorToast(this, ossError.getErrorMsg());
            }
        });
        // Any value from loading, true or false, hides the loading dialog.
        uploadViewModel.loading.observe(this, loading -> hideLoadingDialog());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from the background-music row click; on cancel or with no data
        // the previous selection stays.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK && data != null) {
                    bgMusicName = data.getStringExtra("bg_music_name");
                    bgMusicPath = data.getStringExtra("bg_music_path");
                    tvAudioName.setText(bgMusicName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released and nulled, so a later preparePlayer call would build a new one
        // through initPlayer.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A null token removes all callbacks and messages, including progressUpdater, so nothing
        // touches the views after destruction.
        playbackHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops any preview and resets the progress readout.
        stopPreview();
    }

    /**
     * Static so it holds no hidden reference to the activity; it reaches the activity only through
     * activityRef.
     */
    public static class PlaybackHandler extends Handler {
        /**
         * Weak, so messages still queued after the activity closes do not keep it in memory;
         * handleMessage ignores them once it is cleared.
         */
        public WeakReference<CompoundActivity> activityRef;

        public PlaybackHandler(CompoundActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CompoundActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Message 100 is sent by progressUpdater; the position is read again here, so
                    // a player that stopped in between leaves the views untouched.
                    case 100: {
                        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                            int time = activity.mediaPlayer.getCurrentPosition();
                            activity.sbProgress.setProgress(time);
                            activity.tvStartTime.setText(AppUtil.formatElapsedMs(time));
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Self-rescheduling poll that runs only while the player is playing; once playback stops it
     * does not post itself again, and onPrepared starts it anew.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                //发送消息，更新页面
                playbackHandler.sendEmptyMessage(100);
                //每500毫秒更新一次
                playbackHandler.postDelayed(this, 500);
            }
        }
    };

    @OnClick({R.id.ll_bg_music, R.id.tv_audio_minus, R.id.tv_audio_plus,
            R.id.tv_bg_minus, R.id.tv_bg_plus, R.id.tv_audition, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_bg_music:
                Intent intent = new Intent(this, BgMusicActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_audio_minus:
                // The current value is re-read from the label rather than the field, then kept
                // within 0..30; the two audio buttons change the lead-in, not the voice volume.
                bgStartSec = Integer.parseInt(tvSecondAudio.getText().toString());
                if (bgStartSec > 0) {
                    bgStartSec--;
                    tvSecondAudio.setText(String.valueOf(bgStartSec));
                } else {
                    ToastUtil.showErrorToast(this, "我也是有底线的！！！");
                }
                break;
            case R.id.tv_audio_plus:
                bgStartSec = Integer.parseInt(tvSecondAudio.getText().toString());
                if (bgStartSec < 30) {
                    bgStartSec++;
                    tvSecondAudio.setText(String.valueOf(bgStartSec));
                } else {
                    ToastUtil.showErrorToast(this, "已经到天花板了！！！");
                }
                break;
            case R.id.tv_bg_minus:
                // The two background buttons change bgEndSec, the tail after the voice, with the
                // same 0..30 limits.
                bgEndSec = Integer.parseInt(tvSecondBg.getText().toString());
                if (bgEndSec > 0) {
                    bgEndSec--;
                    tvSecondBg.setText(String.valueOf(bgEndSec));
                } else {
                    ToastUtil.showErrorToast(this, "我也是有底线的！！！");
                }
                break;
            case R.id.tv_bg_plus:
                bgEndSec = Integer.parseInt(tvSecondBg.getText().toString());
                if (bgEndSec < 30) {
                    bgEndSec++;
                    tvSecondBg.setText(String.valueOf(bgEndSec));
                } else {
                    ToastUtil.showErrorToast(this, "已经到天花板了！！！");
                }
                break;
            case R.id.tv_audition:
                if (bgEnabled) {
                    // A name alone is not enough: the chosen file must still exist, since its path
                    // goes straight to FFmpeg and the duration lookup.
                    if (TextUtils.isEmpty(bgMusicName) || !FileUtils.exists(bgMusicPath)) {
                        ToastUtil.showErrorToast(this, "请先选择背景音乐");
                        return;
                    }
                    // Non-VIP users get the upgrade dialog instead, and no mixing happens.
                    if (NetworkUtils.isVip(context)) {
                        actionType = 0;
                        // The same button toggles: it stops a running preview, or builds or reuses
                        // the mix and then plays it.
                        if (mediaPlayer.isPlaying()) {
                            stopPreview();
                        } else {
                            prepareMix();
                        }
                    } else {
                        ImageActionDialog dialog = new ImageActionDialog(context);
                        dialog.setCancelable(false);
                        dialog.setOnClickBottomListener(new CompoundVipDialogListener(this, dialog));
                        dialog.show();
                    }
                } else {
                    ToastUtil.showErrorToast(this, "请先选择背景音乐");
                }
                break;
            case R.id.btn_save:
                if (bgEnabled) {
                    if (TextUtils.isEmpty(bgMusicName) || !FileUtils.exists(bgMusicPath)) {
                        ToastUtil.showErrorToast(this, "请先选择背景音乐");
                        return;
                    }
                    if (NetworkUtils.isVip(context)) {
                        // Save always goes through prepareMix; if the mix already exists, the
                        // upload starts at once.
                        actionType = 1;
                        prepareMix();
                    } else {
                        ImageActionDialog dialog = new ImageActionDialog(context);
                        dialog.setCancelable(false);
                        dialog.setOnClickBottomListener(new CompoundVipDialogListener(this, dialog));
                        dialog.show();
                    }
                } else {
                    ToastUtil.showErrorToast(this, "请先选择背景音乐");
                }
                break;
            default:
                break;
        }
    }

    //准备合成音频（试听、保存的逻辑判断）
    public final void prepareMix() {
        //获取最新的音量值
        audioVolume = (double) sbAudioVolume.getProgress() / 10;
        // Example: a background progress of 8 gives 0.8; it is read fresh on each preview or save.
        bgVolume = (double) sbBgVolume.getProgress() / 10;
        //生成文件名规则：录音名称(wkname) + 背景音乐名称 + 原生音量 + 背景音量 + 背景启时 + 背景结束
        Md5Util md5Util = new Md5Util();
        // Example: with the defaults, the hashed text ends in "1.61.055", the two volumes followed
        // by the lead-in and the tail, so changing any value yields a new file name.
        mixName = md5Util.getMd5(wkName + bgMusicName + audioVolume + bgVolume + bgStartSec + bgEndSec);
        if (!FileUtils.exists(outputDir)) {
            FileUtils.createDir(outputDir);
        }
        String sourceSuffix = AppUtil.getAudioExtension(sourcePath);
        // The mix keeps the voice file's extension, which also decides the AMR branch in the mix
        // stage.
        mixPath = outputDir + "/mix-" + mixName + sourceSuffix;

        //单位：毫秒，不足1秒按1秒算
        long sourceDurationMs = AppUtils.getAudioDuration(sourcePath);
        //单位：秒
        double sourceDurationS = (double) sourceDurationMs / 1000;
        // Example: 12300 ms becomes 12.3 s and rounds up to 13.
        sourceDurationSec = (int) Math.ceil(sourceDurationS);

        //单位：毫秒，不足1秒的部分舍去
        long bgDurationMs = AppUtils.getAudioDuration(bgMusicPath);
        //单位：秒
        double bgDurationS = (double) bgDurationMs / 1000;
        // Example: 20700 ms becomes 20.7 s and rounds down to 20, which with a lead-in and tail of
        // 5 each and a 13 s voice gives a totalSec of 23.
        bgDurationSec = (int) Math.floor(bgDurationS);
        //单位：秒
        totalSec = bgStartSec + sourceDurationSec + bgEndSec;
        // When a mix with this hash already exists, no FFmpeg work runs and the result is used
        // directly.
        if (!FileUtils.exists(mixPath)) {
            //单位：毫秒
            int totalMs = totalSec * 1000;
            // durationText is the length cutBgMusic later passes to FFmpeg, so it must be set here
            // before any cut; both the direct and the concatenation paths rely on it.
            durationText = AppUtil.formatElapsedHms(totalMs);
            //检测背景音乐时长是否不满足合成效果音频时长
            if (bgDurationSec >= totalSec) {//背景音乐时长大于等于合成效果音频时长，执行背景音乐裁剪操作，再渐变到指定音量
                cutBgMusic(bgMusicPath);
            } else {//背景音乐时长小于合成效果音频时长，执行背景音乐拼接操作，再执行裁剪、渐变、混音
                // Example: totalSec 23 over 20.7 s of music is 1.11, rounded up to 2 copies.
                int fileCount = (int) Math.ceil((double) totalSec / bgDurationS);
                //背景音乐拼接
                progressDialog = new DownloadProgressDialog(context);
                progressDialog.titleText = "背景音乐拼接中(较耗时)...";
                progressDialog.show();
                String bgSuffix = AppUtil.getAudioExtension(bgMusicPath);
                concatBgPath = FileUtils.tempDir + "/concatBgMusic" + bgSuffix;
                // The filter's n takes the copy count, so with 2 copies it reads concat=n=2 over
                // the first two inputs.
                String concatFilter = "[0:0] [1:0] concat=n=" + fileCount + ":v=0:a=1 [a]";
                RxFFmpegCommandList commandList = new RxFFmpegCommandList();
                // The same music file is added once per copy as a separate input.
                for (int index = 0; index < fileCount; index++) {
                    commandList.append("-i");
                    commandList.append(bgMusicPath);
                }
                commandList.append("-filter_complex");
                commandList.append(concatFilter);
                commandList.append("-map");
                commandList.append("[a]");
                commandList.append(concatBgPath);
                RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build()).subscribe(new ProgressSubscriberConcat(mixViewModel));
                progressDialog.setOnCancelListener(dialog -> StringJoiner.stopExecute());
            }
        } else {//文件已存在
            // The cached file skips all processing, so actionType is acted on at once here, just
            // as the mixDone observer does after a fresh mix.
            if (actionType == 0) {
                //播放效果音频文件
                preparePlayer(mixPath);
            } else if (actionType == 1) {
                //保存并替换
                uploadAudio();
            }
        }
    }

    //上传录音文件至服务器端
    public final void uploadAudio() {
        // Type "3" is sent as "1"; every other type is sent unchanged.
        String audioType = audioResponse.getType();
        if ("3".equals(audioType)) {
            audioType = "1";
        }
        // If no transfer_model value is stored, the given default string is used.
        String transferModel = NetworkUtils.getString(context, "transfer_model", "chiandeng");
        String funnel = NetworkUtils.getFunnel(context);
        String newName = "混音-" + mixName;
        // The reported duration is the computed totalSec in whole seconds, not measured from the
        // mix file.
        int duration = totalSec;
        String scene = audioResponse.getScene();
        //上传至服务器
        List<CreateAudioRequest> requests = new ArrayList<>();
        // One request is sent as a JSON array, naming the mix by its hash and pointing at the
        // local mixPath.
        requests.add(new CreateAudioRequest(newName, audioType, duration, "", mixPath, transferModel, funnel, "", scene, "", ""));
        String jsonAudios = new Gson().toJson(requests);
        //loading
        setLoadingVisible(true);
        // The loading indicator shown here is hidden by the loading observer registered in
        // initPresenter.
        uploadViewModel.upload(this, jsonAudios);
    }

    //实例化播放器对象
    public final void initPlayer() {
        // The player is created only once; later calls only reapply full volume, no looping and
        // screen-on during playback.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setVolume(1, 1);
        mediaPlayer.setLooping(false);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    //播放音频文件
    public final void preparePlayer(String playPath) {
        try {
            if (mediaPlayer == null) {
                initPlayer();
            }
            // reset returns the player to the idle state from any earlier use, which setDataSource
            // requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playPath);
            // Preparation is asynchronous; playback starts in the onPrepared listener registered
            // in initData.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A bad path is only logged; the preview button keeps its current text.
            e.printStackTrace();
        }
    }

    //停止试听
    public final void stopPreview() {
        // Does nothing unless audio is playing, so calling it from onStop is harmless when idle.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            // reset leaves the player idle so the next preparePlayer can set a new source.
            mediaPlayer.reset();
            tvAudition.setText("试听");
            //进度复位
            sbProgress.setProgress(0);
            tvStartTime.setText(R.string.time_text);
        }
    }

    /**
     * First stage on the direct path, and second after concatenation: it writes the first
     * durationText of bgPath to cutBgPath, and cutDone picks up from there.
     */
    public final void cutBgMusic(String bgPath) {
        //将背景音乐裁剪为合成效果音频的时长
        progressDialog = new DownloadProgressDialog(context);
        progressDialog.titleText = "背景音乐裁剪中...";
        progressDialog.show();
        String bgSuffix = AppUtil.getAudioExtension(bgPath);
        cutBgPath = FileUtils.tempDir + "/cuttingBgMusic" + bgSuffix;
        RxFFmpegCommandList commandList = new RxFFmpegCommandList();
        commandList.append("-i");
        commandList.append(bgPath);
        // Stream copy avoids re-encoding, so the cut is fast but can end only at a frame boundary
        // of the source.
        commandList.append("-acodec");
        commandList.append("copy");
        commandList.append("-ss");
        commandList.append("00:00:00");
        commandList.append("-t");
        commandList.append(durationText);
        commandList.append(cutBgPath);
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build()).subscribe(new ProgressSubscriber(mixViewModel));
        progressDialog.setOnCancelListener(dialog -> StringJoiner.stopExecute());
    }
}
