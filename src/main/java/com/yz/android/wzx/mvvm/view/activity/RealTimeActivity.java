/*
 * Runs a live recording screen: RecordManager writes an MP3 while an NlsClient SpeechTranscriber
 * streams text back, and a one-second timer enforces time limits and hands the .lrc transcript to
 * prepareLrcFile at every full minute. Transcriber callbacks become Handler messages (-1 partial,
 * 0 sentence end, 1 session done) that TranscribeHandler renders into etTransfer and writes as
 * timed lines to lrcPath; the running text outlives pauses through the "realtime_transfer"
 * preference. An empty lrc file produces a generated URL on lrcViewModel.lrcUrl, whose observer
 * creates the server audio record the first time and updates it afterwards. Each update result can
 * place a cash order, and the order result refreshes the user and, when saving, opens
 * MainActivity. toggleRecording moves between idle, running and paused, and resetRecording returns
 * to idle; the click handlers, the timer and the handler all read the shared flags isRecording,
 * isPaused, isContinued, isReset and pendingAction.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechTranscriber;
import com.alibaba.idst.util.SpeechTranscriberCallback;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.event.UpdateUserInfoEvent;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.CashOrderResponse;
import com.yz.android.wzx.mvvm.model.CreateAudioRequest;
import com.yz.android.wzx.mvvm.model.UpdateAudioResponse;
import com.yz.android.wzx.mvvm.view.dialog.LanguageDialogFragment;
import com.yz.android.wzx.mvvm.view.dialog.WordSizeFragment;
import com.yz.android.wzx.widget.AudioView;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordService;

import api.AppUtils;
import app.config.AppConfig;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.RecordStatusDialog;
import app.ui.callback.RealTimeNoOpListener;
import app.ui.callback.RecordFileListener2;
import app.ui.callback.RecordingListener;
import app.ui.callback.SpeechAudioListener;
import app.ui.callback.WaveDataListener;
import app.viewmodel.AudioViewModel;
import app.viewmodel.AudioViewModel2;
import app.viewmodel.OrderViewModel;
import app.viewmodel.TokenViewModel;
import app.util.AppUtil;
import app.util.ClickGuard;
import app.util.DateFormat;
import app.util.FileUtils;
import app.util.Md5Util;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.widget.HighlightLinkSpan;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 实时转写
 */
public class RealTimeActivity extends BaseActivity {

    public static final String TAG = RealTimeActivity.class.getSimpleName();

    @BindView(R.id.iv_record)
    public ImageView ivRecord;

    /**
     * Shows elapsedSeconds as an hours-minutes-seconds string, updated by the timer and cleared by
     * resetRecording.
     */
    @BindView(R.id.tv_timer)
    public TextView tvTimer2;

    @BindView(R.id.et_transfer)
    public EditText etTransfer;

    @BindView(R.id.iv_close_tips)
    public ImageView ivCloseTips;

    @BindView(R.id.tv_tips)
    public TextView tvTips;

    @BindView(R.id.tv_save)
    public TextView tvSave;

    /**
     * Cleared by resetRecording when a recording ends.
     */
    @BindView(R.id.audioView)
    public AudioView audioView;

    @BindView(R.id.tv_language)
    public TextView tvLanguage;

    /**
     * True from a start or resume until the next pause or reset; with isPaused it decides whether
     * back navigation asks for confirmation and whether onDestroy stops the recorder.
     */
    public boolean isRecording = false;
    /**
     * Set when a paused session resumes and cleared on a new recording; while set,
     * TranscribeHandler shifts each sentence begin time by the stored temp_time value.
     */
    public boolean isContinued = false;
    /**
     * True only while paused; toggleRecording checks it to resume the current file instead of
     * starting a new one.
     */
    public boolean isPaused = false;
    /**
     * Set by resetRecording and cleared by every toggleRecording call; while set,
     * TranscribeHandler stops writing sentences to etTransfer and, on session end, clears the text
     * and the stored transcript.
     */
    public boolean isReset = false;

    // 待执行操作
    public String pendingAction = "";

    /**
     * Server id of the created audio record, taken from audioListObserver; updateAudio calls and
     * cash orders refer to it.
     */
    public String audioWkid = "";
    // 录音模版
    public String recordModel = "实时转写";
    // 录音语言
    public String language = "中文";
    /**
     * Built per recording as saveDir/recordFileName.lrc; TranscribeHandler appends one timed line
     * per finished sentence and prepareLrcFile checks its length.
     */
    public String lrcPath;
    public RecordManager recorder;
    /**
     * Rebuilt from the current time at each new recording; the upload observer joins recordDir,
     * this name and the recorder format's extension to find the audio file.
     */
    public String recordFileName;//录音文件名
    public String saveDir = FileUtils.defaultDir;
    /**
     * False until audioListObserver sees the created record; it decides whether an lrc URL creates
     * the audio record or updates it.
     */
    public boolean isUploaded = false;
    public NlsClient nlsClient;
    public SpeechTranscriber transcriber;
    /**
     * Replaced on every startTranscriber call, so each transcriber session gets a fresh handler
     * seeded from the saved transcript.
     */
    public TranscribeHandler transcribeHandler;

    public TokenViewModel authViewModel;
    public AudioViewModel2 transferViewModel;
    public AudioViewModel lrcViewModel;
    public OrderViewModel orderViewModel;
    public Observer<String> fileUploadObserver;
    public Observer<List<AudioResponse>> audioListObserver;
    public Observer<UpdateAudioResponse> updateAudioObserver;
    public Observer<CashOrderResponse> cashOrderObserver;
    public AudioResponse currentAudio;
    /**
     * Seconds to bill for the next update result: 0 on create, 60 for a periodic upload,
     * recordedSeconds % 60 when saving; updateAudioObserver orders only when this is positive.
     */
    public int uploadDuration = 0;
    /**
     * Read from NetworkUtils.getRemainingSeconds on resume, on each activity result and at each
     * new recording; 0 together with 60 recorded seconds triggers the free-minute stop.
     */
    public int remainingSeconds = 0;
    /**
     * Overwritten by each prepareLrcFile call; when true the upload chain finishes by opening
     * MainActivity.
     */
    public boolean shouldSaveAfterUpload = false;

    /**
     * Timer count for the current recording; pausing keeps it, resetRecording zeroes it, and
     * saving needs at least 3.
     */
    public int elapsedSeconds = 0;
    /**
     * Mirror of elapsedSeconds used by the limit checks, the resume checks and billing.
     */
    public int recordedSeconds = 0;
    /**
     * Set on pause or reset so a tick already queued does nothing and does not reschedule itself.
     */
    public boolean timerStopped = false;
    /**
     * Created with no looper argument, so it posts to the thread that built the activity, the main
     * thread.
     */
    public Handler uiHandler = new Handler();
    /**
     * One tick per second: checks the network, counts, applies the time limits, triggers an lrc
     * upload every 60 s, then reposts itself until timerStopped is set.
     */
    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Losing the network while running calls toggleRecording, which pauses, and the tick
            // is not reposted.
            if (!AppUtils.isNetworkAvailable(context)) {
                ToastUtil.showErrorToast(RealTimeActivity.this, "对不起，网络可能开小差了~");
                toggleRecording();
                return;
            }
            // A tick queued before a pause finds this flag set and ends without counting or
            // rescheduling.
            if (!timerStopped) {
                elapsedSeconds++;
                recordedSeconds = elapsedSeconds;
                tvTimer2.setText(AppUtil.formatElapsedHms(elapsedSeconds * 1000));
                // remainingSeconds 0 means no paid time: at the 60th second recording pauses and
                // the request-100 page opens, whose result may resume recording.
                if (remainingSeconds == 0 && recordedSeconds == 60) {
                    // 免费会员
                    toggleRecording();
                    if (NetworkUtils.isVipUser(BaseApplication.appContext)) {
                        // 开通会员时长用完
                        openRechargePage("实时转写-免费1分钟", 100);
                    } else {
                        openVipPage("实时转写-免费1分钟", 100);
                    }
                }
                // Warns once when paid time left drops to one hour, e.g. remainingSeconds 4000
                // fires at recordedSeconds 400; the dialog's button leads to
                // openVipForRemainingHour.
                if (remainingSeconds > 0 && remainingSeconds - recordedSeconds == 3600) {
                    // 剩余1小时时再次弹窗
                    RecordStatusDialog recordStatusDialog = new RecordStatusDialog(context);
                    recordStatusDialog.state = 2;
                    recordStatusDialog.setOnDurationClickListener(() -> openVipForRemainingHour());
                    recordStatusDialog.show();
                }
                // Fires when recordedSeconds equals remainingSeconds plus 60, e.g. remaining 120
                // stops at second 180; both branches pause and show the time-up dialog.
                if (remainingSeconds > 0 && remainingSeconds - recordedSeconds + 60 == 0) {
                    // 时长用完时弹窗
                    if (remainingSeconds == 60) {
                        toggleRecording();
                        showTimeUpDialog(RealTimeActivity.this);
                    } else {
                        toggleRecording();
                        showTimeUpDialog(RealTimeActivity.this);
                        return;
                    }
                }
                // 每60s生成一次lrc文件
                long remainingDuration = elapsedSeconds % 60;
                // Fires at 60, 120, 180 and so on; false marks a periodic upload billed as 60
                // seconds.
                if (elapsedSeconds > 0 && remainingDuration == 0) {
                    prepareLrcFile(RealTimeActivity.this, lrcPath, false);
                }
                // Reposting is harmless after a pause above, since the next tick sees timerStopped
                // and stops.
                uiHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_time;
    }

    @Override
    public void initView() {
        initTitleBarWithIcon("录音实时转写", R.drawable.ic_word_size, 0);
        // 申请录音权限
        RuntimeOption runtimeOption = AndPermission.with(RealTimeActivity.this).runtime();
        runtimeOption.permission(Manifest.permission.RECORD_AUDIO).start();
        // RecordManager is a shared instance, so the format, directory and listeners set below
        // replace any set earlier.
        recorder = RecordManager.getInstance();
        // 初始化录音管理，关闭日志
        recorder.init(BaseApplication.getInstance(), false);
        // 设置录音文件格式
        recorder.changeFormat(RecordConfig.RecordFormat.MP3);
        // 设置录音采样率(Hz)
        recorder.changeRecordConfig(recorder.getRecordConfig().setSampleRate(16000));
        // 16 kHz, 16-bit PCM capture; SpeechAudioListener receives the recorded data.
        recorder.changeRecordConfig(recorder.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));
        // 设置录音存储根目录
        recorder.changeRecordDir(FileUtils.recordDir);
        // 设置录音状态回调
        recorder.setRecordStateListener(new RecordingListener(this));
        // 设置录音文件结果回调
        recorder.setRecordResultListener(new RecordFileListener2(this));
        // 设置录音音量回调
        recorder.setRecordSoundSizeListener(new RealTimeNoOpListener(this));
        // 设置录音数据回调
        recorder.setRecordDataListener(new SpeechAudioListener(this));
        // 设置录音数据波形回调
        recorder.setRecordFftDataListener(new WaveDataListener(this));
        // One client for the whole screen; startTranscriber creates each transcriber from it and
        // onDestroy releases it.
        nlsClient = new NlsClient();
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("非会员最多录制1分钟哦~~开通会员，永久免费使用！");
        // 设置文本可点击
        HighlightLinkSpan clickableSpan = new HighlightLinkSpan() {
            @Override
            public void onClick(View widget) {
                openVipPage("实时转写-tips提示", 200);
            }
        };
        // Characters 13 to 17 are the four after the two tildes; only that span opens the VIP page
        // with request code 200.
        spannableString.setSpan(clickableSpan, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置LinkMovementMethod以支持点击
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(spannableString);

        // 清空上次的录音转写内容
        NetworkUtils.remove(BaseApplication.appContext, "realtime_transfer");
        NetworkUtils.remove(BaseApplication.appContext, "temp_time");
        // Default 1 falls to the else branch, the dp_18 size; the same 0/2/other mapping is used
        // in onTitleIconClick.
        int wordSize = NetworkUtils.getInt(context, "word_size", 1);
        if (wordSize == 0) {
            etTransfer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_14));
        } else if (wordSize == 2) {
            etTransfer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_22));
        } else {
            etTransfer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_18));
        }
    }

    @Override
    public void initPresenter() {
        // Each view model is scoped to this activity and built by NewInstanceFactory, so none
        // takes constructor arguments.
        authViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(TokenViewModel.class);
        lrcViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);
        transferViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel2.class);
        orderViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(OrderViewModel.class);
        // A non-empty token is stored for startTranscriber and immediately starts recording,
        // finishing a record click that had to authenticate first.
        authViewModel.tokenResult.observe(this, tokenResponse -> {
            long expireTime = tokenResponse.getExpiretime();
            String token = tokenResponse.getToken();
            // An expire time of 0 or less is not stored.
            if (expireTime > 0) {
                NetworkUtils.putLong(BaseApplication.appContext, "expire_time", expireTime);
            }
            if (!TextUtils.isEmpty(token)) {
                NetworkUtils.putString(BaseApplication.appContext, "access_token", token);
                toggleRecording();
            } else {
                ToastUtil.showErrorToast(this, "实时录音鉴权失败，请稍后重试");
            }
        });
        // Receives each lrc URL: the first one creates the audio record, later ones update it with
        // the new URL and the current audio duration.
        fileUploadObserver = url -> {
            // Uses the format from RecordService, which initView set to MP3.
            String inputFile = FileUtils.recordDir + recordFileName + RecordService.getRecordConfig().getFormat().getExtension();
            File videoFile = new File(inputFile);
            if (isUploaded) {
                if (shouldSaveAfterUpload) {
                    // On save only the part past the last full minute is billed, e.g. 130 recorded
                    // seconds gives 10; periodic uploads bill a full 60.
                    uploadDuration = recordedSeconds % 60;
                } else {
                    uploadDuration = 60;
                }
                // The duration helper's value divided by 1000 is sent as a string.
                int durationMillis = AppUtils.getAudioDuration(videoFile.getPath()) / 1000;
                transferViewModel.updateAudio(this, audioWkid, "", "1", "",
                        "", "", "", "",
                        "", url, String.valueOf(durationMillis), "");
            } else {
                // Creation bills nothing; later updates carry the billed seconds.
                uploadDuration = 0;
                // With no audio file on disk nothing is created and isUploaded stays false.
                if (videoFile.exists()) {
                    String transferModel = NetworkUtils.getString(context, "transfer_model", "chiandeng");
                    List<CreateAudioRequest> createAudioRequests = new ArrayList<>();
                    int durationMillis = AppUtils.getAudioDuration(videoFile.getPath()) / 1000;
                    String deviceNo = NetworkUtils.getDeviceId(BaseApplication.appContext);
                    createAudioRequests.add(new CreateAudioRequest(recordFileName, "2", durationMillis, transferModel,
                            videoFile.getPath(), transferModel, deviceNo, url, "realtime", "", ""));
                    // The create endpoint takes a JSON array, here holding one request.
                    String addAudioRequest = new Gson().toJson(createAudioRequests);
                    setLoadingVisible(false);
                    transferViewModel.createAudio(this, addAudioRequest);
                }
            }
        };
        // observeForever is not tied to the lifecycle, so each of these observers is removed in
        // onDestroy.
        lrcViewModel.lrcUrl.observeForever(fileUploadObserver);
        // Fires when the create call returns: the first entry becomes currentAudio, and isUploaded
        // flips so later lrc URLs update instead of creating.
        audioListObserver = audioInfo -> {
            AppUtils.reportCreateType("实时转写");
            AppUtils.reportAudioSource("2");
            currentAudio = audioInfo.get(0);
            audioWkid = currentAudio.getWkid();
            isUploaded = true;
            // 保存操作时跳转到MainActivity
            if ("save".equals(pendingAction)) {
                ToastUtil.showCustomToast(getResources().getString(R.string.string_audio_save_tips));
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                openActivityWithExtras(MainActivity.class, bundle);
            }
        };
        transferViewModel.audioList.observeForever(audioListObserver);
        updateAudioObserver = updateAudioResponse -> {
            // Orders cover only the seconds computed in fileUploadObserver. currentAudio must
            // already be set by audioListObserver, which holds once isUploaded has led to an
            // update. A final save with nothing left to bill ends as a billed one does.
            if (uploadDuration > 0) {
                orderViewModel.createCashOrder(this, "0", "0", "4", "",
                        String.valueOf(uploadDuration), audioWkid, currentAudio.getWkname(), "");
            } else if (shouldSaveAfterUpload) {
                cashOrderObserver.onChanged(null);
            }
        };
        transferViewModel.updateAudioResult.observeForever(updateAudioObserver);
        // Ignores the response, so the null passed from updateAudioObserver is accepted; it
        // refreshes user info and, when saving, opens the list tab.
        cashOrderObserver = cashOrderResponse -> {
            // 通知刷新用户信息
            EventBus.getDefault().post(new UpdateUserInfoEvent(true, false));
            if (shouldSaveAfterUpload) {
                ToastUtil.showCustomToast(getResources().getString(R.string.string_audio_save_tips));
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                openActivityWithExtras(MainActivity.class, bundle);
            }
        };
        orderViewModel.cashOrderResult.observeForever(cashOrderObserver);
        // 观察错误消息
        authViewModel.errorData.observe(this, errorBean -> {
            // Error code 999 is shown without a toast.
            if (errorBean.getErrorCode() != 999) {
                ToastUtil.showErrorToast(this, errorBean.getErrorMsg());
            }
        });
        // 观察加载状态
        authViewModel.isLoading.observe(this, isLoading -> hideLoadingDialog());
        // 观察错误消息
        transferViewModel.errorData.observe(this, errorBean -> {
            if (errorBean.getErrorCode() != 999) {
                ToastUtil.showErrorToast(this, errorBean.getErrorMsg());
            }
        });
        // 观察加载状态
        transferViewModel.isLoading.observe(this, isLoading -> hideLoadingDialog());
    }

    @Override
    public void initData() {
    }

    @Override
    public void onTitleIconClick() {
        // The dialog gets an empty argument bundle; the chosen size is applied, reported and saved
        // under "word_size" for initView.
        WordSizeFragment wordSizeFragment = new WordSizeFragment();
        Bundle args = new Bundle();
        wordSizeFragment.setArguments(args);
        wordSizeFragment.setOnWordSizeClickListener(wordSize -> {
            // 文本大小处理逻辑
            if (wordSize == 0) {
                etTransfer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_14));
                AppUtils.reportRecordButton("较小字号");
            } else if (wordSize == 2) {
                etTransfer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_22));
                AppUtils.reportRecordButton("默认字号");
            } else {
                etTransfer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_18));
                AppUtils.reportRecordButton("较大字号");
            }
            // 持久化保存文字尺寸
            NetworkUtils.putInt(context, "word_size", wordSize);
        });
        wordSizeFragment.show(getSupportFragmentManager(), "WordSizeFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-read first because the VIP or recharge page may have changed the balance.
        remainingSeconds = NetworkUtils.getRemainingSeconds(BaseApplication.appContext);
        switch (requestCode) {
            // Returned from the free-minute prompt: resumes only if paid time now exists and the
            // network is up.
            case 100:
                if (resultCode == RESULT_OK) {
                    if (remainingSeconds > 0) {
                        if (!AppUtils.isNetworkAvailable(context)) {
                            ToastUtil.showErrorToast(this, "对不起，网络可能开小差了~");
                            return;
                        }
                        toggleRecording();
                    }
                }
                break;
            case 200:
                // 剩余1小时提示后返回，无需处理
                break;
            // Resumes only if the new balance exceeds what was recorded, e.g. 300 remaining and
            // 200 recorded resumes.
            case 300:
                // 时长用完后返回，时长足够时继续录音
                if (resultCode == RESULT_OK) {
                    if (remainingSeconds > 0) {
                        if (remainingSeconds - recordedSeconds > 0) {
                            if (!AppUtils.isNetworkAvailable(context)) {
                                ToastUtil.showErrorToast(this, "对不起，网络可能开小差了~");
                                return;
                            }
                            toggleRecording();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Stops the transcriber before releasing the client that created it, cancels the timer, stops
     * an active or paused recording, then detaches the forever observers.
     */
    @Override
    public void onDestroy() {
        // 释放资源
        if (transcriber != null) {
            transcriber.stop();
        }
        nlsClient.release();
        uiHandler.removeCallbacks(timerRunnable);
        if (isRecording || isPaused) {
            recorder.stop();
        }
        if (fileUploadObserver != null) {
            lrcViewModel.lrcUrl.removeObserver(fileUploadObserver);
        }
        if (audioListObserver != null) {
            transferViewModel.audioList.removeObserver(audioListObserver);
        }
        if (updateAudioObserver != null) {
            transferViewModel.updateAudioResult.removeObserver(updateAudioObserver);
        }
        if (cashOrderObserver != null) {
            orderViewModel.cashOrderResult.removeObserver(cashOrderObserver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed with a confirmation while recording or paused without a pending save.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 录音未保存，点击后退时弹窗提示
            if (TextUtils.isEmpty(pendingAction) && (isRecording || isPaused)) {
                showExitConfirm();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * VIP users never see the free-minute tip; the balance refreshed here is used by the timer
     * checks.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 获取剩余秒数
        remainingSeconds = NetworkUtils.getRemainingSeconds(BaseApplication.appContext);
        if (NetworkUtils.isVipUser(BaseApplication.appContext)) {
            tvTips.setVisibility(View.GONE);
            ivCloseTips.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_record, R.id.tv_save, R.id.tv_language, R.id.iv_close_tips})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_record:
                // 点击录音
                if (!ClickGuard.isFastClick()) {
                    if (!AppUtils.isNetworkAvailable(context)) {
                        ToastUtil.showErrorToast(this, "对不起，网络可能开小差了~");
                        return;
                    }
                    // An active subscription records at once; otherwise a token is requested and
                    // the token observer calls toggleRecording on success.
                    if (AppUtil.isSubscriptionActive()) {
                        // 已鉴权
                        toggleRecording();
                    } else {
                        showLoadingDialog("初始化...");
                        authViewModel.requestAuthToken(this);
                    }
                }
                break;
            case R.id.tv_language:
                LanguageDialogFragment languageDialogFragment = new LanguageDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("selected_language", language);
                languageDialogFragment.setArguments(bundle);
                // The choice is kept in language and the label and reported; startTranscriber does
                // not read it.
                languageDialogFragment.setOnClickLanguageListener(languageModel -> {
                    language = languageModel;
                    tvLanguage.setText(language);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("language", language);
                    MobclickAgent.onEventObject(BaseApplication.appContext, "realtime_record_language", map);
                });
                languageDialogFragment.show(getSupportFragmentManager(), "LanguageDialogFragment");
                break;
            case R.id.tv_save:
                // 保存录音
                if (elapsedSeconds < 3) {
                    ToastUtil.showErrorToast(this, "录音时长不能低于3秒");
                    return;
                }
                // Marking the save before resetRecording keeps back navigation from prompting and
                // lets audioListObserver open the list tab.
                pendingAction = "save";
                resetRecording();
                AppUtils.reportRecordButton("保存音频");
                break;
            case R.id.iv_close_tips:
                // 关闭顶部tips
                tvTips.setVisibility(View.GONE);
                ivCloseTips.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onNavigationClick() {
        // Same rule as the back key: unsaved recording asks first, otherwise the screen closes.
        if (TextUtils.isEmpty(pendingAction) && (isRecording || isPaused)) {
            showExitConfirm();
            return;
        }
        exitActivity();
    }

    /**
     * 开始或暂停录音
     */
    public final void toggleRecording() {
        // Cleared on every toggle so TranscribeHandler displays sentences again after a reset.
        isReset = false;
        // Pausing stops the timer, pauses the file and stops the transcriber, which ends its
        // session and saves the running text.
        if (isRecording) {
            // 点击暂停录音
            isPaused = true;
            isRecording = false;
            timerStopped = true;
            recorder.pause();
            ivRecord.setImageResource(R.drawable.audio_record_start);
            tvSave.setVisibility(View.VISIBLE);
            if (transcriber != null) {
                transcriber.stop();
            }
        } else {
            // Resuming repeats the timer's limit checks so a paused user who hit a limit cannot
            // continue past it.
            if (isPaused) {
                // 开始继续录音
                isContinued = true;
                // Free user at the one-minute cap: opens the payment page and stays paused.
                if (remainingSeconds == 0 && recordedSeconds == 60) {
                    // 免费会员
                    if (NetworkUtils.isVipUser(BaseApplication.appContext)) {
                        // 开通会员时长用完
                        openRechargePage("实时转写-免费1分钟", 100);
                    } else {
                        openVipPage("实时转写-免费1分钟", 100);
                    }
                    return;
                }
                // Paid time used up, e.g. remaining 120 and recorded 180: shows the time-up dialog
                // and stays paused.
                if (remainingSeconds > 0 && remainingSeconds - recordedSeconds + 60 == 0) {
                    RecordStatusDialog recordStatusDialog = new RecordStatusDialog(context);
                    recordStatusDialog.state = 3;
                    recordStatusDialog.setOnDurationClickListener(() -> onDurationExhausted());
                    recordStatusDialog.show();
                    return;
                }
                // A new transcriber session starts before the recorder resumes.
                startTranscriber();
                recorder.resume();
            } else {
                // A new recording: fresh file name, cleared save flag, and the next lrc URL
                // creates a new record.
                isContinued = false;
                // 开始新录音
                recordFileName = "录音-" + AppUtils.formatTime(System.currentTimeMillis(), DateFormat.ALL_TIME_HMS);
                pendingAction = "";
                isUploaded = false;
                if (!FileUtils.exists(saveDir)) {
                    FileUtils.createDir(saveDir);
                }
                // The lrc file is named after the audio file, inside saveDir created just above if
                // absent.
                lrcPath = saveDir + "/" + recordFileName + ".lrc";
                remainingSeconds = NetworkUtils.getRemainingSeconds(BaseApplication.appContext);
                startTranscriber();
                recorder.startRecording(recordFileName, recordModel);
                HashMap<String, Object> map = new HashMap<>();
                map.put("record_model", recordModel);
                MobclickAgent.onEventObject(BaseApplication.appContext, "record_model", map);
            }
            // Non-VIP users see the tip again whenever recording runs.
            if (!NetworkUtils.isVipUser(context)) {
                tvTips.setVisibility(View.VISIBLE);
                ivCloseTips.setVisibility(View.VISIBLE);
            }
            tvSave.setVisibility(View.GONE);
            ivRecord.setImageResource(R.drawable.audio_record_pause);
            isRecording = true;
            isPaused = false;
            timerStopped = false;
            // Removing first keeps only one timer chain when starting from any state.
            uiHandler.removeCallbacks(timerRunnable);
            uiHandler.postDelayed(timerRunnable, 1000);
        }
    }

    /**
     * Returns to idle: stops the recorder and transcriber, clears the timer, text and stored
     * transcript, and sets isReset so a late session-end message also clears the screen.
     */
    public void resetRecording() {
        isReset = true;
        isRecording = false;
        isContinued = false;
        isPaused = false;
        timerStopped = true;
        // Stops and finishes the file; the save chain, if pendingAction is "save", depends on what
        // follows this stop.
        recorder.stop();
        elapsedSeconds = 0;
        ivRecord.setImageResource(R.drawable.audio_record_normal);
        tvSave.setVisibility(View.GONE);
        audioView.reset();
        tvTimer2.setText(AppUtil.formatElapsedHms(elapsedSeconds * 1000));
        if (transcriber != null) {
            transcriber.stop();
        }
        etTransfer.setText("");
        // Removing the stored transcript keeps the next handler from restoring old text.
        NetworkUtils.remove(BaseApplication.appContext, "realtime_transfer");
        NetworkUtils.remove(BaseApplication.appContext, "temp_time");
        uiHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Request code 200 returns to an onActivityResult case that does nothing.
     */
    public void openVipForRemainingHour() {
        // 剩余1小时时引导开通会员或充值
        if (NetworkUtils.isVipUser(BaseApplication.appContext)) {
            // 会员用户跳转充值
            openRechargePage("实时转写-剩余1小时", 200);
        } else {
            openVipPage("实时转写-剩余1小时", 200);
        }
    }

    /**
     * Request code 300 returns to onActivityResult, which resumes if the new balance exceeds
     * recorded time.
     */
    public void onDurationExhausted() {
        // 时长用完时引导开通会员或充值
        if (NetworkUtils.isVipUser(BaseApplication.appContext)) {
            // 会员用户跳转充值
            openRechargePage("实时转写-时长已用完", 300);
        } else {
            openVipPage("实时转写-时长已用完", 300);
        }
    }

    /**
     * The cancel side is labelled to end the recording, so onCancel resets without saving;
     * onConfirm leaves recording as it was.
     */
    public final void showExitConfirm() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.titleText = "录音未保存，您确定要结束录音吗？";
        confirmDialog.confirmText = "取消";
        confirmDialog.cancelText = "结束录音";
        confirmDialog.setOnClickBottomListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                pendingAction = "";
                resetRecording();
                AppUtils.reportRecordButton("结束录音");
            }
            @Override
            public void onConfirm() {
            }
        });
        confirmDialog.show();
    }

    /**
     * Uses the token stored by the token observer, with partial results, punctuation and inverse
     * text normalization on; results reach a new TranscribeHandler through TranscriberCallback.
     */
    public final void startTranscriber() {
        String token = NetworkUtils.getString(BaseApplication.appContext, "access_token");
        transcribeHandler = new TranscribeHandler(this);
        TranscriberCallback callback = new TranscriberCallback(transcribeHandler);
        transcriber = nlsClient.createTranscriberRequest(callback);
        transcriber.setToken(token);
        transcriber.setAppkey("YOUR_APP_KEY");
        transcriber.enableIntermediateResult(true);
        transcriber.enablePunctuationPrediction(true);
        transcriber.enableInverseTextNormalization(true);
        transcriber.start();
    }

    /**
     * The params map travels as the "key_data" extra; requestVip comes back as requestCode in
     * onActivityResult.
     */
    public final void openVipPage(String type, int requestVip) {
        Intent intent = new Intent(context, OpenVipActivity.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("page_source", "record");
        params.put("analytics_source", type);
        intent.putExtra("key_data", params);
        startActivityForResult(intent, requestVip);
    }

    /**
     * Same extras as openVipPage but opens recharge; rechargePay is the request code returned to
     * onActivityResult.
     */
    public final void openRechargePage(String type, int rechargePay) {
        Intent intent = new Intent(RealTimeActivity.this, RechargeActivity.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("page_source", "record");
        params.put("analytics_source", type);
        intent.putExtra("key_data", params);
        startActivityForResult(intent, rechargePay);
    }

    /**
     * Static so the timer can show the state-3 dialog; its button calls onDurationExhausted.
     */
    public static void showTimeUpDialog(RealTimeActivity activity) {
        RecordStatusDialog recordStatusDialog = new RecordStatusDialog(activity.context);
        recordStatusDialog.state = 3;
        recordStatusDialog.setOnDurationClickListener(() -> activity.onDurationExhausted());
        recordStatusDialog.show();
    }

    /**
     * Stores b as the save flag first, so the upload chain reads it. A missing file is created; an
     * empty file yields a generated URL posted straight to lrcUrl, a filled one is handed to
     * uploadLrc.
     */
    public static void prepareLrcFile(RealTimeActivity activity, String lrcPath, boolean b) {
        activity.shouldSaveAfterUpload = b;
        File file = new File(lrcPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (file.length() == 0) {
            //md5方式来命名新的文件
            long nowTime = System.currentTimeMillis();
            String nominalPath;
            String transientName = AppUtil.newUuid() + nowTime;
            String newFileName = new Md5Util().md5(transientName) + ".lrc";
            nominalPath = "recordfile/lrc/" + AppUtils.formatTime(nowTime, DateFormat.ALL_TIME_H)
                    + "/" + newFileName;
            String uploadUrl = AppConfig.baseUrl + nominalPath;
            // postValue delivers to fileUploadObserver on the main thread.
            activity.lrcViewModel.lrcUrl.postValue(uploadUrl);
        } else {
            // 文件已有内容时上传
            activity.lrcViewModel.uploadLrc(lrcPath);
        }
    }

    /**
     * 持有Activity弱引用，在主线程更新转写结果
     */
    public static class TranscribeHandler extends Handler {

        /**
         * Weak so a pending message does not keep a finished activity alive; handleMessage drops
         * messages once it is cleared.
         */
        public WeakReference<RealTimeActivity> activityRef;
        /**
         * Text of all finished sentences; partial results are drawn after it without being added.
         */
        public StringBuilder allTranscript;

        public TranscribeHandler(RealTimeActivity activity) {
            activityRef = new WeakReference<>(activity);
            // Continues from the text saved when the previous session ended, so text survives
            // pause and resume.
            String transcribe = NetworkUtils.getString(BaseApplication.appContext, "realtime_transfer");
            if (!TextUtils.isEmpty(transcribe)) {
                allTranscript = new StringBuilder(transcribe);
            } else {
                allTranscript = new StringBuilder();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Failure messages carry no object and stop here.
            if (msg.obj == null || activityRef.get() == null) {
                return;
            }
            String message = (String) msg.obj;
            if (!"".equals(message)) {
                JSONObject jsonObject = JSON.parseObject(message);
                if (jsonObject.containsKey("payload")) {
                    String sentence = jsonObject.getJSONObject("payload").getString("result");
                    long beginTime = jsonObject.getJSONObject("payload").getLongValue("begin_time");
                    long sentenceEndTime = jsonObject.getJSONObject("payload").getLongValue("time");
                    // Partial result: e.g. 40 finished characters plus a partial sentence colours
                    // characters 40 onward blue.
                    if (msg.what == -1) {
                        // 中间结果，高亮显示正在转写的内容
                        String transcribeResult = allTranscript + sentence;
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(transcribeResult);
                        int highlightColor = Color.parseColor("#014FF9");
                        // 根据 allTranscript 的长度设置颜色范围
                        spannableString.setSpan(new ForegroundColorSpan(highlightColor),
                                allTranscript.length(), spannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (activityRef.get().etTransfer != null) {
                            activityRef.get().etTransfer.setText(spannableString);
                            activityRef.get().etTransfer.setSelection(spannableString.length());
                        }
                    }
                    // Finished sentence, kept only when its time field is not -1.
                    if (msg.what == 0) {
                        // 一句话转写结束
                        if (activityRef.get().isContinued) {
                            beginTime = beginTime + NetworkUtils.getLong(BaseApplication.appContext, "temp_time", 0);
                        }
                        String transcribeResult;
                        if (sentenceEndTime != -1) {
                            String lrcInfo = AppUtil.formatDurationWithSuffix(beginTime, sentence);
                            // 写入lrc文件
                            FileUtils.writeText(lrcInfo, activityRef.get().lrcPath, true);
                            allTranscript.append(sentence);
                            transcribeResult = allTranscript.toString();
                        } else {
                            // A sentence with time -1 is shown but not kept or written.
                            transcribeResult = allTranscript + sentence;
                        }
                        // During a reset the text box is left as resetRecording cleared it.
                        if (!activityRef.get().isReset && activityRef.get().etTransfer != null) {
                            activityRef.get().etTransfer.setText(transcribeResult);
                            activityRef.get().etTransfer.setSelection(transcribeResult.length());
                        }
                    }
                }
            }
            // Session end: the text is saved for the next handler, then dropped from this one.
            if (msg.what == 1) {
                // 一次会话结束，完成转写
                if (!TextUtils.isEmpty(allTranscript)) {
                    NetworkUtils.putString(BaseApplication.appContext, "realtime_transfer", allTranscript.toString());
                }
                allTranscript = new StringBuilder();
                // After a reset the saved text and offset are wiped again, since this message can
                // arrive after resetRecording.
                if (activityRef.get().isReset) {
                    if (activityRef.get().etTransfer != null) {
                        activityRef.get().etTransfer.setText("");
                    }
                    NetworkUtils.remove(BaseApplication.appContext, "realtime_transfer");
                    NetworkUtils.remove(BaseApplication.appContext, "temp_time");
                }
            }
        }
    }

    /**
     * 异步回调监听
     */
    public static class TranscriberCallback implements SpeechTranscriberCallback {

        /**
         * Every callback is forwarded to this handler, which runs on the thread that created it.
         */
        public TranscribeHandler handler;

        public TranscriberCallback(TranscribeHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onTaskFailed(String s, int i) {
            // Sent with no object, so handleMessage ignores it.
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onTranscriptionStarted(String s, int i) {
        }

        @Override
        public void onTranscriptionResultChanged(String s, int i) {
            // Code -1 marks a partial result for the live highlight.
            Message message = new Message();
            // 中间结果
            message.what = -1;
            message.obj = s;
            handler.sendMessage(message);
        }

        @Override
        public void onChannelClosed(String s, int i) {
        }

        @Override
        public void onTranscriptionCompleted(String s, int i) {
            // Code 1 ends the session; handleMessage saves and resets its text on it.
            Message message = new Message();
            // 标识转写最后结果
            message.what = 1;
            message.obj = s;
            handler.sendMessage(message);
        }

        @Override
        public void onSentenceBegin(String s, int i) {
        }

        @Override
        public void onSentenceEnd(String s, int i) {
            // Code 0 marks a finished sentence to be written to the lrc file.
            Message message = new Message();
            // 标识一句话结束
            message.obj = s;
            message.what = 0;
            handler.sendMessage(message);
        }
    }
}
