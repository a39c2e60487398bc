/*
 * Records audio in one of two modes picked by sceneCode. The first is a plain recording; the
 * second is a realtime mode that runs an NlsClient speech transcriber alongside the recorder,
 * shows the live transcript and appends timed lines to an .lrc file. toggleRecord starts, pauses
 * and resumes both the recorder and a once-per-second timerTask, and stopRecord ends the session;
 * recorder events go to listener classes that are handed this activity. In realtime mode the timer
 * enforces the free minute and the remaining-time limits, and every 60 seconds it passes the .lrc
 * file to prepareLrcFile. The URL that results drives a chain of LiveData observers: create or
 * update the audio record, place a billing order, then exit on a save. Transcriber callbacks
 * become Handler messages, so TranscriptHandler rebuilds the transcript on the handler's thread
 * and stores it through NetworkUtils under realtime_transfer across pauses.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.Manifest;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.event.UpdateUserInfoEvent;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.CashOrderResponse;
import com.yz.android.wzx.mvvm.model.CreateAudioRequest;
import com.yz.android.wzx.mvvm.model.UpdateAudioResponse;
import com.yz.android.wzx.mvvm.view.dialog.LanguageDialogFragment;
import com.yz.android.wzx.mvvm.view.dialog.SceneDialogFragment;
import com.yz.android.wzx.mvvm.view.dialog.WordSizeFragment;
import com.yz.android.wzx.widget.AudioView;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordService;

import com.yanzhenjie.permission.AndPermission;
import com.zlw.main.recorderlib.RecordManager;
import app.config.AppConfig;
import api.AppUtils;
import app.ui.callback.DeleteRecordListener;
import app.ui.callback.LanguageSelectListener;
import app.ui.callback.RecognizerAudioListener;
import app.ui.callback.RecordFileListener;
import app.ui.callback.RecordLevelListener;
import app.ui.callback.RecordStateListener;
import app.ui.callback.WaveformListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.RecordStatusDialog;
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
 * Implements the scene dialog's listener so that onSceneSelected can switch between the realtime
 * and plain layouts. Fields are public, and initView hands this activity to several listener
 * classes.
 */
public class RecordActivity extends BaseActivity implements SceneDialogFragment.OnSceneClickListener {
    public static final String TAG = RecordActivity.class.getSimpleName();
    @BindView(R.id.tv_timer)
    public TextView tvTimer1;
    @BindView(R.id.audioView)
    public AudioView audioView;
    @BindView(R.id.tv_del)
    public TextView tvDel;
    @BindView(R.id.tv_save)
    public TextView tvSave;
    @BindView(R.id.tip)
    public TextView tvTips;
    @BindView(R.id.btn_record)
    public ImageView ivRecord;
    @BindView(R.id.tv_scene1)
    public TextView tvSelectScene1;

    @BindView(R.id.iv_close)
    public ImageView ivCloseTips;
    @BindView(R.id.cl_normal)
    public ConstraintLayout clNormal;
    @BindView(R.id.cl_realtime)
    public ConstraintLayout clRealtime;
    @BindView(R.id.tv_timer2)
    public TextView tvTimer2;
    @BindView(R.id.et_realtime)
    public EditText etTransfer;
    @BindView(R.id.tv_scene2)
    public TextView tvSelectScene2;
    @BindView(R.id.tv_language)
    public TextView tvLanguage;
    @BindView(R.id.view_arrow1)
    public View viewArrow1;
    @BindView(R.id.view_arrow2)
    public View viewArrow2;
    /**
     * These four are registered with observeForever, so they are kept in fields: onDestroy must
     * remove them by the same reference.
     */
    public Observer<String> savedPathObserver;
    public Observer<List<AudioResponse>> audioListObserver;
    public Observer<UpdateAudioResponse> updateAudioObserver;
    public Observer<CashOrderResponse> cashOrderObserver;

    /**
     * Shared singleton from RecordManager.getInstance(); initView configures it once per screen,
     * and every start, pause, resume and stop goes through it.
     */
    public RecordManager recorder;

    public TokenViewModel tokenViewModel;
    public AudioViewModel lyricViewModel;
    public AudioViewModel2 audioViewModel;
    public OrderViewModel orderViewModel;
    /**
     * While a session runs, recording and paused are never both true; both false means idle or
     * stopped. finished is set only by stopRecord and cleared by the next toggleRecord, and
     * TranscriptHandler reads it to decide whether to clear the transcript.
     */
    public boolean recording = false;
    public boolean resuming = false;//是否是从恢复录制的状态继续录制，非首次录制
    public boolean paused = false;
    public boolean finished = false;
    public String language = "中文";
    public String pendingAction = "";//等待操作（保存,点击返回键退出）
    /**
     * The default is "realtime", so the screen opens in realtime mode; isRealtime compares against
     * this value.
     */
    public String sceneCode = "realtime";
    public String sceneName = "实时转写";
    /**
     * Set from the first audio record returned after an upload; later updates and billing orders
     * refer to this id.
     */
    public String audioWkid = "";
    public String recordDir = FileUtils.LRC_DIR;//lrc文件存放路径
    public AudioResponse currentAudio;
    public boolean realtimeFinished = false;//实时转写录音是否已保存

    public int uploadSeconds = 0;//上传计费时录音时长


    /**
     * Refreshed from NetworkUtils in onResume, in onActivityResult and at each first start. A
     * value of 0 means only the free minute may be recorded.
     */
    public int remainingSeconds = 0;

    //lrc上传后是否保存并退出页面
    public boolean savePending = false;

    /**
     * Created while the activity is constructed, so it posts to the main looper; timerTask
     * reschedules itself through it.
     */
    public Handler handler = new Handler();

    @Override
    public void initView() {
        // The realtime title and the word-size icon are shown first, matching the default
        // sceneCode.
        initTitleBarWithIcon("录音实时转写", R.mipmap.ic_word_size, View.VISIBLE);
        AndPermission.with(this).runtime()
                .permission(new String[]{Manifest.permission.RECORD_AUDIO})
                .start();

        recorder = RecordManager.getInstance();
        // Each setting below reads the current config, edits it and writes it back. The second
        // read therefore already carries the 16000 Hz sample rate before 16-bit PCM encoding is
        // added.
        recorder.init(BaseApplication.getInstance(), false);

        recorder.changeFormat(RecordConfig.RecordFormat.MP3);
        RecordConfig sampleRateConfig = recorder.getRecordConfig();
        sampleRateConfig.setSampleRate(16000);
        recorder.changeRecordConfig(sampleRateConfig);
        RecordConfig channelConfig = recorder.getRecordConfig();
        channelConfig.setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT);
        recorder.changeRecordConfig(channelConfig);
        recorder.changeRecordDir(FileUtils.RECORD_DIR);
        // All five listeners get this activity, so they can read and change its public state on
        // recorder events.
        recorder.setRecordStateListener(new RecordStateListener(this));
        recorder.setRecordResultListener(new RecordFileListener(this));
        recorder.setRecordSoundSizeListener(new RecordLevelListener(this));
        recorder.setRecordDataListener(new RecognizerAudioListener(this));
        recorder.setRecordFftDataListener(new WaveformListener(this));

        nlsClient = new NlsClient();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("非会员最多录制1分钟哦~~开通会员，永久免费使用！");
        // The span covers character indexes 13 up to 17 of the tip text, and tapping that part
        // opens the VIP page with request code 200, which onActivityResult does not handle.
        sb.setSpan(new HighlightLinkSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openVipPage("实时转写-top提示", 200);
            }
        }, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(sb);

        // Clearing the saved transcript and time offset keeps text from an earlier screen out of
        // the new TranscriptHandler.
        NetworkUtils.remove(BaseApplication.appContext, "realtime_transfer");
        NetworkUtils.remove(BaseApplication.appContext, "temp_time");
        //设置字号
        int wordSize = NetworkUtils.getInt(context, "word_size", 1);
        if (wordSize == 0) {
            etTransfer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small));
        } else if (wordSize == 2) {
            etTransfer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium));
        } else {
            etTransfer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large));
        }
    }

    @Override
    public void initPresenter() {

        // NewInstanceFactory builds each ViewModel with its no-argument constructor, and each one
        // is scoped to this activity.
        tokenViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(TokenViewModel.class);
        lyricViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);
        audioViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel2.class);
        orderViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(OrderViewModel.class);

        // A token arrives only after onViewClicked requested it. The expiry and token are stored
        // first, because startTranscriber, reached through toggleRecord, reads access_token back
        // from NetworkUtils.
        tokenViewModel.tokenLiveData.observe(this, tokenResponse -> {
            long expiretime = tokenResponse.getExpiretime();
            String token = tokenResponse.getToken();
            if (expiretime > 0) {
                NetworkUtils.put(BaseApplication.appContext, "expire_time", expiretime);
            }
            if (!TextUtils.isEmpty(token)) {
                NetworkUtils.put(BaseApplication.appContext, "access_token", token);
                toggleRecord();
            } else {
                ToastUtil.showErrorToast(this, "实时录音鉴权失败，请稍后重试");
            }

        });

        // Errors with code 999 produce no toast; every other error shows its message.
        tokenViewModel.errorLiveData.observe(this, errorBean -> {
            if (errorBean.getErrorCode() != 999)
                ToastUtil.showErrorToast(this, errorBean.getErrorMsg());
        });

        tokenViewModel.loadingLiveData.observe(this, aVoid -> {
            hideLoadingDialog();
        });


        // Runs each time lrcUrl changes: after an .lrc upload, or directly from prepareLrcFile
        // when the file is empty. path is that .lrc URL.
        savedPathObserver = path->{
            // Rebuilds the audio file path from fileName and the recorder's current format
            // extension inside RECORD_DIR.
            String filePath = FileUtils.RECORD_DIR + fileName + RecordService.getRecordConfig().getFormat().getExtension();
            File file = new File(filePath);

            if ((realtimeFinished)) {//实时转写
                //保存时按实际录音秒数计费，否则按满1分钟计费
                if (savePending) {
                    // Only the part past the last full minute is billed here, because every full
                    // minute was already billed at 60 by the periodic uploads. For example, 135
                    // seconds bills 15. A multiple of 60 gives 0, and updateAudioObserver then
                    // places no order.
                    uploadSeconds = (sessionSeconds) % 60;
                } else {
                    uploadSeconds = 60;
                }

                // getAudioDuration is divided by 1000, so a 2999 ms file reports 2 seconds.
                int audioDuration = AppUtils.getAudioDuration(file.getPath()) / 1000;
                // With realtimeFinished true a record already exists, so this updates audioWkid.
                // The result reaches updateAudioObserver, which bills uploadSeconds.
                audioViewModel.createAudio(this, audioWkid, "", "1", "", "", "", "", "", "",
                        path, String.valueOf(audioDuration), "");
            } else {//普通录音
                // Also runs for the first realtime upload, before realtimeFinished is set, so that
                // upload creates the record without a billing order.
                uploadSeconds = 0;
                if (file.exists()) {
                    uploadAudio(false, file, path, "2");
                }
            }
        };
        // observeForever keeps delivering while another page such as the VIP page is in front, so
        // an upload that finishes then still continues the chain.
        lyricViewModel.lrcUrl.observeForever(savedPathObserver);


        // Only the first element of the returned list is used; an empty list would fail at get(0).
        audioListObserver = audios -> {
            currentAudio = audios.get(0);
            audioWkid = currentAudio.getWkid();
            if (isRealtime()) {
                // From here on savedPathObserver treats further realtime uploads as updates of
                // audioWkid.
                realtimeFinished = true;
                AppUtils.reportCreateType("实时转写");
                AppUtils.reportAudioSource("2");
            } else {
                AppUtils.reportCreateType("录音");
            }
            // pendingAction is "save" only when the save button started the stop, so this branch
            // exits only after a save and never after a plain stop.
            if ("save".equals(pendingAction)) {
                ToastUtil.showCustomToast(getResources().getString(R.string.save_success));
                exitActivity();//保存到本地后直接退出界面
            }
        };

        audioViewModel.audioListLiveData.observeForever(audioListObserver);

        // Follows every update of an existing record and decides whether a billing order is
        // placed.
        updateAudioObserver = response -> {
            // No order is made for zero seconds, which covers ordinary recordings and a realtime
            // save that lands on a full minute; that save ends as a billed one does.
            if (uploadSeconds > 0) {
                // Bills uploadSeconds for audioWkid, using the name of currentAudio; the order
                // result arrives at cashOrderObserver.
                orderViewModel.createOrder(this, "0", "0", "4", "", String.valueOf(uploadSeconds),
                        audioWkid, currentAudio.getWkname(), "");
            } else if (savePending) {
                cashOrderObserver.onChanged(null);
            }
        };
        audioViewModel.updateAudioLiveData.observeForever(updateAudioObserver);

        // Called with a real order response, or with null from updateAudioObserver, and the
        // response itself is not read. The event is posted in both cases, and the screen exits
        // only when the upload belonged to a save.
        cashOrderObserver = response -> {
            EventBus.getDefault().post(new UpdateUserInfoEvent(true, false));
            if (savePending) {
                ToastUtil.showCustomToast(getResources().getString(R.string.save_success));
                exitActivity();//保存到本地后直接退出界面
            }
        };
        orderViewModel.cashOrderLiveData.observeForever(cashOrderObserver);

        audioViewModel.errorLiveData.observe(this, errorBean -> {
            if (errorBean.getErrorCode() != 999)
                ToastUtil.showErrorToast(this, errorBean.getErrorMsg());
        });

        audioViewModel.loadingLiveData.observe(this, aVoid -> {
            hideLoadingDialog();
        });

    }

    @Override
    public void onTitleIconClick() {
        // The dialog gets an empty Bundle, so it receives no current size.
        WordSizeFragment wordSizeFragment = new WordSizeFragment();
        Bundle args = new Bundle();
        wordSizeFragment.setArguments(args);
        // Same mapping as in initView: 0 is small, 2 is medium, anything else is large. Each
        // choice is reported and then stored so the next screen starts with it.
        wordSizeFragment.setOnWordSizeClickListener(wordSize -> {
            if (wordSize == 0) {
                etTransfer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small));
                AppUtils.reportRecordButton("较小字号");
            } else if (wordSize == 2) {
                etTransfer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium));
                AppUtils.reportRecordButton("默认字号");
            } else {
                etTransfer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large));
                AppUtils.reportRecordButton("较大字号");
            }
            NetworkUtils.put(context, "word_size", wordSize);
        });
        wordSizeFragment.show(getSupportFragmentManager(), "WordSizeFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-read first, because the VIP or recharge page may have added time.
        remainingSeconds = NetworkUtils.getRemainingSeconds(BaseApplication.appContext);
        switch (requestCode) {
            // Code 100 comes from the free-minute stop. Recording resumes only if time was bought,
            // and toggleRecord then takes its resume path because paused is still true.
            case 100:
                if (resultCode == RESULT_OK) {
                    if (remainingSeconds > 0) {
                        if (AppUtils.isNetworkAvailable(context)) {
                            toggleRecord();//继续实时转写
                        } else {
                            ToastUtil.showErrorToast(this,"对不起，网络可能开小差了~");
                        }
                    }
                }
                break;
            // Code 300 comes from the used-up dialog. The extra check requires that
            // remainingSeconds now exceeds sessionSeconds: with remainingSeconds 600 and
            // sessionSeconds 660 nothing resumes.
            case 300:
                if (resultCode == RESULT_OK) {
                    if (remainingSeconds > 0 && (remainingSeconds - sessionSeconds > 0)) {
                        if (AppUtils.isNetworkAvailable(context)) {
                            toggleRecord();//继续实时转写
                        } else {
                            ToastUtil.showErrorToast(this,"对不起，网络可能开小差了~");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Static and given the activity so that it can be called from outside this class. isSave is
     * stored in savePending, which the observers read to pick 60 seconds or the final remainder
     * and to decide whether to exit.
     */
    public static void prepareLrcFile(RecordActivity activity, String lrcPath, boolean isSave) {
        activity.savePending = isSave;
        File file = new File(lrcPath);
        // If the transcriber has written nothing yet, the file may not exist; an empty one is
        // created so that the length check below has a file to measure.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With no content, a unique name is built from the MD5 of a new UUID plus the current
        // millis. It is placed under recordfile/lrc/ and a time folder, and set on lrcUrl just as
        // an upload result would be, so savedPathObserver runs the same way.
        if (file.length() == 0) {//没有转写内容时直接生成lrc地址，不上传文件
            long timeMillis = System.currentTimeMillis();
            String join =  AppUtil.newUuid()+timeMillis;
            String fileName = new Md5Util().md5(join) + ".lrc";
            String relativePath = "recordfile/lrc/" + AppUtils.formatTime(timeMillis, DateFormat.ALL_TIME_H) + "/" + fileName;
            String fullUrl=AppConfig.baseUrl +  relativePath;
            // setValue requires the main thread; the timer calls this method through the
            // main-looper handler.
            activity.lyricViewModel.lrcUrl.setValue(fullUrl);
        } else {
            // Uploading a non-empty file posts the resulting URL to lrcUrl later, and that again
            // reaches savedPathObserver.
            activity.lyricViewModel.uploadLrc(lrcPath);

        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public void onDestroy() {
        if (transcriber != null) {
            transcriber.stop();
        }
        nlsClient.release();

        handler.removeCallbacks(timerTask);
        if (recording || paused) {
            recorder.stop();
        }

        // Each null check covers a destroy that happens before initPresenter assigned the
        // observer.
        if (savedPathObserver != null) {
            lyricViewModel.lrcUrl.removeObserver(savedPathObserver);
        }
        if (audioListObserver != null) {
            audioViewModel.audioListLiveData.removeObserver(audioListObserver);
        }
        if (updateAudioObserver != null) {
            audioViewModel.updateAudioLiveData.removeObserver(updateAudioObserver);
        }
        if (cashOrderObserver != null) {
            orderViewModel.cashOrderLiveData.removeObserver(cashOrderObserver);
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                (recording || paused) && TextUtils.isEmpty(pendingAction)) {
            showStopConfirmDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tip is hidden for VIP users in realtime mode. For other users it stays as
        // onSceneSelected or the layout left it.
        remainingSeconds = NetworkUtils.getRemainingSeconds(BaseApplication.appContext);
        if (isRealtime() && NetworkUtils.isVip(BaseApplication.appContext)){
            tvTips.setVisibility(View.GONE);
            ivCloseTips.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_record, R.id.tv_del, R.id.tv_save, R.id.iv_close, R.id.tv_scene1, R.id.tv_scene2,
            R.id.tv_language})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivRecord:
                // isFastClick filters out repeated taps, so a double tap cannot start and pause in
                // one go.
                if (!ClickGuard.isFastClick()) {
                    if (isRealtime()) {//实时转写
                        if (AppUtils.isNetworkAvailable(context)) {
                            // When isSubscriptionActive is false, a token is fetched first, and
                            // the token observer calls toggleRecord once the token arrives.
                            if (AppUtil.isSubscriptionActive()) {
                                toggleRecord();
                            } else {
                                showLoadingDialog("初始化...");
                                tokenViewModel.fetchToken(this);
                            }
                        } else {
                            ToastUtil.showErrorToast(this,"对不起，网络可能开小差了~");
                        }
                    } else {//正常录音
                        toggleRecord();
                    }

                }
                break;
            case R.id.tvDel:
                // The labels are swapped: the confirm button reads cancel and the cancel button
                // reads delete, so DeleteRecordListener acts through onCancel.
                ConfirmDialog deleteDialog = new ConfirmDialog(context);
                deleteDialog.titleText = "录音未保存，您确定要删除录音吗？";
                deleteDialog.confirmText = "取消";
                deleteDialog.cancelText = "删除";
                deleteDialog.setOnClickBottomListener(new DeleteRecordListener(this));
                deleteDialog.show();
                break;
            case R.id.tvSelectScene1:
            case R.id.tvSelectScene2:
                // The current sceneCode is passed so the dialog can mark it; the choice comes back
                // through onSceneSelected.
                SceneDialogFragment sceneSelectFragment = new SceneDialogFragment();
                Bundle sceneArgs = new Bundle();
                sceneArgs.putString("scene_code", sceneCode);
                sceneSelectFragment.setArguments(sceneArgs);
                sceneSelectFragment.setOnSceneClickListener(this);
                sceneSelectFragment.show(getSupportFragmentManager(), "SceneDialogFragment");
                break;
            case R.id.tvLanguage:
                openLanguageSelect(language);
                break;
            case R.id.ivCloseTips:
                tvTips.setVisibility(View.GONE);
                ivCloseTips.setVisibility(View.GONE);

                break;
            case R.id.tvSave:
                // elapsedSeconds counts the ticks of the current session, so a save is refused
                // until three timer ticks have passed.
                if (elapsedSeconds < 3) {
                    ToastUtil.showErrorToast(this, "录音时长不能低于3秒");
                    return;
                }
                // pendingAction is set before stopRecord so that the observers reached after the
                // stop see "save" and exit the screen.
                pendingAction = "save";//待保存处理
                stopRecord();
                AppUtils.reportRecordButton("保存音频");
                break;
        }
    }

    @Override
    public void onNavigationClick() {
        if (TextUtils.isEmpty(pendingAction) && (recording || paused)) {
            showStopConfirmDialog();
        } else {
            exitActivity();
        }
    }

    /**
     * The current language preselects an entry; LanguageSelectListener receives this activity to
     * apply the choice.
     */
    private void openLanguageSelect(String language) {
        LanguageDialogFragment languageSelectFragment = new LanguageDialogFragment();
        Bundle args = new Bundle();
        args.putString("selected_language", language);
        languageSelectFragment.setArguments(args);
        languageSelectFragment.setOnClickLanguageListener(new LanguageSelectListener(this));
        languageSelectFragment.show(getSupportFragmentManager(), "LanguageDialogFragment");
    }


    /**
     * Runs once per second while recording. It re-posts itself only at the end of the branch where
     * stopped is false, so pausing or stopping ends the chain.
     */
    public Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Applies in both modes. Losing the network pauses through toggleRecord, which sets
            // stopped, so the chain does not re-post.
            if(!AppUtils.isNetworkAvailable(getActivityContext(RecordActivity.this))){
                ToastUtil.showErrorToast(RecordActivity.this,"对不起，网络可能开小差了~");
                toggleRecord();
            }else {
                if (!stopped) {
                    // sessionSeconds mirrors elapsedSeconds while ticking but is not reset by
                    // stopRecord, so the limit checks in toggleRecord and onActivityResult still
                    // see the last session's count.
                    sessionSeconds = ++elapsedSeconds;
                    if (isRealtime()) {//实时转写
                        // formatElapsedHms takes milliseconds, hence the multiplication.
                        tvTimer2.setText(AppUtil.formatElapsedHms(elapsedSeconds * 1000));
                        // With no paid time, the 60th tick pauses and opens the recharge page for
                        // VIPs or the VIP page for others, both with request code 100.
                        if (remainingSeconds == 0 && sessionSeconds == 60) {//没有剩余时长时只能录制1分钟
                            toggleRecord();
                            if (NetworkUtils.isVip(BaseApplication.appContext)) {
                                openRechargePage("实时转写-免费1分钟",100);
                            } else {
                                openVipPage("实时转写-免费1分钟", 100);
                            }
                        }
                        //剩余实时转写时长提醒
                        if (remainingSeconds > 0 && (remainingSeconds - sessionSeconds == 60 * 60)) {
                            // Fires once when exactly one hour of paid time remains: with
                            // remainingSeconds 3700 this happens at sessionSeconds 100. The
                            // dialog's button leads to request code 200.
                            RecordStatusDialog dialog = new RecordStatusDialog(context);
                            dialog.state = 2;
                            dialog.setOnDurationClickListener(() -> {
                                showRemainingHourVip();
                            });
                            dialog.show();
                        }
                        //剩余时长用完时停止实时转写并显示时长用完弹窗
                        if (remainingSeconds > 0 && (remainingSeconds - sessionSeconds + 60 == 0)) {
                            // The outer test holds when sessionSeconds equals remainingSeconds
                            // plus the free 60, so remainingSeconds 300 stops at sessionSeconds
                            // 360. When remainingSeconds is 60, control falls through to the
                            // upload check and the re-post; otherwise it returns at once, skipping
                            // both.
                            if (remainingSeconds == 60) {
                                toggleRecord();
                                showDurationDialog(RecordActivity.this);
                            } else {
                                toggleRecord();
                                showDurationDialog(RecordActivity.this);
                                return;
                            }
                        }

                        //每60秒上传一次lrc文件
                        if (elapsedSeconds > 0 && elapsedSeconds % 60 == 0) {
                            // Each full minute of elapsedSeconds (60, 120 and so on) hands the
                            // .lrc file over without saving. The savedPathObserver chain then
                            // bills 60 seconds once a record exists.
                            prepareLrcFile(RecordActivity.this, lrcPath, false);
                        }
                    } else {//普通录音
                        tvTimer1.setText(AppUtil.formatElapsedHms(elapsedSeconds * 1000));
                    }
                    // Reschedules this same Runnable, keeping a single one-second chain.
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Used as a three-way switch. While recording it pauses; while paused it resumes unless a time
     * limit is reached; otherwise it starts a new session.
     */
    public final void toggleRecord(){
        finished = false;
        // The transcriber is stopped on pause and a new one is started on resume, because a
        // SpeechTranscriber here is created per run. The delete button is offered only in plain
        // mode.
        if (recording) {//点击事件变为暂停录制
            paused = true;
            recording = false;
            stopped = true;
            recorder.pause();
            ivRecord.setImageResource(R.mipmap.ic_record_stop);
            tvSave.setVisibility(View.VISIBLE);
            if (isRealtime()){
                if (transcriber != null) {
                    transcriber.stop();
                }
            } else {
                tvDel.setVisibility(View.VISIBLE);
            }
        } else {//点击事件变为录制
            if (paused) {//经历了暂停，才是继续录制

                // resuming tells TranscriptHandler to add the stored temp_time to sentence begin
                // times.
                resuming = true;
                if (isRealtime()) {//实时转写
                    // Both limit checks return before recorder.resume, leaving paused true so that
                    // a later call, for example from onActivityResult, can try again.
                    if (remainingSeconds == 0 && sessionSeconds == 60) {//没有剩余时长且已录满1分钟，去开通或充值
                        if (NetworkUtils.isVip(BaseApplication.appContext)) {
                            openRechargePage("实时转写-免费1分钟",100);
                        } else {
                            openVipPage("实时转写-免费1分钟", 100);
                        }
                        return;
                    }
                    // Same used-up test as timerTask: remainingSeconds 300 with sessionSeconds 360
                    // shows the state 3 dialog, whose button leads to request code 300.
                    if (remainingSeconds > 0 && (remainingSeconds - sessionSeconds + 60 == 0)) {
                        RecordStatusDialog dialog = new RecordStatusDialog(context);
                        dialog.state = 3;
                        dialog.setOnDurationClickListener(() -> {
                            showDurationUsedUpVip();
                        });
                        dialog.show();
                        return;
                    }
                    startTranscriber();
                }

                recorder.resume();
            } else {//第一次录制
                // A fresh session clears any pending save. fileName becomes the shared base name
                // for the audio file and the .lrc file.
                pendingAction = "";//待保存处理
                resuming = false;
                fileName = "录音-" + AppUtils.formatTime(System.currentTimeMillis(), DateFormat.ALL_TIME_HMS);//录音文件名
                if (isRealtime()) {//实时转写
                    pendingAction = "";//待保存处理
                    realtimeFinished = false;

                    if (!FileUtils.isFolderExists(recordDir)) {
                        FileUtils.createDirectory(recordDir);
                    }

                    // lrcPath is what TranscriptHandler appends to and what timerTask passes to
                    // prepareLrcFile.
                    lrcPath = recordDir + "/" + fileName + ".lrc";
                    // Read again right before starting, so the free-minute and used-up checks use
                    // current paid time.
                    remainingSeconds = NetworkUtils.getRemainingSeconds(BaseApplication.appContext);
                    startTranscriber();
                }
                // The scene name is passed to the recorder with the file name and is also sent as
                // the record_model analytics value.
                recorder.startRecording(fileName,sceneName);
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("record_model", sceneName);
                MobclickAgent.onEventObject(BaseApplication.appContext, "record_model",paramMap);
            }
            // Hides the scene picker once recording starts; stopRecord and onSceneSelected show it
            // again.
            if (isRealtime()) {
                tvSelectScene2.setVisibility(View.GONE);
                viewArrow2.setVisibility(View.GONE);
                tvTimer2.setVisibility(View.VISIBLE);
            } else {
                tvSelectScene1.setVisibility(View.GONE);
                viewArrow1.setVisibility(View.GONE);
            }
            tvDel.setVisibility(View.GONE);
            tvSave.setVisibility(View.GONE);
            ivRecord.setImageResource(R.mipmap.ic_record_start);
            recording = true;
            paused = false;
            stopped = false;
            // Removing first guarantees a single timer chain. Without it, a start issued before an
            // old tick fired would count two seconds per second.
            handler.removeCallbacks(timerTask);
            handler.postDelayed(timerTask, 1000);
        }
    }

    /**
     * Ends the session in either mode. recorder.stop lets the recorder finish the file through its
     * listeners, and the UI returns to the idle state.
     */
    public void stopRecord() {

        finished = true;
        recording = false;
        resuming = false;
        paused = false;
        stopped = true;
        recorder.stop();
        // Reset before the timer texts below are set, so they show zero.
        elapsedSeconds = 0;
        ivRecord.setImageResource(R.mipmap.ic_record);
        tvDel.setVisibility(View.GONE);
        tvSave.setVisibility(View.GONE);
        if (isRealtime()) {
            tvSelectScene2.setVisibility(View.VISIBLE);
            viewArrow2.setVisibility(View.VISIBLE);
            tvTimer2.setVisibility(View.INVISIBLE);
            audioView.stopView();//清除UI
            tvTimer2.setText(AppUtil.formatElapsedHms(elapsedSeconds * 1000));
            if (transcriber != null) {
                transcriber.stop();
            }
            // The transcript view and its saved keys are cleared so the next realtime session
            // starts empty; finished, already true, makes TranscriptHandler clear it again on
            // completion.
            etTransfer.setText("");
            NetworkUtils.remove(BaseApplication.appContext, "realtime_transfer");
            NetworkUtils.remove(BaseApplication.appContext, "temp_time");
            NetworkUtils.remove(BaseApplication.appContext, "prev_time");
        } else {
            tvSelectScene1.setVisibility(View.VISIBLE);
            viewArrow1.setVisibility(View.VISIBLE);
            audioView.stopView();//清除UI
            tvTimer1.setText(AppUtil.formatElapsedHms(elapsedSeconds * 1000));
        }

        // Removes a tick that is still pending; stopped is already true, so even a tick that slips
        // through would do nothing.
        handler.removeCallbacks(timerTask);
    }


    /**
     * Plain recording is every sceneCode other than "realtime".
     */
    public final boolean isRealtime() {
        return "realtime".equals(sceneCode);
    }

    /**
     * Extras go in a HashMap under key_data, and the request code decides what onActivityResult
     * does on return: 100 and 300 may resume, 200 does nothing.
     */
    public final void openRechargePage(String analyticsSource,int requestCode) {
        Intent intent = new Intent(this, RechargeActivity.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("page_source", "record");
        params.put("analytics_source", analyticsSource);
        intent.putExtra("key_data", params);
        startActivityForResult(intent, requestCode);
    }

    public final void openVipPage(String analyticsSource, int requestCode) {
        Intent intent = new Intent(context, OpenVipActivity.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("page_source", "record");
        params.put("analytics_source", analyticsSource);
        intent.putExtra("key_data", params);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Static form taking the activity, so timerTask's anonymous class can call it with
     * RecordActivity.this; the button leads to request code 300.
     */
    public static void showDurationDialog(RecordActivity recordActivity) {
        RecordStatusDialog dialog = new RecordStatusDialog(recordActivity.context);
        dialog.state = 3;
        dialog.setOnDurationClickListener(() -> {
            recordActivity.showDurationUsedUpVip();
        });
        dialog.show();
    }

    /**
     * Used by the one-hour warning; VIP users are sent to recharge and others to the VIP page,
     * both with code 200.
     */
    public void showRemainingHourVip() {
        if (NetworkUtils.isVip(BaseApplication.appContext)) {
            openRechargePage("实时转写-剩余1小时",200);
        } else {
            openVipPage("实时转写-剩余1小时", 200);
        }
    }

    /**
     * Used when paid time is spent; code 300 lets onActivityResult resume only if enough time was
     * added.
     */
    public void showDurationUsedUpVip() {
        if (NetworkUtils.isVip(BaseApplication.appContext)) {
            openRechargePage("实时转写-时长已用完",300);
        } else {
            openVipPage("实时转写-时长已用完", 300);
        }
    }

    /**
     * As in the delete dialog, the labels are swapped: onConfirm carries the cancel label and does
     * nothing, while onCancel ends the recording without saving.
     */
    public final void showStopConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.titleText = "录音未保存，您确定要结束录音吗？";
        dialog.confirmText = "取消";
        dialog.cancelText = "结束录音";
        dialog.setOnClickBottomListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                // pendingAction stays empty, so no observer exits the screen after this stop.
                pendingAction = "";//待保存处理
                stopRecord();
                AppUtils.reportRecordButton("结束录音");
            }
        });
        dialog.show();
    }


    /**
     * Replaced on each startTranscriber, so only the newest handler receives the current
     * transcriber's messages.
     */
    public TranscriptHandler transcriptHandler;

    /**
     * Needs access_token to have been stored earlier by the token observer. Each call builds a new
     * handler and transcriber, and the handler reloads the saved realtime_transfer text so resumed
     * text continues from before the pause.
     */
    public final void startTranscriber() {
        String token = NetworkUtils.getString(BaseApplication.appContext, "access_token");
        transcriptHandler = new TranscriptHandler(this);
        TranscriberCallbackImpl callback = new TranscriberCallbackImpl(transcriptHandler);
        transcriber = nlsClient.createTranscriberRequest(callback);
        transcriber.setToken(token);
        transcriber.setAppkey("YOUR_APP_KEY");
        // Intermediate results feed what -1 messages for the live text; punctuation and inverse
        // normalization are turned on for the final sentences.
        transcriber.enableIntermediateResult(true);
        transcriber.enablePunctuationPrediction(true);
        transcriber.enableInverseTextNormalization(true);
        transcriber.start();
    }

    public SpeechTranscriber transcriber;

    public NlsClient nlsClient;
    /**
     * Base name shared by the audio file and the .lrc file; it is set only on a first start.
     */
    public String fileName;
    public String lrcPath;
    /**
     * Gates timerTask: true after a pause or stop, false after a start or resume.
     */
    public boolean stopped = false;
    /**
     * Reset only by stopRecord, so it also counts the time before a pause.
     */
    public int elapsedSeconds = 0;
    public int sessionSeconds = 0;//不用重置

    @Override
    public void onSceneSelected(String sceneCode, String sceneName) {
        this.sceneCode = sceneCode;
        this.sceneName = sceneName;
        if (isRealtime()) {
            initTitleBarWithIcon("录音实时转写", R.mipmap.ic_word_size, View.VISIBLE);
            if (NetworkUtils.isVip(BaseApplication.appContext)) {
                tvTips.setVisibility(View.GONE);
                ivCloseTips.setVisibility(View.GONE);
            } else {
                tvTips.setVisibility(View.VISIBLE);
                ivCloseTips.setVisibility(View.VISIBLE);
            }

            clNormal.setVisibility(View.GONE);
            clRealtime.setVisibility(View.VISIBLE);
            tvTimer2.setVisibility(View.INVISIBLE);
            tvSelectScene2.setVisibility(View.VISIBLE);
            viewArrow2.setVisibility(View.VISIBLE);
            tvLanguage.setVisibility(View.VISIBLE);
            tvTips.setTextColor(getResources().getColor(R.color.color_F52135));
            tvTips.setBackgroundResource(R.color.tip_bg_realtime);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append("非会员最多录制1分钟哦~~开通会员，永久免费使用！");
            sb.setSpan(new HighlightLinkSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openVipPage("实时转写-top提示", 200);
                }
            }, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTips.setMovementMethod(LinkMovementMethod.getInstance());
            tvTips.setText(sb);
            tvSelectScene1.setText(sceneName);
            tvSelectScene2.setText(sceneName);
            // Switching to realtime clears the text and the saved transcript keys, as stopRecord
            // does.
            etTransfer.setText("");
            NetworkUtils.remove(BaseApplication.appContext, "realtime_transfer");
            NetworkUtils.remove(BaseApplication.appContext, "temp_time");
            NetworkUtils.remove(BaseApplication.appContext, "prev_time");

        } else {
            // In plain mode the word-size icon is hidden and the tip becomes a plain instruction
            // without a link.
            initTitleBarWithIcon("录 音", R.mipmap.ic_word_size, View.GONE);

            tvTips.setVisibility(View.VISIBLE);
            ivCloseTips.setVisibility(View.VISIBLE);
            clNormal.setVisibility(View.VISIBLE);
            clRealtime.setVisibility(View.GONE);
            tvTimer2.setVisibility(View.GONE);
            tvSelectScene2.setVisibility(View.GONE);
            viewArrow2.setVisibility(View.GONE);
            tvLanguage.setVisibility(View.GONE);
            tvTips.setText("录音时请尽量保持手机不关屏");
            tvTips.setTextColor(getResources().getColor(R.color.color_A7AAB2));
            tvTips.setBackgroundResource(R.color.tip_bg_record);
            tvSelectScene1.setText(sceneName + "模式");
            tvSelectScene2.setText(sceneName + "模式");
        }
    }


    /**
     * Builds a one-element list, so the JSON sent is an array holding this single recording,
     * tagged with the scene code and the .lrc URL.
     */
    public final void uploadAudio(boolean loadingVisible, File file, String lrcUrl, String sourceType) {
        List<CreateAudioRequest> audios = new ArrayList<>();
        String model = NetworkUtils.getString(context, "transfer_model", "chiandeng");
        // Duration in whole seconds by integer division, as in savedPathObserver.
        int i = AppUtils.getAudioDuration(file.getPath()) / 1000;
        String userId = NetworkUtils.getUserId(BaseApplication.appContext);
        CreateAudioRequest audio = new CreateAudioRequest(fileName, sourceType, i, "",
                file.getPath(), model, userId,
                lrcUrl, sceneCode, "", "");
        audios.add(audio);
        String json = new Gson().toJson(audios);
        // loadingVisible is false from savedPathObserver, so that upload shows no loading dialog.
        setLoadingVisible(loadingVisible);
        audioViewModel.uploadAudioList(RecordActivity.this, json);
    }


    /**
     * Static accessor so timerTask's anonymous class can get the protected context.
     */
    public static Context getActivityContext(RecordActivity activity) {
        return activity.context;
    }

    /**
     * Static nested Handler that holds the activity only through a WeakReference. transcriptBuffer
     * holds only finished sentences; partial text is shown on top of it and never stored.
     */
    public static class TranscriptHandler extends Handler {
        public StringBuilder transcriptBuffer;
        public WeakReference<RecordActivity> activityRef;

        public TranscriptHandler(RecordActivity activity) {
            activityRef = new WeakReference<>(activity);
            // Seeds the buffer with the text saved at the last completion, so a resumed session
            // appends instead of starting empty.
            String realtimeTransfer = NetworkUtils.getString(BaseApplication.appContext, "realtime_transfer");
            if (!TextUtils.isEmpty(realtimeTransfer)) {
                transcriptBuffer = new StringBuilder(realtimeTransfer);
            } else {
                transcriptBuffer = new StringBuilder();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages without a payload string are ignored entirely.
            if (msg.obj == null) {
                return;
            }
            String responseString = (String) msg.obj;
            if (!"".equals(responseString)) {
                // The JSON response is parsed with fastjson, and only the payload object is read.
                JSONObject responseInfo = JSON.parseObject(responseString);
                String headerName = "payload";
                if (responseInfo.containsKey(headerName)) {
                    JSONObject payloadInfo = responseInfo.getJSONObject(headerName);
                    String scResult = payloadInfo.getString("result");
                    // getLongValue yields 0 when a key is missing, so an absent begin_time counts
                    // as the start.
                    long beginTimeLong = payloadInfo.getLongValue("begin_time");
                    long endTimeLong = payloadInfo.getLongValue("time");
                    if (msg.what == -1) {
                        // 拼接到StringBuilder对象
                        String displayText = transcriptBuffer.toString() + scResult;
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(displayText);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#014FF9"));
                        // 将追加的实时转写内容设置为蓝色
                        spannableString.setSpan(colorSpan, transcriptBuffer.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (activityRef.get().etTransfer != null) {
                            activityRef.get().etTransfer.setText(spannableString);
                            activityRef.get().etTransfer.setSelection(spannableString.length());
                        }
                    }
                    /** 一句话结束 */
                    if (msg.what == 0) {
                        // After a resume, the transcriber's times start again from zero, so the
                        // stored temp_time offset is added to keep .lrc times increasing.
                        if (activityRef.get().resuming) {//恢复录制时加上之前累积的时间
                            long tempTime = NetworkUtils.getLong(BaseApplication.appContext, "temp_time", 0);
                            beginTimeLong += tempTime;
                        }
                        // A time of -1 skips the file write and the buffer update; the sentence is
                        // only shown after the buffer.
                        if (endTimeLong != -1) {
                            String formattedBeginTime;
                            formattedBeginTime = AppUtil.formatDurationWithSuffix(beginTimeLong, scResult);

                            // Appends one timed line per finished sentence to the .lrc file that
                            // prepareLrcFile later uploads.
                            FileUtils.writeToFile(formattedBeginTime, activityRef.get().lrcPath, true);
                            String responseSentence = scResult;
                            // A pause of at least 3000 ms starts a new paragraph. If the previous
                            // sentence ended at 10000 and this one begins at 13500, the gap is
                            // 3500 and a newline is added; the first sentence never gets one,
                            // because prev_time is still 0.
                            long currentTime = NetworkUtils.getLong(BaseApplication.appContext, "prev_time", 0);
                            if ((currentTime != 0) && (beginTimeLong - currentTime >= 3000)) {
                                responseSentence = scResult + "\n";
                            }

                            // prev_time stores the end time of this sentence for the next gap
                            // check.
                            NetworkUtils.put(BaseApplication.appContext, "prev_time", endTimeLong);
                            transcriptBuffer.append(responseSentence);
                            scResult = transcriptBuffer.toString();

                        } else {
                            scResult = transcriptBuffer + scResult;
                        }

                        // Skipped once stopRecord has run, so a late sentence does not refill the
                        // cleared view.
                        if (!activityRef.get().finished) {
                            String displayText;
                            // Empty or "null" text shows an empty view.
                            if (scResult == null || scResult.length() == 0 || "null".equals(scResult.trim())) {
                                displayText = "";
                            } else {
                                // Paragraphs of at most 150 characters are kept as they are,
                                // except the last one. The last paragraph and any longer one are
                                // re-split at 。 and wrapped.
                                StringBuilder lines = new StringBuilder();
                                String[] paragraphs = scResult.split("\n");
                                for (int i = 0; i < paragraphs.length; i++) {
                                    String paragraph = paragraphs[i];
                                    if (paragraph.length() <= 150 && i != paragraphs.length - 1) {
                                        lines.append(paragraph + "\n");
                                    } else {
                                        //超过150字的段落和最后一段按句号重新分行
                                        String[] sentences = paragraph.split("。");
                                        // current collects sentences until it passes 150
                                        // characters, then it is moved to wrapped with a newline.
                                        // With pieces of 100 and 80 characters, the first makes
                                        // 101 and waits, and the second makes 182, which is
                                        // flushed.
                                        StringBuilder current = new StringBuilder();
                                        StringBuilder wrapped = new StringBuilder();
                                        for (int j = 0; j < sentences.length; j++) {
                                            // split drops the 。 marks, so one is added back after
                                            // each piece, the last one included.
                                            current.append(sentences[j] + "。");
                                            String overflow;
                                            if (current.length() > 150) {
                                                current.append("\n");
                                                overflow = "1";
                                            } else {
                                                overflow = "0";
                                            }
                                            if (overflow.equals("1")) {
                                                wrapped.append(current);
                                                current = new StringBuilder();
                                            }
                                            // The final piece is flushed even if it stays under
                                            // 150. A piece that overflowed was already flushed
                                            // above.
                                            if (overflow.equals("0") && j == sentences.length - 1) {
                                                current.append("\n");
                                                wrapped.append(current);
                                            }
                                        }
                                        lines.append(wrapped);
                                    }
                                }
                                displayText = lines.toString();
                            }
                            if (activityRef.get().etTransfer != null) {
                                activityRef.get().etTransfer.setText(displayText);
                                activityRef.get().etTransfer.setSelection(displayText.length());
                            }
                        }
                    }
                }
            }
            /** 识别结束 */
            if (msg.what == 1) {
                // On completion the accumulated text is saved, so the next TranscriptHandler can
                // resume from it, and the buffer is reset.
                if (!TextUtils.isEmpty(transcriptBuffer)) {
                    NetworkUtils.put(BaseApplication.appContext, "realtime_transfer", transcriptBuffer.toString());
                }

                transcriptBuffer = new StringBuilder();
                // After a full stop, the view and all saved transcript keys are cleared instead of
                // kept for a resume.
                if (activityRef.get().finished) {
                    if (activityRef.get().etTransfer != null) {
                        activityRef.get().etTransfer.setText("");
                    }
                    NetworkUtils.remove(BaseApplication.appContext, "realtime_transfer");
                    NetworkUtils.remove(BaseApplication.appContext, "temp_time");
                    NetworkUtils.remove(BaseApplication.appContext, "prev_time");
                }
            }
        }
    }

    /**
     * Turns SDK callbacks into Messages for TranscriptHandler, so the transcript is updated on the
     * looper thread where that handler was created.
     */
    public static class TranscriberCallbackImpl implements SpeechTranscriberCallback {
        public TranscriptHandler handler;

        public TranscriberCallbackImpl(TranscriptHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onTranscriptionStarted(String response, int resultCode) {
        }

        @Override
        public void onTranscriptionCompleted(String response, int resultCode) {
            // Completion becomes what 1 with the response attached.
            Message message = new Message();
            message.obj = response;
            message.what = 1;
            handler.sendMessage(message);
        }

        @Override
        public void onTranscriptionResultChanged(String response, int resultCode) {
            // Each partial result becomes what -1; the handler shows it without storing it.
            Message message = new Message();
            message.what = -1;
            message.obj = response;
            handler.sendMessage(message);
        }

        @Override
        public void onTaskFailed(String response, int resultCode) {
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onSentenceBegin(String response, int resultCode) {
        }

        @Override
        public void onSentenceEnd(String response, int resultCode) {
            Message message = new Message();
            message.obj = response;
            message.what = 0;
            handler.sendMessage(message);
        }

        @Override
        public void onChannelClosed(String response, int resultCode) {
        }
    }
}
