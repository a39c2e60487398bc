/*
 * Lets the user play an audio clip, pick a range and a cut point on the split view, cut the clip
 * into two files, and upload both as new audio records. A local file is used when it exists,
 * otherwise the remote URL. Playback state is held in mediaPlayer, the isPlaying and isPaused
 * flags, and the play button's tag ("1" while playing, "0" otherwise), and a Handler-driven
 * runnable moves the shown position every 20 ms. Splitting runs as a chain: the split button calls
 * splitAudio in mode 1 for the first part, the finished observer then calls it in mode 2 for the
 * second part, and after mode 2 both collected requests are serialized with Gson and uploaded. The
 * player listeners in initData are attached only if initView has already created mediaPlayer.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.CreateAudioRequest;
import com.yz.android.wzx.widget.AudioSplitView;

import app.common.view.helper.StringJoiner;
import api.AppUtils;
import app.ui.dialog.MessageDialog;
import app.viewmodel.AudioViewModel;
import app.viewmodel.AudioViewModel2;
import app.util.AppUtil;
import app.util.DateFormat;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频分割界面
 */

public class AudioSplitActivity extends BaseActivity {

    public static final String TAG = AudioSplitActivity.class.getSimpleName();
    @BindView(R.id.tv_audio_name)
    public TextView tvAudioName;
    @BindView(R.id.tv_play_time)
    public TextView tvPlayTime;
    @BindView(R.id.audio_split_view)
    public AudioSplitView audioSplitView;
    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;

    @BindView(R.id.iv_play)
    public ImageView ivPlay;

    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    @BindView(R.id.tv_split)
    public TextView tvSplit;


    public MessageDialog progressDialog;

    public AudioViewModel splitViewModel;
    public AudioViewModel2 audioViewModel;
    public String clientId;

    public String audioType;
    public String audioName;
    public String localPath;
    public String remoteUrl;

    public AudioResponse audioResponse;
    public String transferModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_split_audio;
    }

    @Override
    public void initView() {
        initTitleBar("分 割");

        Intent intent = getIntent();
        // When no "audio" extra is present, the name and both paths stay null, so the else branch
        // below shows a toast and exits.
        audioResponse = intent.getParcelableExtra("audio");
        if (audioResponse != null) {
            audioName = audioResponse.getWkname();
            localPath = audioResponse.getAudiolocalurl();
            remoteUrl = audioResponse.getAudiourl();

            tvAudioName.setText(audioName);

            audioType = audioResponse.getType();
            // Type "3" is sent as "1" in the create requests; every other type passes through
            // unchanged.
            if ("3".equals(audioType)) {
                audioType = "1";
            }
        }
        // Falls back to the given default when the preference is unset; the value becomes
        // voiceModel in each create request.
        transferModel = NetworkUtils.getPreference(context, "transfer_model", "chiandeng");
        clientId = NetworkUtils.getClientId(context);

        // The local file takes precedence over the remote URL; onViewClicked and the mode-2 step
        // of the chain repeat this test, so playback and both cut parts use the same source.
        if (!TextUtils.isEmpty(localPath) && FileUtils.exists(localPath)) {
            //初始化播放器
            initPlayer();

            totalDuration = AppUtils.getAudioDuration(localPath);
            audioSplitView.setDuration(totalDuration);
            // With endPosition set to the full length, a split made without moving the range
            // handles spans the whole clip.
            endPosition = totalDuration;
        } else if (!TextUtils.isEmpty(remoteUrl)) {
            //初始化播放器
            initPlayer();

            totalDuration = AppUtils.getAudioDuration(remoteUrl);
            audioSplitView.setDuration(totalDuration);
            endPosition = totalDuration;
        } else {
            ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
            exitActivity();
        }


        // Both buttons stay disabled until onScrolled moves the cut point off the range edges.
        tvCancel.setEnabled(false);
        tvSplit.setEnabled(false);

        progressDialog = new MessageDialog(context);
    }

    /**
     * 初始化播放器
     */
    public final void initPlayer() {
        // An existing player is reused; only its volume, looping and screen-on settings are
        // reapplied.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setVolume(1f, 1f);
        mediaPlayer.setLooping(false);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    public MediaPlayer mediaPlayer;
    public boolean isPlaying = false;
    public boolean isPaused = false;
    public int totalDuration;

    public int startPosition = 0;
    public int endPosition = 0;
    public int currentPosition;
    /**
     * Serves both as the tick interval in ms and as the amount added to currentPosition per tick,
     * so the shown time is counted up rather than read from mediaPlayer.
     */
    public int progressStep = 20;

    public PlayHeadHandler progressHandler = new PlayHeadHandler(this);

    /**
     * 播放头位置通过不断定时发送图像重绘信号实现
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The chain stops rescheduling itself once isPlaying is false. After 50 ticks
            // currentPosition has grown by 1000 ms, and each value is sent as the message's what.
            if (isPlaying && mediaPlayer != null) {
                currentPosition = currentPosition + progressStep;
                String startTime = AppUtil.formatElapsedMs(currentPosition);
                tvPlayTime.setText(startTime);
                progressHandler.sendEmptyMessage(currentPosition);
                progressHandler.postDelayed(this, progressStep);
            }
        }
    };

    /**
     * Static, and holds the activity through a WeakReference, so queued messages do not keep a
     * strong reference to the activity.
     */
    public static class PlayHeadHandler extends Handler {
        public WeakReference<AudioSplitActivity> activityRef;

        public PlayHeadHandler(AudioSplitActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AudioSplitActivity activity = activityRef.get();
            // msg.what carries the play position in ms, which the split view uses to move its play
            // head.
            activity.audioSplitView.positionChanged(msg.what);
        }
    }

    @Override
    public void initStatusBar() {
        AppUtils.setStatusBarTransparent(this, false);
    }

    @Override
    public void initData() {


        // onRangeChanged reports moves of the start and end handles; onScrolled reports moves of
        // the cut point.
        audioSplitView.setOnScrollListener(new AudioSplitView.OnScrollListener() {

            @Override
            public void onRangeChanged(AudioSplitView.ScrollState state) {
                startPosition = state.startMs;
                endPosition = state.endMs;

                String startTime = AppUtil.formatElapsedMs(startPosition);
                tvStartTime.setText(startTime);

                String endTime = AppUtil.formatElapsedMs(endPosition);
                tvEndTime.setText(endTime);
            }

            @Override
            public void onScrolled(AudioSplitView.ScrollState state) {
                // The comparison is in whole seconds. With startMs 2500 and currentMs 2900, both
                // values are 2, so the cut counts as on the edge and both buttons are disabled.
                int startValue = state.startMs / 1000;
                int endValue = state.endMs / 1000;
                int positionValue = state.currentMs / 1000;

                if (positionValue == startValue || positionValue == endValue) {
                    tvCancel.setTextColor(getResources().getColor(R.color.fontGrey));
                    tvSplit.setTextColor(getResources().getColor(R.color.fontGrey));
                    tvCancel.setBackgroundResource(R.drawable.shape_border_gray);
                    tvSplit.setBackgroundResource(R.drawable.shape_border_gray);
                    tvCancel.setEnabled(false);
                    tvSplit.setEnabled(false);
                } else {
                    tvCancel.setTextColor(getResources().getColor(R.color.bg_account_control));
                    tvSplit.setTextColor(getResources().getColor(R.color.fontGrey));
                    tvCancel.setBackgroundResource(R.drawable.shape_border_orange);
                    tvSplit.setBackgroundResource(R.drawable.shape_bg_orange);
                    tvCancel.setEnabled(true);
                    tvSplit.setEnabled(true);
                }

                // currentPosition tracks the cut point here, and onViewClicked later uses it as
                // the split position.
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(state.currentMs);
                    currentPosition = state.currentMs;

                    String playTime = AppUtil.formatElapsedMs(currentPosition);
                    tvPlayTime.setText(playTime);
                }
            }
        });

        if (mediaPlayer != null) {
            // Runs once prepareAsync in playAudio completes. It seeks to the range start, so a
            // fresh playback begins at startPosition rather than at the cut point.
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                mp.seekTo(startPosition);
                currentPosition = startPosition;

                isPaused = false;
                isPlaying = true;
                ivPlay.setTag("1");
                ivPlay.setImageResource(R.mipmap.icon_play);
                // Removing any pending runnable before posting keeps a single tick chain running.
                progressHandler.removeCallbacks(progressRunnable);
                progressHandler.postDelayed(progressRunnable, progressStep);
            });

            mediaPlayer.setOnCompletionListener(mp -> {
                isPaused = false;
                isPlaying = false;
                progressHandler.removeCallbacks(progressRunnable);
                ivPlay.setTag("0");
                ivPlay.setImageResource(R.mipmap.icon_pause);
            });
        }


        // Cancelling the progress dialog calls StringJoiner.onSplitCancelled.
        progressDialog.setOnCancelListener(dialog -> {
            StringJoiner.onSplitCancelled();
        });

    }

    /**
     * 播放音乐
     */
    public final void playAudio(String url) {
        // A paused player resumes from its current position. Otherwise it is reset and prepared
        // again from url, and playback starts in the prepared listener. An IOException is only
        // logged, which leaves the player reset and the button state unchanged.
        if (isPaused) {
            mediaPlayer.start();
            isPaused = false;
            isPlaying = true;
            ivPlay.setTag("1");
            ivPlay.setImageResource(R.mipmap.icon_play);
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, progressStep);
        } else {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void initPresenter() {

        splitViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);

        audioViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel2.class);

        // Drives the split chain. The dialog is dismissed only after the mode-2 part, so it stays
        // open between the two cuts.
        splitViewModel.finished.observe(this, aBoolean -> {

            if (splitMode == 2) {
                progressDialog.dismiss();
            }

            if (aBoolean) {
                // A success whose output file does not exist is reported as cancelled.
                if (FileUtils.exists(outputPath)) {
                    FileUtils.scanFile(context, outputPath);

                    String audioType1 = audioType;
                    String audioName1 = outputName;
                    // durationSeconds is the length of the part that just finished, as set by
                    // splitAudio.
                    int audioDuration = durationSeconds;
                    String speakerId = "";
                    String audioUrl = outputPath;
                    String voiceModel = transferModel;
                    String clientId1 = clientId;
                    String author = "";
                    String scene = audioResponse.getScene();
                    String country = "";
                    String address = "";

                    CreateAudioRequest request = new CreateAudioRequest(audioName1, audioType1, audioDuration, speakerId, audioUrl, voiceModel, clientId1, author, scene, country, address);
                    requests.add(request);

                    if (splitMode == 1) {
                        if (!TextUtils.isEmpty(localPath) && FileUtils.exists(localPath)) {
                            // The second part starts at the cut point. For example, with start 0,
                            // cut 10000 and end 25000, the first part is 10 s from 0 and this part
                            // is 15 s from 10000 ms.
                            splitAudio(localPath, currentPosition, secondPartSeconds, 2);
                        } else if (!TextUtils.isEmpty(remoteUrl)) {
                            splitAudio(remoteUrl, currentPosition, secondPartSeconds, 2);
                        }
                    } else if (splitMode == 2) {
                        // Uploads only after mode 2 has succeeded, at which point requests holds
                        // one entry for each part.
                        String json = new Gson().toJson(requests);
                        setLoadingVisible(true);
                        audioViewModel.upload(this, json);
                    }
                } else {
                    ToastUtil.showErrorToast(this, "已取消");
                }
            }
        });

        splitViewModel.cancelled.observe(this, aBoolean -> {
            progressDialog.dismiss();
            if (aBoolean) {
                ToastUtil.showErrorToast(this, "已取消");
            }
        });

        splitViewModel.errorMessage.observe(this, s -> {
            progressDialog.dismiss();
            ToastUtil.showErrorToast(this, "音频分割失败：" + s);
        });

        // Navigation runs only after the mode-2 upload; the report is sent on any result.
        audioViewModel.uploadResult.observe(this, uploadResponse -> {
            if (splitMode == 2) {
                ToastUtil.showCustomToast(getResources().getString(R.string.upload_success));
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                openActivityWithExtras(MainActivity.class, bundle);
            }

            AppUtils.reportCreateType("音频分割");
        });

        audioViewModel.errorData.observe(this, errorBean -> {
            // Errors with code 999 are not shown.
            if (errorBean.getErrorCode() != 999) {
                ToastUtil.showErrorToast(this, errorBean.getErrorMsg());
            }
        });

        // The loading dialog is hidden on every emission, whatever the value.
        audioViewModel.isLoading.observe(this, aBoolean -> {
            hideLoadingDialog();
        });

    }

    @Override
    public void onDestroy() {
        // Stops, resets and releases the player, then nulls the field so later null checks skip
        // it.
        stopPlayback();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlayback();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_play, R.id.tv_cancel, R.id.tv_split})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                if (!TextUtils.isEmpty(localPath) && FileUtils.exists(localPath)) {
                    // A tag of "1" means the clip is playing, so this click pauses it.
                    if ("1".equals(ivPlay.getTag())) {
                        pausePlayback();
                    } else {
                        playAudio(localPath);
                    }
                } else if (!TextUtils.isEmpty(remoteUrl)) {
                    if ("1".equals(ivPlay.getTag())) {
                        pausePlayback();
                    } else {
                        playAudio(remoteUrl);
                    }
                } else {
                    ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
                }
                break;
            case R.id.tv_cancel:
                stopPlayback();
                tvPlayTime.setText(R.string.init_play_time);
                audioSplitView.init();
                break;
            case R.id.tv_split:
                stopPlayback();

                // A fresh list per attempt keeps requests from an earlier split out of this
                // upload.
                requests = new ArrayList<>();

                if (!FileUtils.exists(outputDir)) {
                    FileUtils.createDir(outputDir);
                }

                // Integer division truncates, so 3999 ms becomes 3 s and is rejected by the check
                // below; each part needs at least 4000 ms.
                firstPartSeconds = (currentPosition - startPosition) / 1000;
                secondPartSeconds = (endPosition - currentPosition) / 1000;

                //分割后的两段音频都必须大于3秒
                if (firstPartSeconds <= 3 || secondPartSeconds <= 3) {
                    ToastUtil.showErrorToast(this, "分割后的音频时长需大于3秒");
                    return;
                }

                if (!TextUtils.isEmpty(localPath) && FileUtils.exists(localPath)) {
                    splitAudio(localPath, startPosition, firstPartSeconds, 1);
                } else if (!TextUtils.isEmpty(remoteUrl)) {
                    splitAudio(remoteUrl, startPosition, firstPartSeconds, 1);
                } else {
                    ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
                }
                break;
        }
    }

    /**
     * 暂停播放
     */
    public final void pausePlayback() {
        // isPaused lets the next play resume instead of preparing again. Clearing isPlaying ends
        // the tick chain at its next run.
        isPaused = true;
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        ivPlay.setTag("0");
        ivPlay.setImageResource(R.mipmap.icon_pause);
    }

    /**
     * 停止播放
     */
    public final void stopPlayback() {
        // Clearing isPaused makes the next play reset and prepare the player again, which a
        // stopped MediaPlayer needs before it can start.
        isPlaying = false;
        isPaused = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        ivPlay.setTag("0");
        ivPlay.setImageResource(R.mipmap.icon_pause);
        tvPlayTime.setText(R.string.init_play_time);
    }

    /**
     * Shared between splitAudio and the finished observer: splitAudio sets these values, and the
     * observer reads them when the cut completes.
     */
    public int durationSeconds = 0;
    public List<CreateAudioRequest> requests = new ArrayList<>();
    public String outputPath;
    public String outputName;
    public String outputDir = FileUtils.DEFAULT_OUTPUT_DIR;
    public int firstPartSeconds;
    public int secondPartSeconds;
    /**
     * 1 while the first part is being cut, 2 for the second part.
     */
    public int splitMode;

    /**
     * 分割音频
     */
    public final void splitAudio(String filePath, int startPosition, int duration, int mode) {
        splitMode = mode;
        durationSeconds = duration;

        if (mode == 1) {
            progressDialog.setMessageText("正在分割音频...");
            progressDialog.show();
        }

        // The mode suffix keeps the two part names distinct even when the formatted time is the
        // same.
        outputName = new StringBuilder("分割-").append(AppUtils.formatTime(System.currentTimeMillis(), DateFormat.ALL_TIME_HMS)).append("-").append(mode).toString();
        String endName = AppUtil.getAudioExtension(filePath);

        // The output keeps the source file's extension.
        outputPath = new StringBuilder().append(outputDir).append("/").append(outputName).append(endName).toString();
        // The start is passed as a formatted time string and the duration as a count of seconds.
        String startTime = AppUtil.formatElapsedHms(startPosition);

        splitViewModel.trimAudio(filePath, startTime, String.valueOf(duration), outputPath);
    }
}
