/*
 * Trims one audio item to a chosen time range and then submits the trimmed file as a new audio
 * record. initView picks the source, preferring an existing local file over the remote URL, and
 * reads its duration into AudioEditView. initData wires the view's range and seek callbacks to the
 * MediaPlayer and the start/end fields. The cut button computes cutSeconds and outputPath and then
 * calls cutAudio, which asks cuttingViewModel to trim. The observers in initPresenter react to
 * that result by scanning the file and sending a JSON request through createViewModel. During
 * playback, progressRunnable advances playedPosition every progressInterval ms and passes it to
 * ProgressHandler, which moves the cursor in the edit view.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.graphics.RectF;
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
import com.yz.android.wzx.widget.AudioEditView;

import app.ui.dialog.DownloadProgressDialog;
import app.viewmodel.AudioViewModel;
import app.module.main.common.mvvm.viewmodel.AudioCreateViewModel;
import api.AppUtils;
import app.util.DateFormat;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.AppUtil;
import app.util.ToastUtil;
import app.widget.AudioEditRefresher;

import app.common.view.helper.StringJoiner;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioCuttingActivity extends BaseActivity {

    public static final String TAG = AudioCuttingActivity.class.getSimpleName();
    @BindView(R.id.tv_cutting)
    public TextView tvCutting;
    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    @BindView(R.id.tv_logoff)
    public TextView tvStartTime;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.audio_edit_view)
    public AudioEditView audioEditView;
    @BindView(R.id.tv_endTime)
    public TextView tvEndTime;
    @BindView(R.id.tv_videoName)
    public TextView tvAudioName;
    @BindView(R.id.tv_playTime)
    public TextView tvPlayTime;
    public AudioViewModel cuttingViewModel;
    public AudioCreateViewModel createViewModel;
    public MediaPlayer mediaPlayer;
    public AudioResponse audioResponse;
    public String audioName;
    public String localPath, remoteUrl, outputName, outputPath;
    /**
     * isPlaying keeps the progress timer running. isPaused tells playAudio to resume instead of
     * reloading the source.
     */
    public boolean isPlaying = false, isPaused = false;
    /**
     * Selection bounds in milliseconds. endTime starts as the full duration once the duration is
     * known.
     */
    public int startTime = 0, endTime = 0;
    /**
     * Used as both the timer delay and the step in milliseconds added to playedPosition on each
     * tick.
     */
    public int progressInterval = 20;
    /**
     * playedPosition is an estimate kept by the timer and by seeks, not a value read back from the
     * player.
     */
    public int playedPosition, audioDuration;
    public DownloadProgressDialog progressDialog;
    public String cuttingDir = FileUtils.DEFAULT_DIR;
    /**
     * Whole seconds between the selection bounds, set when the cut button is pressed and later
     * sent in the create request.
     */
    public int cutSeconds = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_cutting;
    }

    @Override
    public void initView() {
        initTitleBar("裁 剪");

        // If the extra is missing, both source fields stay null and the else branch below shows a
        // toast and exits.
        audioResponse = (AudioResponse) getIntent().getParcelableExtra("audio");
        if (audioResponse != null) {
            audioName = audioResponse.getWkname();
            localPath = audioResponse.getAudiolocalurl();
            remoteUrl = audioResponse.getAudiourl();
            tvAudioName.setText(audioName);
        }

        // A local file is used only if it exists; otherwise the remote URL is used. In both cases
        // the selection starts as the whole duration.
        if (!TextUtils.isEmpty(localPath) && FileUtils.exists(localPath)) {
            prepareMediaPlayer();
            audioDuration = AppUtils.getAudioDuration(localPath);
            audioEditView.setDuration(audioDuration);
            endTime = audioDuration;
        } else if (!TextUtils.isEmpty(remoteUrl)) {
            prepareMediaPlayer();
            audioDuration = AppUtils.getAudioDuration(remoteUrl);
            audioEditView.setDuration(audioDuration);
            endTime = audioDuration;
        } else {
            ToastUtil.showShort(this, "无效文件，请检查手机文件管理器");
            exitActivity();
        }

        // Both buttons start disabled because the initial selection is the full audio;
        // onRangeChanged enables them.
        tvCancel.setEnabled(false);
        tvCutting.setEnabled(false);
    }

    @Override
    public void initData() {
        audioEditView.setOnScrollListener(new AudioEditView.OnScrollListener() {
            @Override
            public void onSeek(AudioEditView.Selection selection) {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(selection.position);
                    // Keeps the timer's position in step with the seek so the cursor continues
                    // from the new point.
                    playedPosition = selection.position;
                    tvPlayTime.setText(AppUtil.formatElapsedMs(playedPosition));
                }
            }

            @Override
            public void onRangeChanged(AudioEditView.Selection selection) {
                startTime = selection.start;
                endTime = selection.end;
                // Integer division compares whole seconds. For example, start 800 and end 59400
                // with a duration of 59900 give 0 and 59 == 59, so the range counts as untouched
                // and both buttons are disabled.
                if (startTime / 1000 == 0 && endTime / 1000 == audioDuration / 1000) {
                    tvCancel.setTextColor(getResources().getColor(R.color.color_69));
                    tvCutting.setTextColor(getResources().getColor(R.color.color_69));
                    tvCancel.setBackgroundResource(R.drawable.bg_bfbfbf_id);
                    tvCutting.setBackgroundResource(R.drawable.bg_bfbfbf_id);
                    tvCancel.setEnabled(false);
                    tvCutting.setEnabled(false);
                } else {
                    tvCancel.setTextColor(getResources().getColor(R.color.primary_text));
                    tvCutting.setTextColor(getResources().getColor(R.color.color_69));
                    tvCancel.setBackgroundResource(R.drawable.bg_rect_white);
                    tvCutting.setBackgroundResource(R.drawable.bg_brand_se_id);
                    tvCancel.setEnabled(true);
                    tvCutting.setEnabled(true);
                }
                tvStartTime.setText(AppUtil.formatElapsedMs(startTime));
                tvEndTime.setText(AppUtil.formatElapsedMs(endTime));
                // When selection.cursorX equals selection.leftEdge, playback stops and the player
                // is rewound to the selection start.
                if (selection.cursorX == selection.leftEdge) {
                    stopPlayback();
                    playedPosition = selection.start;
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(playedPosition);
                    }
                }
            }
        });

        // The prepared listener is attached only if a player already exists.
        if (mediaPlayer == null) {
            return;
        }
        // Runs after prepareAsync in playAudio. Playback starts from startTime, and the tag "1"
        // marks the playing state that onViewClicked checks. removeCallbacks prevents two timers
        // from running at once.
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            mp.seekTo(startTime);
            isPaused = false;
            isPlaying = true;
            ivPlay.setTag("1");
            ivPlay.setImageResource(R.mipmap.ic_pause);
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, progressInterval);
        });
    }

    @Override
    public void initStatusBar() {
        AppUtils.setStatusBarTransparent(this, false);
    }

    @Override
    public void initPresenter() {
        // Both ViewModels are held in this activity's ViewModelStore and are created with the
        // no-argument factory.
        cuttingViewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);
        createViewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(AudioCreateViewModel.class);

        cuttingViewModel.finished.observe(this, aBoolean -> {
            // Results that arrive when no dialog exists (no cut started here) are ignored.
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (aBoolean) {
                // A true result without an output file falls through to the cancelled toast.
                // Otherwise the file is scanned and a one-item request list is built.
                if (FileUtils.exists(outputPath)) {
                    FileUtils.scanFile(context, outputPath);
                    String transferType = audioResponse.getType();
                    // Type "3" is sent as "1"; other types are sent unchanged.
                    if ("3".equals(transferType)) {
                        transferType = "1";
                    }
                    // Reads the stored "transfer_model" setting and uses the given default when it
                    // is absent.
                    String transferModel = NetworkUtils.getString(context, "transfer_model", "chiandeng");
                    String deviceId = NetworkUtils.getDeviceId(context);
                    String audioScene = audioResponse.getScene();
                    List<CreateAudioRequest> requestList = new ArrayList<>();
                    requestList.add(new CreateAudioRequest(
                            outputName,
                            transferType,
                            cutSeconds,
                            "",
                            outputPath,
                            transferModel,
                            deviceId,
                            "",
                            audioScene,
                            "",
                            ""));
                    Gson gson = new Gson();
                    String audioJson = gson.toJson(requestList);
                    // The loading indicator is hidden when loadingFinished fires (see the observer
                    // at the end of this method).
                    setLoadingVisible(true);
                    createViewModel.createAudio(this, audioJson);
                } else {
                    ToastUtil.showShort(AudioCuttingActivity.this, "已取消");
                }
            }
        });
        // Progress updates are forwarded only while the dialog is visible.
        cuttingViewModel.progress.observe(this, progress -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        });
        cuttingViewModel.cancelled.observe(this, aBoolean -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (aBoolean) {
                ToastUtil.showShort(AudioCuttingActivity.this, "已取消");
            }
        });
        cuttingViewModel.errorMessage.observe(this, message -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            ToastUtil.showShort(AudioCuttingActivity.this, "音频裁剪失败：" + message);
        });
        // On success, opens MainActivity with position 1 and reports the creation type.
        createViewModel.createResult.observe(this, audioResponses -> {
            ToastUtil.showMessage(getResources().getString(R.string.create_success));
            Bundle bundleResult = new Bundle();
            bundleResult.putInt("position", 1);
            openActivityWithExtras(MainActivity.class, bundleResult);
            AppUtils.reportCreateType("音频裁剪");
        });
        createViewModel.errorResult.observe(this, errorBean -> {
            // Errors with code 999 show no toast.
            if (errorBean.getErrorCode() != 999) {
                ToastUtil.showShort(this, errorBean.getErrorMsg());
            }
        });
        // Hides the loading indicator whether creation succeeded or failed.
        createViewModel.loadingFinished.observe(this, aBoolean -> hideLoadingDialog());
    }

    /**
     * outputPath, startTime and cutSeconds must already be set by the cut button branch. The start
     * is passed as an h:m:s string and the length as a count of whole seconds.
     */
    public final void cutAudio(String inputPath) {
        progressDialog = new DownloadProgressDialog(context);
        progressDialog.message = "正在裁剪音频...";
        progressDialog.show();
        String mStartTime = AppUtil.formatElapsedHms(startTime);
        String mCutSeconds = String.valueOf(cutSeconds);
        cuttingViewModel.trimAudio(inputPath, mStartTime, mCutSeconds, outputPath);
        // Cancelling the dialog calls StringJoiner.cancelAll().
        progressDialog.setOnCancelListener(dialog -> StringJoiner.cancelAll());
    }

    @Override
    public void onDestroy() {
        // The player is stopped, reset and released in that order, and the field is cleared so
        // later null checks skip it.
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
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Stops playback and the progress timer before the default back handling runs.
                stopPlayback();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_play, R.id.tv_cutting, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                if (!TextUtils.isEmpty(localPath) && FileUtils.exists(localPath)) {
                    // The tag "1", set when playback starts or resumes, means "playing", so a tap
                    // pauses. Any other tag starts or resumes playback.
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
                    ToastUtil.showShort(this, "无效文件，请检查手机文件管理器");
                }
                break;
            case R.id.tv_cutting:
                // Playback is stopped so the player is not running while the file is trimmed.
                stopPlayback();
                // Each bound is truncated to seconds separately. For example, 1500 to 5200 gives 5
                // - 1 = 4, which is accepted, while 1900 to 4800 gives 4 - 1 = 3, which is
                // rejected by the check below.
                cutSeconds = endTime / 1000 - startTime / 1000;
                if (cutSeconds <= 3) {
                    ToastUtil.showShort(this, "裁剪后的音频时长需大于3秒");
                    return;
                }
                if (!FileUtils.exists(cuttingDir)) {
                    FileUtils.createDir(cuttingDir);
                }
                // The output name is the fixed prefix plus the current time. The extension comes
                // from the source, so the trimmed file keeps the input's format.
                outputName = StringJoiner.builder("裁剪-").append(AppUtils.formatTime(System.currentTimeMillis(), DateFormat.ALL_TIME_HMS)).toString();
                if (!TextUtils.isEmpty(localPath) && FileUtils.exists(localPath)) {
                    String ext = AppUtil.getFileExtension(localPath);
                    outputPath = StringJoiner.join(new StringBuilder().append(cuttingDir).append("/"), outputName, ext);
                    cutAudio(localPath);
                } else if (!TextUtils.isEmpty(remoteUrl)) {
                    String ext = AppUtil.getFileExtension(remoteUrl);
                    outputPath = StringJoiner.join(new StringBuilder().append(cuttingDir).append("/"), outputName, ext);
                    cutAudio(remoteUrl);
                } else {
                    ToastUtil.showShort(this, "无效文件，请检查手机文件管理器");
                }
                break;
            case R.id.tv_cancel:
                stopPlayback();
                tvPlayTime.setText(R.string.default_duration);
                // Reset the selection to the whole audio and notify the listener
                AudioEditView editView = this.audioEditView;
                // Uses the current laid-out size so the handles are placed at the real edges.
                editView.viewWidth = editView.getWidth();
                editView.viewHeight = editView.getHeight();
                RectF startRect = new RectF();
                editView.startRect = startRect;
                // The start handle spans from 0 to handleWidth, and the cursor is centred on the
                // handle's right edge.
                startRect.left = 0.0F;
                startRect.top = 0.0F;
                startRect.right = editView.handleWidth;
                startRect.bottom = editView.viewHeight;
                RectF cursorRect = new RectF();
                editView.cursorRect = cursorRect;
                float startRight = editView.startRect.right;
                float halfCursor = editView.cursorWidth / 2.0F;
                cursorRect.left = startRight - halfCursor;
                cursorRect.top = 0.0F;
                cursorRect.right = halfCursor + startRight;
                cursorRect.bottom = editView.viewHeight;
                RectF endRect = new RectF();
                editView.endRect = endRect;
                float width = editView.viewWidth;
                // The end handle occupies the last handleWidth pixels of the view.
                endRect.left = width - editView.handleWidth;
                endRect.top = 0.0F;
                endRect.right = width;
                endRect.bottom = editView.viewHeight;
                RectF leftMaskRect = new RectF();
                editView.leftMaskRect = leftMaskRect;
                leftMaskRect.left = 0.0F;
                leftMaskRect.top = 0.0F;
                // Both masks get zero width: the left mask ends at startRect.left (0), and the
                // right mask starts at endRect.right, which equals the view width.
                leftMaskRect.right = editView.startRect.left;
                leftMaskRect.bottom = editView.viewHeight;
                RectF rightMaskRect = new RectF();
                editView.rightMaskRect = rightMaskRect;
                RectF currentEndRect = editView.endRect;
                rightMaskRect.left = currentEndRect.right;
                rightMaskRect.top = 0.0F;
                rightMaskRect.right = editView.viewWidth;
                rightMaskRect.bottom = editView.viewHeight;
                if (editView.scrollListener != null) {
                    float cursorLeft = editView.cursorRect.left;
                    float cursorX = editView.cursorWidth / 2.0F + cursorLeft;
                    float handleWidth = editView.handleWidth;
                    float durationMs = editView.durationMs;
                    float pixelsTotal = editView.pixelsTotal;
                    // Pixels are converted to milliseconds with (x - handleWidth) * durationMs /
                    // pixelsTotal. For example, with handleWidth 20, durationMs 60000, pixelsTotal
                    // 1000 and width 1040, start is (20 - 20) * 60 = 0 and end is (1020 - 20) * 60
                    // = 60000.
                    int start = (int) ((editView.startRect.right - handleWidth) * durationMs / pixelsTotal);
                    int end = (int) ((currentEndRect.left - handleWidth) * durationMs / pixelsTotal);
                    AudioEditView.Selection selection = editView.new Selection();
                    selection.start = start;
                    selection.end = end;
                    selection.position = (int) ((cursorX - handleWidth) * durationMs / pixelsTotal);
                    selection.rightEdge = editView.startRect.right;
                    selection.leftEdge = editView.endRect.left;
                    selection.cursorX = cursorX;
                    // Calling onRangeChanged resets startTime and endTime in this activity and
                    // disables the buttons again if the range is back to the full length.
                    editView.scrollListener.onRangeChanged(selection);
                    // onSeek is reported only when the view's notifySeek flag is set.
                    if (editView.notifySeek) {
                        editView.scrollListener.onSeek(selection);
                    }
                }
                // Requests a redraw so that the reset rectangles become visible.
                editView.invalidate();
                break;
            default:
                break;
        }
    }

    /**
     * The handler keeps only a weak reference to this activity, so pending messages do not keep
     * the activity alive.
     */
    public ProgressHandler progressHandler = new ProgressHandler(this);
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The timer stops reposting itself once playback is paused or stopped, or the player
            // is gone.
            if (isPlaying && mediaPlayer != null) {
                playedPosition += progressInterval;
                tvPlayTime.setText(AppUtil.formatElapsedMs(playedPosition));
                // The position in milliseconds is sent as the message's what value for
                // ProgressHandler to turn into a cursor position.
                progressHandler.sendEmptyMessage(playedPosition);
                progressHandler.postDelayed(this, progressInterval);
            }
        }
    };

    /**
     * Reuses an existing player and sets only volume, looping and screen-on. The data source is
     * set later in playAudio.
     */
    public final void prepareMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setVolume(1.f, 1.f);
        mediaPlayer.setLooping(false);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    public final void pausePlayback() {
        // isPaused tells the next playAudio call to resume with start() instead of resetting the
        // source.
        isPaused = true;
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        ivPlay.setTag("0");
        ivPlay.setImageResource(R.mipmap.ic_play);
    }

    public final void stopPlayback() {
        // Clearing both flags stops the timer and makes the next playAudio call reload the source.
        // After stop() the player cannot be resumed without preparing it again.
        isPlaying = false;
        isPaused = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        ivPlay.setTag("0");
        ivPlay.setImageResource(R.mipmap.ic_play);
        tvPlayTime.setText(R.string.default_duration);
    }

    public final void playAudio(String url) {
        // This resume branch relies on the player still being prepared, which holds only after
        // pausePlayback.
        if (isPaused) {
            mediaPlayer.start();

            isPaused = false;
            isPlaying = true;

            ivPlay.setTag("1");
            ivPlay.setImageResource(R.mipmap.ic_pause);

            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, progressInterval);
            return;
        }
        // Fresh path: playback begins in the prepared listener, not here. On IOException it is
        // logged, a toast is shown and the button stays in the play state.
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showShort(this, "无效文件，请检查手机文件管理器");
        }
    }

    public static class ProgressHandler extends Handler {
        public WeakReference<AudioCuttingActivity> activityRef;

        public ProgressHandler(AudioCuttingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries playedPosition in milliseconds. Messages are ignored until the view
            // has a width.
            AudioEditView audioEditView = activityRef.get().audioEditView;
            //播放进度
            float progress = msg.what;
            if (audioEditView.viewWidth == 0) return;
            //拖动的游标
            float initCursorRectLeft = progress * audioEditView.pixelsTotal / audioEditView.durationMs + audioEditView.handleWidth;
            RectF cursorRect = audioEditView.cursorRect;
            float cursorWidth = audioEditView.cursorWidth;
            float halfCursor = cursorWidth / 2.0F;
            cursorRect.left = initCursorRectLeft - halfCursor;
            cursorRect.right = cursorRect.left + cursorWidth;
            //右边拉杆
            final float endRectLeft = audioEditView.endRect.left;
            // The cursor is clamped so it never goes past the end handle's left edge.
            if (initCursorRectLeft > endRectLeft) {
                cursorRect.right = halfCursor + endRectLeft;
                cursorRect.left = endRectLeft - halfCursor;
                initCursorRectLeft = endRectLeft;
            }
            audioEditView.updateRanges();
            // When the cursor has reached the end handle, an AudioEditRefresher is posted to run
            // on the view after 20 ms.
            if (initCursorRectLeft == audioEditView.endRect.left) {
                audioEditView.postDelayed(new AudioEditRefresher(audioEditView), 20L);
            }
        }
    }
}
