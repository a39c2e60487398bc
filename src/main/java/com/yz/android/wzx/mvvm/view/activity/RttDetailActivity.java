/*
 * Shows one transcription work: its detail is loaded from the server on every onStart, and the
 * screen then offers order, upload or status actions or shows the transcript as synced lyrics and
 * an editable line list, while the audio plays through a bound MediaService. Detail arrives
 * through AudioViewModel2's audioLiveData, whose observer stores the URLs, sets the status texts,
 * reads the text result on a worker thread and binds the service. The connection callback starts
 * playback, and a Handler polls the player position every 500 ms while playing. Audio and edited
 * LRC files are uploaded through AudioViewModel, the returned URL is written back with
 * updateAudio, and the upload result observer reloads the detail. Fields such as uploadType,
 * progressDialog, exportFormat and shareFilePath are shared with later observers, so each must be
 * set before the call whose callbacks read it.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.event.LrcEntryEvent;
import com.yz.android.wzx.event.UpdateUserInfoEvent;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.view.dialog.Export2DialogFragment;
import com.yz.android.wzx.mvvm.view.dialog.ExportFormat2Fragment;
import com.yz.android.wzx.mvvm.view.dialog.SpeedDialogFragment;
import com.yz.android.wzx.service.MediaService;
import com.yz.android.wzx.widget.lrcview.LrcView;

import app.ui.callback.RttDetailDialogListener;
import app.ui.callback.RttExportListener;
import app.ui.dialog.DualChoiceDialog;
import app.ui.dialog.ImageActionDialog;
import app.ui.dialog.DownloadProgressDialog;
import app.viewmodel.OrderViewModel;
import app.viewmodel.AudioViewModel;
import app.viewmodel.AudioViewModel2;
import app.viewmodel.ResponseObserver;
import api.ApiClient;
import api.AppUtils;
import api.ResponseParser;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.AppUtil;
import app.util.ToastUtil;
import app.widget.model.EditWordModel;
import adapter.WordEditAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 转文字记录详情 activity
 */
public class RttDetailActivity extends BaseActivity implements ExportFormat2Fragment.OnFormatClickListener, SpeedDialogFragment.OnSpeedChangeListener {

    public static final String TAG = RttDetailActivity.class.getSimpleName();

    /**
     * Three view models scoped to this activity: mainViewModel handles detail, updates, downloads
     * and speed; convertViewModel creates transcription orders; audioViewModel resamples and
     * uploads files.
     */
    public AudioViewModel2 mainViewModel;
    public OrderViewModel convertViewModel;
    public AudioViewModel audioViewModel;

    // 获取到的Extra
    /**
     * 工作ID
     */
    public String workId;
    /**
     * 工作名称
     */
    public String workName = "";
    /**
     * 支付标识
     */
    public String payFlag = "0";
    /**
     * 支付方式
     */
    public String payType = "0";

    /**
     * 本地音频存储地址
     */
    public String localAudioUrl;
    /**
     * Directory for a renamed copy of the local audio when exporting, so that the shared file
     * carries the work name.
     */
    public String cacheDir = FileUtils.CACHE_DIR;

    /**
     * 音频网络地址
     */
    public String audioUrl;
    /**
     * Target directory for the mp3 made when audio must be converted before upload; it is created
     * on demand in the convert click.
     */
    public String audioDir = FileUtils.AUDIO_DIR;

    /**
     * 音频详情，由接口获取
     */
    public AudioResponse audioResponse;

    /**
     * Binder received in onServiceConnected; it stays null until the service connects, which is
     * why the resume paths check it first.
     */
    public MediaService.MediaBinder mediaBinder;
    /**
     * Set as soon as bindService is requested; onDestroy checks it so that unbindService is only
     * called after a bind request.
     */
    private boolean serviceBound = false;

    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.sb_progress)
    public SeekBar sbProgress;
    @BindView(R.id.tv_speed)
    public TextView tvSpeed;
    @BindView(R.id.lrcView)
    public LrcView lrcView;
    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;

    @BindView(R.id.ll_un_convert)
    public LinearLayout llUnConvert;
    @BindView(R.id.ll_rtt_words)
    public LinearLayout llRttWords;
    @BindView(R.id.tv_convert)
    public TextView tvConvert;
    @BindView(R.id.tv_convert_tips)
    public TextView tvConvertTips;

    /**
     * Speed chosen in the speed dialog; kept here so that onPlaying can apply it again each time
     * playback starts.
     */
    public float speed = 1.0f;
    /**
     * Last known position in milliseconds, written by the poll tick, the seek bar and lyric taps;
     * onPrepared seeks back to it when it is non-zero.
     */
    public int progress = 0;
    /**
     * True from onPlaying (or a restored onPrepared) until onPaused or onStopped; it gates the
     * poller and decides whether a tap seeks or resumes.
     */
    public boolean isPlaying = false;

    @BindView(R.id.listView)
    public ListView listView;

    /**
     * Adapter for the editable line list; its items are replaced whenever a LrcEntryEvent arrives.
     */
    public WordEditAdapter wordsAdapter;

    /**
     * Lines parsed from the latest LrcEntryEvent; the same list object is given to the adapter and
     * serves as the edited side of the comparison on save.
     */
    public List<EditWordModel> lrcEntries;
    /**
     * Raw JSON of the latest lines event; while it is empty, both edit and save are refused.
     */
    public String lrcEntryStr;

    // 上传音频，任务状态观察（结束/进度/取消/错误...）
    public DownloadProgressDialog progressDialog;
    /**
     * Format picked in the export dialog, compared against "audio", "word" and "txt" by
     * downloadFile and shareOrSaveFile.
     */
    public String exportFormat;
    /**
     * Path of the mp3 written by resampling; the finished observer uploads it only if the file
     * exists.
     */
    public String localExportPath;
    /**
     * Either "audio" or "lrc"; the shared upload result and error observers use it to choose their
     * message, so it is set right before each upload.
     */
    public String uploadType = "lrc";

    // 导出、分享相关
    public String exportDir = FileUtils.EXPORT_DIR;
    /**
     * A value of 0 or 2 picks one of two share targets in shareOrSaveFile; any other value shows
     * the saved-locally dialog.
     */
    public int shareType;
    /**
     * Output file for an export; set before a download starts and read again when
     * fileSavedLiveData reports success.
     */
    public String shareFilePath;

    // 转写结果（文字）
    public String textContent;
    /**
     * A non-empty value means a text result exists, which switches the layout to the result view
     * and triggers the background read of the text.
     */
    public String textUrl = "";
    // 歌词信息（lrc）
    public String lrcUrl = "";
    // 修改文字（lrc）
    public String lrcFilePath;
    /**
     * Directory for the .lrc file generated when edited lines are saved.
     */
    public String lrcDir = FileUtils.LRC_DIR;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rtt_detail;
    }

    @Override
    public boolean isEventBusEnabled() {
        // Enables EventBus for this activity so that onMessage receives LrcEntryEvent.
        return true;
    }

    @Override
    public void initView() {
        // Extras are read once here; a missing work id closes the activity before the title bar or
        // adapter is set up.
        workId = getIntent().getStringExtra("work_id");
        workName = getIntent().getStringExtra("work_name");

        if (TextUtils.isEmpty(workId)) {
            ToastUtil.showErrorToast(this, "未获取到数据");
            exitActivity();
            return;
        }

        initTitleBar(workName);
        wordsAdapter = new WordEditAdapter(context);
        listView.setAdapter(wordsAdapter);
    }

    @Override
    public void initData() {
        // Only the release of a drag acts, so one drag causes one seek or one resume rather than
        // one per progress step.
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Storing the position first lets onPrepared seek to it when playback was not
                // running and resume has to start it.
                progress = seekBar.getProgress();
                if (isPlaying) {
                    mediaBinder.seekTo(seekBar.getProgress());
                    tvStartTime.setText(AppUtil.formatElapsedMs(seekBar.getProgress()));
                } else {
                    if (mediaBinder != null) {
                        // The spinner replaces the play icon until onPrepared or onPlaying hides
                        // it again.
                        ivPlay.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        mediaBinder.resume();
                    }
                }
            }
        });
        // A tap on a lyric line passes that line's time in milliseconds and is handled the same
        // way as releasing the seek bar.
        lrcView.setOnPlayClickListener(time -> {
            progress = (int) time;
            if (isPlaying) {
                mediaBinder.seekTo(progress);
                tvStartTime.setText(AppUtil.formatElapsedMs(progress));
            } else {
                if (mediaBinder != null) {
                    ivPlay.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    mediaBinder.resume();
                }
            }
            return true;
        });
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it uses
     * that thread's looper and its messages run on the UI thread.
     */
    public DetailHandler handler = new DetailHandler(this);

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive; messages for a collected activity are ignored.
     */
    public static class DetailHandler extends Handler {

        public WeakReference<RttDetailActivity> activityRef;

        public DetailHandler(RttDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RttDetailActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Code 200 carries the text result string read on the worker thread and stores
                    // it on the UI thread.
                    case 200:
                        activity.textContent = (String) msg.obj;
                        break;
                    // Code 100 is the tick sent by progressRunnable; it moves the seek bar, lyrics
                    // and elapsed time to the same player position.
                    case 100:
                        if (activity.isPlaying) {
                            // 更新进度条
                            MediaPlayer player = activity.mediaBinder.getMediaPlayer();
                            // With no MediaPlayer yet, the position reads as 0, which also resets
                            // the stored progress.
                            int currentPosition = player == null ? 0 : player.getCurrentPosition();
                            activity.progress = currentPosition;
                            activity.sbProgress.setProgress(currentPosition);
                            activity.lrcView.updateTime(currentPosition);
                            activity.tvStartTime.setText(AppUtil.formatElapsedMs(currentPosition));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void initPresenter() {
        // NewInstanceFactory builds each view model with its no-argument constructor; the provider
        // keeps one instance per class for this activity.
        mainViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel2.class);
        convertViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(OrderViewModel.class);
        audioViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);

        // Runs once for each detail load, and loadDetail is called on every onStart, so everything
        // below, including the service bind, repeats on each return to the screen.
        mainViewModel.audioLiveData.observe(this, audio -> {
            audioResponse = audio;
            localAudioUrl = audioResponse.getAudiolocalurl();
            audioUrl = audioResponse.getAudiourl();
            lrcUrl = audioResponse.getLrcurl();
            textUrl = audioResponse.getTexturl();

            // Status "0" or "1" offers an order, "2" offers an upload, "3" reports transcription
            // in progress, "4" shows the fail reason and "5" shows the result view.
            if ("0".equals(audioResponse.getQrystatus()) || "1".equals(audioResponse.getQrystatus())) {
                tvConvert.setText("转文字");
                tvConvertTips.setText("请您转写成功之后查看文字");
            } else if ("2".equals(audioResponse.getQrystatus())) {
                tvConvert.setText("上传音频");
                tvConvertTips.setText("请您上传成功之后查看文字");
            } else if ("3".equals(audioResponse.getQrystatus())) {
                tvConvert.setText("转写中");
                tvConvertTips.setText("正在转写中，请稍后查看文字");
            } else if ("4".equals(audioResponse.getQrystatus())) {
                tvConvert.setText("已关闭");
                tvConvertTips.setText(audioResponse.getFailreason());
            } else if ("5".equals(audioResponse.getQrystatus())) {
                initTitleBarWithAction(workName, "编辑");
                llUnConvert.setVisibility(View.GONE);
                llRttWords.setVisibility(View.VISIBLE);

                // For status "5" with no network audio yet, the local file is uploaded
                // automatically.
                if (TextUtils.isEmpty(audioUrl)) uploadAudio(localAudioUrl);
            }

            // Checked separately from the status, so any non-empty text URL shows the result view
            // whatever the status.
            if (!TextUtils.isEmpty(textUrl)) {
                initTitleBarWithAction(workName, "编辑");
                llUnConvert.setVisibility(View.GONE);
                llRttWords.setVisibility(View.VISIBLE);

                lrcView.loadLrcFromUrl(lrcUrl);

                // The URL read runs on its own thread because network access is not allowed on the
                // main thread; the text comes back as message 200.
                new Thread(() -> {
                    // 拿到文字转写结果URL，使用流的方式获取结果
                    String httpUrl = textUrl;
                    String result = "";
                    URL url;
                    try {
                        url = new URL(httpUrl);
                        try (InputStream inStream = url.openStream();
                             InputStreamReader ir = new InputStreamReader(inStream, "utf-8");
                             BufferedReader reader = new BufferedReader(ir)) {

                            StringBuffer bf = new StringBuffer();
                            // 读取信息
                            String line = null;
                            // readLine drops the line breaks, so the lines are joined without
                            // separators: a body of "a\nb" becomes "ab".
                            while ((line = reader.readLine()) != null) {
                                bf.append(line);
                            }

                            result = bf.toString();
                        }
                    } catch (MalformedURLException e) {
                        // On any failure result stays "", so textContent becomes empty and the
                        // copy button reports that no result was found.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The worker also writes textContent directly; message 200 then stores the
                    // same string again from the UI thread.
                    textContent = result;

                    Message msg = Message.obtain();
                    msg.what = 200;
                    msg.obj = textContent;
                    handler.sendMessage(msg);
                }).start();
            }

            // 绑定MediaService播放音频
            Intent serviceIntent = new Intent(context, MediaService.class);
            // Binding happens on every detail delivery; serviceBound stays true from the first
            // request onward.
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
        });

        // One observer serves both upload kinds; uploadType only picks the toast text, and both
        // reload the detail to pick up the new URLs.
        mainViewModel.uploadResultLiveData.observe(this, result -> {
            if ("audio".equals(uploadType)) {
                ToastUtil.showErrorToast(this, "音频上传成功");
                loadDetail();
            } else {
                ToastUtil.showErrorToast(this, "文字修改成功");
                loadDetail();
            }
        });

        // 文件保存成功则分享
        mainViewModel.fileSavedLiveData.observe(this, result -> {
            // Only a true result continues; an existing file is scanned into the media store
            // before being shared or reported as saved.
            if (result) {
                if (FileUtils.isFileExists(shareFilePath)) {
                    FileUtils.scanFile(context, shareFilePath);
                }
                shareOrSaveFile();
            }
        });

        // 异常处理
        mainViewModel.errorData.observe(this, model -> {
            // Errors with code 999 are not shown; every other code is shown as a toast.
            if (model.getErrorCode() != 999) {
                ToastUtil.showErrorToast(RttDetailActivity.this, model.getErrorMsg());
            }
        });
        // 隐藏loading
        mainViewModel.isLoading.observe(this, isLoading -> hideLoadingDialog());

        // The paid-completion screen opens only while payFlag is "0", its default; any other value
        // leaves the result unhandled here.
        convertViewModel.orderResult.observe(this, response -> {
            // 已创建转写订单
            if ("0".equals(payFlag)) {
                Bundle bundle = new Bundle();
                bundle.putString("is_free", "1");
                bundle.putParcelable("audio_model", audioResponse);
                openActivityWithExtras(PayAccomplishActivity.class, bundle);
                exitActivity();
                // 更新用户信息
                EventBus.getDefault().post(new UpdateUserInfoEvent(true, false));
                // 埋点
                AppUtils.reportTransferFunnel("step3-转文字下单成功", "转写详情step3");
                // Reports the audio type of the order just placed, read from the detail loaded
                // before the order was created.
                AppUtils.reportAudioSource(audioResponse.getType());
            }
        });
        // Same filtering as the main error observer: code 999 stays silent.
        convertViewModel.errorData.observe(this, model -> {
            if (model.getErrorCode() != 999) {
                ToastUtil.showErrorToast(RttDetailActivity.this, model.getErrorMsg());
            }
        });
        // Any loading-state value, true or false, hides the loading dialog.
        convertViewModel.isLoading.observe(this, isLoading -> hideLoadingDialog());

        // 观察音频格式加工是否完成
        audioViewModel.finished.observe(this, result -> {
            // The finished, cancelled and error observers return early when no progress dialog has
            // been created.
            if (progressDialog == null) {
                return;
            }
            // progressDialog was created by the conversion branch of the convert click.
            progressDialog.dismiss();
            if (result) {
                // A successful result without an output file is treated as a cancellation;
                // otherwise the mp3 is scanned and then uploaded.
                if (FileUtils.isFileExists(localExportPath)) {
                    FileUtils.scanFile(context, localExportPath);
                    uploadAudio(localExportPath);
                } else {
                    ToastUtil.showErrorToast(RttDetailActivity.this, "已取消");
                }
            }
        });
        // 观察音频加工进度
        audioViewModel.progress.observe(this, progress -> {
            // Resampling progress and upload progress both feed whichever progress dialog is
            // current.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        });
        // 根据 cancelled 取消操作
        audioViewModel.cancelled.observe(this, cancelled -> {
            // The cancelled flag decides only whether a toast appears; the dialog is dismissed
            // either way.
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (cancelled) {
                ToastUtil.showErrorToast(RttDetailActivity.this, "已取消");
            }
        });
        // 根据 errorMessage 操作错误
        audioViewModel.errorMessage.observe(this, error -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            ToastUtil.showErrorToast(RttDetailActivity.this, "音频处理失败：" + error);
        });
        // 观察音频上传进度
        audioViewModel.uploadProgress.observe(this, progress -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        });
        // 观察音频是否上传完成
        audioViewModel.audioUrl.observe(this, audioUrl -> {
            // Receives the network URL of the uploaded audio, closes the progress dialog and
            // writes the URL back to the server.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // 埋点
            AppUtils.reportUploadAudio("转写详情页面");
            // 调用后台更新数据接口
            showLoadingDialog("更新数据...");
            // Same test as the convert click but with needConvertFormat negated; the two calls
            // differ only by a "1" in the argument after the two empty strings that follow
            // audioUrl.
            if ("0".equals(audioResponse.getIsitfree()) && "1".equals(audioResponse.getType()) && !NetworkUtils.needConvertFormat(context)) {
                mainViewModel.updateAudio(this, audioResponse.getWkid(), "", "1", audioUrl,
                        "", "", "1", "", "", "", "", "");
            } else {
                mainViewModel.updateAudio(this, audioResponse.getWkid(), "", "1", audioUrl,
                        "", "", "", "", "", "", "", "");
            }
        });
        // 观察歌词文件是否上传完成
        audioViewModel.lrcUrl.observe(this, lrcUrl -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // 调用后台更新数据接口
            showLoadingDialog("更新数据...");
            // The LRC URL goes in its own slot and the audio URL slot is left empty, so only the
            // lyrics are updated.
            mainViewModel.updateAudio(this, audioResponse.getWkid(), "", "1", "",
                    "", "", "", "", "", lrcUrl, "", "");
        });
        audioViewModel.lrcError.observe(this, error -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // This error stream serves both uploads; uploadType chooses between the audio and the
            // file message.
            if ("audio".equals(uploadType)) {
                ToastUtil.showErrorToast(this, "音频上传失败：" + error);
            } else {
                ToastUtil.showErrorToast(this, "文件上传失败：" + error);
            }
        });
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // Stored before play is called so that later clicks and callbacks can reach the
            // service.
            mediaBinder = (MediaService.MediaBinder) iBinder;
            // 没有网络地址时播放本地音频，否则播放网络音频
            if (TextUtils.isEmpty(audioUrl)) {
                // The local file is played only when there is no network URL; once audio is
                // uploaded, the network copy is used.
                mediaBinder.play(localAudioUrl, workName);
            } else {
                mediaBinder.play(audioUrl, workName);
            }
            mediaBinder.setPlaybackCallback(new MediaService.PlaybackCallback() {
                @Override
                public void onPrepared(int duration) {
                    // The duration sets the seek bar maximum, so seek bar progress and the
                    // positions from the poll tick share one millisecond scale.
                    progressBar.setVisibility(View.INVISIBLE);
                    tvEndTime.setText(AppUtil.formatElapsedMs(duration));
                    sbProgress.setProgress(0);
                    sbProgress.setMax(duration);

                    // 同步倍速播放
                    tvSpeed.setText(String.format(Locale.CHINA, "%.1f", speed));
                    // 恢复播放进度
                    if (progress != 0) {
                        // A non-zero stored position means playback was asked for from a seek or a
                        // lyric tap, so it seeks there, marks playing and starts polling without
                        // waiting for onPlaying.
                        isPlaying = true;
                        mediaBinder.seekTo(progress);
                        ivPlay.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        handler.post(progressRunnable);
                    }
                }

                @Override
                public void onPlaying() {
                    ivPlay.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);

                    // 更新进度条线程
                    isPlaying = true;
                    // Polling starts only after isPlaying is true, because the runnable stops
                    // rescheduling itself as soon as it sees false.
                    handler.post(progressRunnable);
                    // 暂停时选的倍速从这里起用
                    mediaBinder.setPlaybackSpeed(speed);
                }

                @Override
                public void onPaused() {
                    // Pausing keeps the stored position, so a later resume continues from the same
                    // place.
                    ivPlay.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    isPlaying = false;
                    handler.removeCallbacks(progressRunnable);
                }

                @Override
                public void onStopped() {
                    ivPlay.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    isPlaying = false;
                    // Stopping clears the position to 0, so the next onPrepared does not seek.
                    progress = 0;
                    sbProgress.setProgress(0);
                    lrcView.updateTime(0);
                    tvStartTime.setText(AppUtil.formatElapsedMs(0));
                    handler.removeCallbacks(progressRunnable);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Poll period in milliseconds; 500 gives two position updates per second.
     */
    public int progressIntervalMs = 500;
    public Runnable progressRunnable = new Runnable() {
        public void run() {
            // The runnable only reschedules itself while playing, so the loop ends on its own
            // after a pause even if its callbacks are not removed.
            if (isPlaying) {
                handler.sendEmptyMessage(100);
                handler.postDelayed(this, progressIntervalMs);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Passing null removes all pending poll ticks and any pending text message, so nothing
        // touches views after destruction.
        handler.removeCallbacksAndMessages(null);
        // 解绑MediaService
        if (serviceConnection != null && serviceBound) {
            // Unbinding only after a recorded bind request.
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; replaces the editable lines with the list carried as JSON in
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LrcEntryEvent event) {
        lrcEntryStr = event.getLrcEntryStr();
        // An empty or null string leaves the current lines and adapter unchanged.
        if (!TextUtils.isEmpty(lrcEntryStr)) {
            lrcEntries = new Gson().fromJson(lrcEntryStr,
                    new TypeToken<ArrayList<EditWordModel>>() {
                    }.getType());
            wordsAdapter.items = lrcEntries;
            wordsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on each start refreshes the status after returning from any other screen; each
        // load also runs the audioLiveData observer again.
        loadDetail();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is paused when the screen is hidden; onPaused then clears isPlaying and stops
        // polling.
        if (isPlaying) {
            mediaBinder.pause();
        }
    }

    @OnClick({R.id.iv_play, R.id.tv_speed
            , R.id.lin_cut, R.id.lin_export, R.id.tv_convert, R.id.tv_copy})
    public void onViewClicked(View view) {
        // Every button needs a loaded detail and a local path; the local file must exist unless a
        // network URL exists. For example, a missing local file with a network URL passes, while
        // an empty local path always fails.
        if (audioResponse == null) {
            ToastUtil.showErrorToast(RttDetailActivity.this, "未获取到数据");
            return;
        }
        if (TextUtils.isEmpty(localAudioUrl) || (!FileUtils.isFileExists(localAudioUrl) && TextUtils.isEmpty(audioUrl))) {
            ToastUtil.showErrorToast(RttDetailActivity.this, "无效文件，请检查手机文件管理器");
            return;
        }
        switch (view.getId()) {
            case R.id.iv_play:
                if (isPlaying) {
                    mediaBinder.pause();    // 暂停更新进度条线程
                } else {
                    if (mediaBinder != null) {
                        ivPlay.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        mediaBinder.resume();
                    }
                }
                break;
            case R.id.tv_speed:
                // This activity implements the dialog's OnSpeedChangeListener, whose
                // onSpeedSelected stores and applies the choice.
                SpeedDialogFragment dialogFragment = new SpeedDialogFragment();
                Bundle argument = new Bundle();
                dialogFragment.setArguments(argument);
                dialogFragment.show(getSupportFragmentManager(), "SpeedDialogFragment");
                break;
            case R.id.tv_copy:
                // textContent is empty until the worker thread has read the text result, or when
                // that read failed.
                if (!TextUtils.isEmpty(textContent)) {
                    if (AppUtil.copyToClipboard(context, textContent)) {
                        ToastUtil.showErrorToast(RttDetailActivity.this, "内容已复制到粘贴板");
                    } else {
                        ToastUtil.showErrorToast(RttDetailActivity.this, "复制失败");
                    }
                } else {
                    ToastUtil.showErrorToast(RttDetailActivity.this, "未获取到转写结果");
                }
                break;
            case R.id.lin_cut:  // 音频裁剪
                Bundle bundle = new Bundle();
                // The cutting screen receives the whole loaded detail as a Parcelable.
                bundle.putParcelable("audio", audioResponse);
                openActivityWithExtras(AudioCuttingActivity.class, bundle);

                AppUtils.reportToolFunction("音频裁剪");
                break;
            case R.id.lin_export:   // 导出音频文字
                // The chosen format comes back through onFormatSelected, which this activity
                // implements.
                ExportFormat2Fragment fragment = new ExportFormat2Fragment();
                Bundle fmtBundle = new Bundle();
                fmtBundle.putParcelable("audio_model", audioResponse);
                fragment.setArguments(fmtBundle);
                fragment.setOnFormatClickListener(this);
                fragment.show(getSupportFragmentManager(), "ExportFormatFragment");
                break;
            case R.id.tv_convert:   // 进入转写、上传音频或重新上传音频
                if ("0".equals(audioResponse.getQrystatus()) || "1".equals(audioResponse.getQrystatus())) {
                    // An order is placed only when the remaining time is strictly greater than the
                    // audio length: remaining 600 against audio 600 goes to the insufficient
                    // branch.
                    int restOfTime = NetworkUtils.getRemainingTime(context);
                    int audioTime = audioResponse.getAudiosc();

                    if (restOfTime > audioTime) {
                        // 下单转写
                        AppUtils.reportTransferFunnel("step1-转文字下单", "转写详情step1");
                        // Local copies of the work id and name are passed to the order call.
                        String wkid = workId, wkname = workName;
                        showLoadingDialog("提交中...");
                        convertViewModel.createOrder(this, payType, payFlag, "3",
                                "", String.valueOf(audioTime), wkid, wkname, "");
                    } else {
                        AppUtils.reportTransferFunnel("step2-账户时长不足", "转写详情step2");
                        // With too little time left, a VIP user goes to recharge and any other
                        // user sees a blocking dialog.
                        if (NetworkUtils.isVip(BaseApplication.appContext)) {
                            // VIP
                            Intent intent = new Intent(context, RechargeActivity.class);
                            HashMap<String, String> keyData = new HashMap<>();
                            keyData.put("page_source", "rttDetail");
                            keyData.put("analytics_source", "转写详情-转文字");
                            intent.putExtra("key_data", keyData);
                            startActivity(intent);
                        } else {
                            // 非VIP
                            // 显示转写时长不足Dialog
                            ImageActionDialog dialog = new ImageActionDialog(context);
                            // The dialog cannot be dismissed by back or outside taps, only through
                            // its own listener.
                            dialog.setCancelable(false);
                            dialog.setOnClickBottomListener(new RttDetailDialogListener(this, dialog));
                            dialog.show();
                        }
                    }
                } else if ("2".equals(audioResponse.getQrystatus())) {
                    // 上传音频，需要时先在本地转为mp3
                    if ("0".equals(audioResponse.getIsitfree())
                            && "1".equals(audioResponse.getType())
                            && NetworkUtils.needConvertFormat(context)) {
                        // Conversion to mp3 happens only for free audio of type "1" on devices
                        // where needConvertFormat returns true; every other case uploads the
                        // original file.
                        String oldFilePath = localAudioUrl;
                        if (!FileUtils.isFileExists(audioDir)) {
                            FileUtils.makeDirs(audioDir);
                        }
                        String filename = audioResponse.getWkname();
                        // The output is named after the work, so work "meeting" gives audioDir +
                        // "/meeting.mp3"; the finished observer then uploads it.
                        localExportPath = audioDir + "/" + filename + ".mp3";
                        progressDialog = new DownloadProgressDialog(context);
                        progressDialog.title = "音频处理中...";
                        progressDialog.show();
                        audioViewModel.resampleAudio(oldFilePath, localExportPath);
                        // The cancel listener is attached after the task starts; cancelling the
                        // dialog asks the view model to cancel the task.
                        progressDialog.setOnCancelListener(dialog -> audioViewModel.cancelTask());
                    } else {
                        // 直接上传音频文件原文件
                        uploadAudio(localAudioUrl);
                    }
                } else if ("3".equals(audioResponse.getQrystatus())) {
                    // 音频转写中提示
                    ToastUtil.showErrorToast(RttDetailActivity.this, "音频转写中，请稍后查看文字");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightTextClick(String title) {
        // The right-hand action toggles: a title that ends the string "编辑" opens edit mode, and
        // any other title, such as "保存", saves.
        if ("编辑".endsWith(title)) {
            if (!TextUtils.isEmpty(lrcEntryStr)) {
                initTitleBarWithAction(workName, "保存");

                InputMethodManager inputManager = (InputMethodManager) context.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 2 is SHOW_FORCED and 1 is HIDE_IMPLICIT_ONLY, forcing the keyboard up for
                // editing.
                inputManager.showSoftInput(listView, 2);
                inputManager.toggleSoftInput(2, 1);

                lrcView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showErrorToast(RttDetailActivity.this, "未获取到转写结果");
            }
        } else {
            if (!TextUtils.isEmpty(lrcEntryStr)) {
                // Parsing the last event string again gives a fresh list to compare against
                // lrcEntries, the list shown in the adapter.
                List<EditWordModel> newLrcEntries = new Gson().fromJson(lrcEntryStr,
                        new TypeToken<ArrayList<EditWordModel>>() {
                        }.getType());

                // 判断是否修改
                boolean isModified = false;
                // Lines are compared index by index with the new list's size as the bound, and the
                // loop stops at the first line whose text differs.
                for (int i = 0; i < newLrcEntries.size(); i++) {
                    String itemLine = newLrcEntries.get(i).text;
                    String newLine = lrcEntries.get(i).text;
                    if (!itemLine.equals(newLine)) {
                        isModified = true;
                        break;
                    }
                }
                // When nothing differs, no file is written and the view still returns to lyrics
                // mode below.
                if (!isModified) {
                    ToastUtil.showErrorToast(RttDetailActivity.this, "文字未修改");
                } else {
                    // 生成歌词文件
                    if (!FileUtils.isFileExists(lrcDir)) {
                        FileUtils.makeDirs(lrcDir);
                    }

                    // 目标路径
                    lrcFilePath = lrcDir + "/" + workName + ".lrc";
                    // 目标文件已存在则删除

                    if (FileUtils.isFileExists(lrcFilePath)) {
                        // The old file is deleted first because every line is written in append
                        // mode; without this, the new lines would follow the old ones.
                        FileUtils.deleteFile(lrcFilePath);
                    }

                    // 保存到文件
                    for (EditWordModel item : lrcEntries) {
                        // Each line gets its time formatted by AppUtil and is appended to the LRC
                        // file.
                        String word = AppUtil.formatDurationWithSuffix(item.time, item.text);
                        FileUtils.writeText(word, lrcFilePath, true);
                    }

                    // 上传歌词文件
                    String lrcPath = lrcFilePath;
                    // Checked after writing, so when no line was written the file is missing and
                    // nothing is uploaded.
                    if (!FileUtils.isFileExists(lrcPath)) {
                        ToastUtil.showErrorToast(RttDetailActivity.this, "无效文件，请检查手机文件管理器");
                    } else {
                        // Set before the upload so that the shared result and error observers show
                        // the text-edit messages.
                        uploadType = "lrc";
                        progressDialog = new DownloadProgressDialog(context);
                        progressDialog.title = "文件上传中";
                        progressDialog.show();
                        audioViewModel.uploadLrc(lrcPath);
                    }
                }
            }
            // Whether or not a save happened, the title returns to "编辑", the keyboard is hidden
            // and the lyrics view replaces the list.
            initTitleBarWithAction(workName, "编辑");

            InputMethodManager inputManager = (InputMethodManager) context.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(listView.getWindowToken(), 0);

            lrcView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public float getCurrentSpeed() {
        // The speed comes from the view model's LiveData and falls back to 1.0 when no view model
        // or value exists yet.
        if (mainViewModel != null) {
            Float speed = mainViewModel.speedLiveData.getValue();
            if (speed != null) return speed;
        }
        return 1.0f;
    }

    @Override
    public void onSpeedSelected(float scale) {
        speed = scale;
        tvSpeed.setText(String.format(Locale.CHINA, "%.1f", scale));
        if (mainViewModel != null) {
            // postValue is applied later on the main thread, so getCurrentSpeed can return the old
            // value until then.
            mainViewModel.speedLiveData.postValue(scale);
        }
        // When not playing, the speed is stored and shown, and onPlaying applies it.
        if (isPlaying) {
            // When not playing, the new speed is applied by onPlaying on the next start.
            mediaBinder.setPlaybackSpeed(scale);
        }
    }

    // 打开开通VIP页面
    public static void openVipActivity(RttDetailActivity activity) {
        // Static, so the activity is passed in explicitly; it opens the VIP screen with the same
        // source tags as the recharge path.
        Intent intent = new Intent(activity.context, OpenVipActivity.class);
        HashMap<String, String> keyData = new HashMap<>();
        keyData.put("page_source", "rttDetail");
        keyData.put("analytics_source", "转写详情-转文字");
        intent.putExtra("key_data", keyData);
        activity.startActivity(intent);
    }

    @Override
    public void onFormatSelected(String format) {
        // Stored before the export dialog opens because downloadFile and shareOrSaveFile read it
        // later.
        this.exportFormat = format;
        Export2DialogFragment dialog = new Export2DialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("export_format", format);
        dialog.setArguments(bundle);
        dialog.setOnClickExportListener(new RttExportListener(this));
        dialog.show(getSupportFragmentManager(), "Export2DialogFragment");
    }

    public final void loadDetail() {
        // The loading state is shown for the request; the audioLiveData observer then fills in the
        // screen.
        setLoadingVisible(true);
        // 获取音频详情
        AudioViewModel2 viewModel = mainViewModel;
        String workId = this.workId;
        HashMap<String, String> params = new HashMap<>();
        params.put("wkid", workId);
        // Runs the request on the io scheduler, parses it, delivers on the main thread and gives
        // ResponseObserver mainViewModel in both of its roles, tied to this activity's lifecycle.
        ApiClient.getApiService().getAudioDetail(params)
                .map(ResponseParser::parse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle(this))
                .subscribe(new ResponseObserver(viewModel, viewModel));
    }

    public final void uploadAudio(String audioPath) {
        // A missing file only shows a toast; no dialog is created and uploadType stays unchanged.
        if (!FileUtils.isFileExists(audioPath)) {
            ToastUtil.showErrorToast(RttDetailActivity.this, "无效文件，请检查手机文件管理器");
            return;
        }
        // Set before the upload starts so the shared result and error observers show the audio
        // messages; progressDialog is replaced by a new one each call.
        uploadType = "audio";
        progressDialog = new DownloadProgressDialog(context);
        progressDialog.title = "音频上传中";
        progressDialog.show();
        audioViewModel.uploadAudio(audioPath);
    }

    public final void downloadFile() {
        // The export directory is created on demand before any download writes to it.
        if (!FileUtils.isFileExists(exportDir)) {
            FileUtils.makeDirs(exportDir);
        }

        if ("audio".equals(exportFormat)) {
            if (!TextUtils.isEmpty(localAudioUrl)
                    && FileUtils.isFileExists(localAudioUrl)) {
                String ext = AppUtil.getAudioExtension(localAudioUrl);
                // The file name without its extension is cut out of the path: with "/x/rec.mp3"
                // and an extension of ".mp3", start is 3, end is 10 - 4 = 6, giving "rec".
                int start = localAudioUrl.lastIndexOf("/") + 1;
                int end = localAudioUrl.length() - ext.length();
                String oldName = localAudioUrl.substring(start, end);
                // A file already named after the work is shared as it is; otherwise a copy named
                // after the work is made in cacheDir, and an existing copy is reused.
                if (workName.equals(oldName)) {
                    shareFilePath = localAudioUrl;
                } else {
                    shareFilePath = cacheDir + "/" + workName + ext;
                    if (!FileUtils.isFileExists(shareFilePath)) {
                        FileUtils.copyFile(localAudioUrl, cacheDir, workName + ext);
                    }
                }
                // A local file is shared at once, without a download or the fileSavedLiveData
                // path.
                shareOrSaveFile();
            } else if (!TextUtils.isEmpty(audioUrl)) {
                String extension = AppUtil.getAudioExtension(audioUrl);
                shareFilePath = exportDir + "/" + audioResponse.getWkname() + extension;
                setLoadingVisible(true);
                // With no local file, the network audio is downloaded; fileSavedLiveData later
                // shares it.
                mainViewModel.download(RttDetailActivity.this, audioUrl, shareFilePath);
            } else {
                ToastUtil.showErrorToast(RttDetailActivity.this, "音频链接失效，无法分享");
            }
        } else if ("word".equals(exportFormat)) {
            // The Word and text exports are always downloaded from their URLs, even if a file with
            // that name already exists.
            String httpUrl = audioResponse.getWordurl();
            shareFilePath = exportDir + "/" + audioResponse.getWkname() + ".docx";
            setLoadingVisible(true);
            mainViewModel.download(RttDetailActivity.this, httpUrl, shareFilePath);
        } else if ("txt".equals(exportFormat)) {
            shareFilePath = exportDir + "/" + audioResponse.getWkname() + ".txt";
            setLoadingVisible(true);
            mainViewModel.download(RttDetailActivity.this, textUrl, shareFilePath);
        }
    }

    public final void shareOrSaveFile() {
        // shareType 0 and 2 share to two targets and report a different analytics label for each.
        if (shareType == 0) {
            AppUtils.shareFile(context, shareFilePath, exportFormat, 0);
            AppUtils.reportExportFile("微信好友", exportFormat);
        } else if (shareType == 2) {
            AppUtils.shareFile(context, shareFilePath, exportFormat, 2);
            AppUtils.reportExportFile("QQ", exportFormat);
        } else {
            // The dialog title and content are filled only for word and txt; for audio they keep
            // the dialog's defaults.
            DualChoiceDialog dialog = new DualChoiceDialog(activity);
            if ("word".equals(exportFormat)) {
                dialog.title = "导出word文件成功";
                dialog.content = "存储卡/0_audio_wzx/export/" + audioResponse.getWkname() + ".docx";
            } else if ("txt".equals(exportFormat)) {
                dialog.title = "导出txt文件成功";
                dialog.content = "存储卡/0_audio_wzx/export/" + audioResponse.getWkname() + ".txt";
            }
            dialog.show();
            AppUtils.reportExportFile("下载到本地", exportFormat);
        }
    }

    @Override
    public void onNavigationClick() {
        // The keyboard is hidden after exiting so that it does not stay open over the previous
        // screen.
        exitActivity();
        // 隐藏输入法键盘
        InputMethodManager inputManager = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(listView.getWindowToken(), 0);
    }
}
