/*
 * Runs a speech-translation screen: the user picks a source and a target language from two popups,
 * then taps a button that streams speech to a recognition engine, and each successful result is
 * saved as a TranslateEntity and shown in a history list. initView builds the language lists,
 * restores the saved choices and wires the recognizer listener, while initPresenter creates the
 * TranslateViewModel whose observed list drives the adapter. The recognizing flag, the TimeView
 * countdown and the engine's asr.start and asr.stop commands must change together, so every path
 * that ends a session goes through stopRecognition. A manage mode, toggled from the title bar,
 * lets rows be selected for copying or deletion, and back or navigation presses leave that mode or
 * stop recognition before the activity closes.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.android.common.util.DeviceId;
import com.baidu.speech.EventManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.greendao.entity.TranslateEntity;
import com.yz.android.wzx.mvvm.model.LanguageModel;
import com.yz.android.wzx.mvvm.view.adapter.TranslateAdapter;
import com.yz.android.wzx.mvvm.view.dialog.DeleteTransFragment;
import com.yz.android.wzx.widget.TimeView;

import lib.app.module.core.mvvm.view.popup.LanguagePopup;
import lib.app.module.core.mvvm.viewmodel.TranslateViewModel;
import app.util.AppUtil;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.widget.GridSpacingItemDecoration;
import app.widget.HighlightLinkSpan;
import app.widget.TimeViewCountdown;
import com.yanzhenjie.permission.AndPermission;
import app.speech.RecognizerConfig;
import app.speech.SpeechRecognizer;
import app.digest.HashUtils;
import app.model.AsrEngine;
import app.model.BaseEngine;
import app.speech.translate.sdk.data.LanguageCode;
import app.tts.BasePlayer;
import app.tts.DefaultPlayer;
import app.tts.PlayerFactory;
import app.tts.TtsPlayer;
import common.log.LogUtils;
import common.util.Globals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONObject;

public class AudioTranslateActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, TimeView.OnFinishListener {

    public static final String TAG = AudioTranslateActivity.class.getSimpleName();

    @BindView(R.id.cl_recognize)
    public ConstraintLayout clRecognize;
    @BindView(R.id.cl_bottom)
    public ConstraintLayout clBottom;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.iv_close_tips)
    public ImageView ivCloseTips;
    @BindView(R.id.iv_from_flag)
    public ImageView ivFromFlag;
    @BindView(R.id.tv_from_national)
    public TextView tvFromNational;
    @BindView(R.id.iv_from_arrow)
    public ImageView ivFromArrow;
    @BindView(R.id.view_from)
    public View viewFrom;
    @BindView(R.id.iv_to_flag)
    public ImageView ivToFlag;
    @BindView(R.id.tv_to_national)
    public TextView tvToNational;
    @BindView(R.id.iv_to_arrow)
    public ImageView ivToArrow;
    @BindView(R.id.view_to)
    public View viewTo;
    @BindView(R.id.iv_start_translate)
    public ImageView ivStartTranslate;
    @BindView(R.id.ll_manage)
    public LinearLayout llManage;
    @BindView(R.id.tv_words)
    public TextView tvWords;
    @BindView(R.id.time_view)
    public TimeView timeView;
    @BindView(R.id.tv_copy)
    public TextView tvCopy;
    @BindView(R.id.tv_delete)
    public TextView tvDelete;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    /**
     * Each popup works on its own list: the source popup offers four languages and the target
     * popup twelve, so a language can be a target without being a possible source.
     */
    public LanguagePopup fromPopup;
    public List<LanguageModel> fromLanguages;
    public LanguagePopup toPopup;
    public List<LanguageModel> toLanguages;

    /**
     * fromLanguage and fromLang (and the matching to pair) are always set together, once in
     * initView and again in each popup's item listener, so the enum used for requests matches the
     * flag and name on screen.
     */
    public LanguageModel fromLanguage;
    public LanguageModel toLanguage;
    public LanguageCode fromLang;
    public LanguageCode toLang;

    public TranslateAdapter translateAdapter;
    public View emptyView;
    public TextView emptyText;

    /**
     * Mirror of the latest list from the view model's observer; onItemClick and setManageMode read
     * the select and show flags from these same entity objects.
     */
    public List<TranslateEntity> translateList = new ArrayList<>();
    /**
     * Entities the user has ticked in manage mode; it is cleared on every call to setManageMode,
     * so copy and delete only see selections made since entering that mode.
     */
    public List<TranslateEntity> selectedList = new ArrayList<>();
    public TranslateEntity selectedEntity;
    public TranslateViewModel viewModel;
    public RecognizerConfig recognizerConfig;
    public SpeechRecognizer recognizer;

    /**
     * True from the tap that sends asr.start until stopRecognition runs; the back key, navigation
     * button, Edit action and onDestroy all check it first.
     */
    public boolean recognizing = false;
    /**
     * False only while manage mode shows checkboxes; setManageMode is the only place that changes
     * it.
     */
    public boolean normalMode = true;

    /**
     * Count of successful translations, persisted under user_times; once it reaches 3, a user who
     * is not VIP is sent to the VIP page instead of starting recognition.
     */
    public int userTimes = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_translate;
    }

    @Override
    public void initView() {

        userTimes = NetworkUtils.getInt(context, "user_times", 0);

        // The clickable span covers characters 14 up to 18 of the tip text; counting from 0 past
        // the two tildes at 12 and 13, that is the four characters 开通会员, the call to open
        // membership.
        SpannableStringBuilder style = new SpannableStringBuilder();
        String text = "非会员仅能免费使用3次哦~~开通会员，永久免费使用！";
        style.append(text);
        style.setSpan(new HighlightLinkSpan() {
            @Override
            public void onClick(View widget) {
                // The tapped link opens the VIP page when there is a network connection and the
                // login screen when there is not.
                if (AudioTranslateActivity.this.hasNetwork()) {
                    openVipPage();
                } else {
                    openLoginActivity();
                }
            }
        }, 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(style);

        List<LanguageModel> fromModels = new ArrayList<>();
        fromModels.add(new LanguageModel(LanguageCode.Chinese, R.mipmap.ic_language_china, "中文"));
        fromModels.add(new LanguageModel(LanguageCode.English, R.mipmap.ic_language_english, "English"));
        fromModels.add(new LanguageModel(LanguageCode.Cantonese, R.mipmap.ic_language_china, "粤语"));
        fromModels.add(new LanguageModel(LanguageCode.Japanese, R.mipmap.ic_language_japanese, "にほんご"));
        fromLanguages = fromModels;

        List<LanguageModel> toModels = new ArrayList<>();
        toModels.add(new LanguageModel(LanguageCode.Chinese, R.mipmap.ic_language_china, "中文"));
        toModels.add(new LanguageModel(LanguageCode.English, R.mipmap.ic_language_english, "English"));
        toModels.add(new LanguageModel(LanguageCode.Cantonese, R.mipmap.ic_language_china, "粤语"));
        toModels.add(new LanguageModel(LanguageCode.Japanese, R.mipmap.ic_language_japanese, "にほんご"));
        toModels.add(new LanguageModel(LanguageCode.Korean, R.mipmap.ic_language_korean, "한국어"));
        toModels.add(new LanguageModel(LanguageCode.French, R.mipmap.ic_language_french, "Français"));
        toModels.add(new LanguageModel(LanguageCode.German, R.mipmap.ic_language_german, "Deutsch"));
        toModels.add(new LanguageModel(LanguageCode.Russian, R.mipmap.ic_language_russian, "Русский язык"));
        toModels.add(new LanguageModel(LanguageCode.Thai, R.mipmap.ic_language_thai, "ภาษาไทย"));
        toModels.add(new LanguageModel(LanguageCode.Spanish, R.mipmap.ic_language_spanish, "Español"));
        toModels.add(new LanguageModel(LanguageCode.Italian, R.mipmap.ic_language_italian, "Italiano"));
        toModels.add(new LanguageModel(LanguageCode.TraditionalChinese, R.mipmap.ic_language_china, "繁體中文"));
        toLanguages = toModels;

        // Saved choices are stored as the display names shown in the picker, so they are matched
        // against getNationalLang rather than a language code.
        String fromLanguageName = NetworkUtils.getString(context, "from_language");
        String toLanguageName = NetworkUtils.getString(context, "to_language");

        for (final LanguageModel languageModel : fromLanguages) {
            if (languageModel.getNationalLang().equals(fromLanguageName)) {
                fromLanguage = languageModel;
                break;
            }
        }

        for (final LanguageModel languageModel : toLanguages) {
            if (languageModel.getNationalLang().equals(toLanguageName)) {
                toLanguage = languageModel;
                break;
            }
        }

        // No saved name, or one that is no longer in the list, falls back to the first source
        // entry (Chinese) and the second target entry (English).
        if (fromLanguage == null) {
            fromLanguage = fromLanguages.get(0);
        }
        if (toLanguage == null) {
            toLanguage = toLanguages.get(1);
        }

        fromLang = fromLanguage.getLanguage();
        toLang = toLanguage.getLanguage();

        ivFromFlag.setImageResource(fromLanguage.getNationalFlag());
        tvFromNational.setText(fromLanguage.getNationalLang());
        ivToFlag.setImageResource(toLanguage.getNationalFlag());
        tvToNational.setText(toLanguage.getNationalLang());

        fromPopup = new LanguagePopup(context, fromLanguages);
        // Picking a language closes the popup, updates both the model and the enum, refreshes the
        // flag and label, and persists the display name so the next initView restores it.
        fromPopup.setOnPopupItemListener(language -> {
            fromPopup.dismiss();
            fromLanguage = language;
            fromLang = language.getLanguage();
            ivFromFlag.setImageResource(language.getNationalFlag());
            tvFromNational.setText(language.getNationalLang());
            NetworkUtils.putString(context, "from_language", language.getNationalLang());
        });
        // The arrow flips up when the popup opens in onViewClicked and back down here on any
        // dismissal, including a tap outside the popup.
        fromPopup.setOnDismissListener(() -> ivFromArrow.setImageResource(R.mipmap.ic_down));

        toPopup = new LanguagePopup(context, toLanguages);
        toPopup.setOnPopupItemListener(language -> {
            toPopup.dismiss();
            toLanguage = language;
            toLang = language.getLanguage();
            ivToFlag.setImageResource(language.getNationalFlag());
            tvToNational.setText(language.getNationalLang());
            NetworkUtils.putString(context, "to_language", language.getNationalLang());
        });
        toPopup.setOnDismissListener(() -> ivToArrow.setImageResource(R.mipmap.ic_down));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
                AutoSizeUtils.dp2px(context, 0),
                AutoSizeUtils.dp2px(context, 7)));

        // The empty view is inflated against the RecyclerView without attaching it, and the
        // adapter shows it whenever the list is empty.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty, mRecyclerView, false);
        emptyText = emptyView.findViewById(R.id.tv_empty_text);
        emptyText.setText("暂无记录");
        translateAdapter = new TranslateAdapter();
        translateAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(translateAdapter);

        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        // Asks for the microphone at runtime without a result callback; the start button checks
        // the permission again on every tap, so a refusal here only leads to an error toast later.
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .start();

        recognizerConfig = new RecognizerConfig("YOUR_APP_ID", "YOUR_SECRET_KEY");
        recognizer = new SpeechRecognizer(this, recognizerConfig);

        // The config object is shared with the recognizer, so setting its fields and then
        // rebuilding engine.params makes the engine carry translation and TTS enabled for later
        // asr.start requests.
        RecognizerConfig config = recognizerConfig;
        config.translateEnabled = true;
        config.ttsEnabled = true;
        config.languageType = 0;
        config.audioFormat = R.raw.speech_audio_format;
        BaseEngine engine = recognizer.engine;
        if (engine != null) {
            engine.params = config.toEngineParams();
        }

        // Event type 1 shows the recognized text in the recording panel; event type 0 carries an
        // errorCode, where 0 means success and each known nonzero code maps to its own error
        // toast.
        recognizer.setRecognizeListener((eventType, result) -> {
            if (eventType == 1) {
                String words = result.asrResult;
                tvWords.setText(words);
            } else if (eventType == 0) {
                if (result.errorCode == 6001) {
                    ToastUtil.showErrorToast(this, "语音过长，输入语音不能超过60秒");
                } else if (result.errorCode == 7001) {
                    ToastUtil.showErrorToast(this, "未获取到识别结果");
                } else if (result.errorCode == 9001) {
                    ToastUtil.showErrorToast(this, "未开启录音权限");
                } else if (result.errorCode == 52001) {
                    ToastUtil.showErrorToast(this, "请求超时，请重试");
                } else if (result.errorCode == 52002) {
                    ToastUtil.showErrorToast(this, "系统错误");
                } else if (result.errorCode == 0) {
                    // On success the free-use counter goes up and is persisted before the row is
                    // saved, so the 3-use limit counts only translations that produced a result.
                    ++userTimes;
                    NetworkUtils.putInt(context, "user_times", userTimes);

                    // The first argument is null so the DAO can assign the id on insert; the
                    // language codes are read from the current selection, not from the result.
                    TranslateEntity entity = new TranslateEntity(null,
                            fromLang.getCode(),
                            result.asrResult,
                            toLang.getCode(),
                            result.transResult,
                            System.currentTimeMillis());
                    // Inserting straight through the DAO does not update the list by itself;
                    // refresh reloads it, and the observer in initPresenter then replaces the
                    // adapter data.
                    viewModel.repository.daoSession.translateEntityDao.insert(entity);
                    viewModel.refresh();
                    // Reports one analytics event per successful translation, tagged with the
                    // source and target language codes.
                    Map<String, Object> params = new HashMap<>();
                    params.put("from_national", fromLang.getCode());
                    params.put("to_national", toLang.getCode());
                    MobclickAgent.onEventObject(BaseApplication.appContext, "trans_total", params);
                } else {
                    ToastUtil.showErrorToast(this, "请求错误，请联系客服");
                }
            }
        });

        // viewModel is only assigned in initPresenter, so that must already have run or this call
        // fails; it loads the saved history for the first display.
        viewModel.refresh();
    }

    @Override
    public void initData() {
        translateAdapter.setOnItemClickListener(this);
        timeView.setOnFinishListener(this);
    }

    @Override
    public void initPresenter() {
        // NewInstanceFactory builds the view model with its no-argument constructor, scoped to
        // this activity.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(TranslateViewModel.class);
        // Every list update replaces translateList and the adapter data and then forces normal
        // mode, so after an insert or delete any selection is cleared and the checkboxes
        // disappear.
        viewModel.translations.observe(this, translateEntities -> {
            translateList = translateEntities;
            translateAdapter.setNewData(translateEntities);
            setManageMode(false);
        });
    }

    @OnClick({R.id.iv_close_tips, R.id.view_from, R.id.view_to, R.id.iv_start_translate, R.id.tv_copy, R.id.tv_delete})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_close_tips:
                tvTips.setVisibility(View.GONE);
                ivCloseTips.setVisibility(View.GONE);
                break;
            case R.id.view_from:
                fromPopup.showAsDropDown(viewFrom, 0, 10, Gravity.BOTTOM);
                ivFromArrow.setImageResource(R.mipmap.ic_up);
                break;
            case R.id.view_to:
                toPopup.showAsDropDown(viewTo, 0, 10, Gravity.BOTTOM);
                ivToArrow.setImageResource(R.mipmap.ic_up);
                break;
            case R.id.iv_start_translate:
                // The quota check comes before the permission check, so a user who is over the
                // limit is sent to the VIP page even without microphone access.
                if (!NetworkUtils.isVip(context) && userTimes >= 3) {
                    openVipPage();
                    return;
                }

                if (AppUtil.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                    // The same button both starts and stops a session, depending on the
                    // recognizing flag.
                    if (recognizing) {
                        stopRecognition();
                    } else {
                        recognizing = true;
                        // A new countdown of 50000 ms ticking every 1000 ms, that is 50 ticks, is
                        // created for each session; when it ends, TimeView calls onFinish, which
                        // stops recognition.
                        timeView.countDownTimer = new TimeViewCountdown(timeView, 50000L, 1000L);
                        timeView.countDownTimer.start();
                        clRecognize.setVisibility(View.VISIBLE);
                        ivStartTranslate.setImageResource(R.mipmap.ic_stop_recognize);
                        String fromCode = fromLang.code;
                        String toCode = toLang.code;
                        BaseEngine engine = recognizer.engine;
                        if (engine != null) {
                            // A target language without TTS support is only logged; the session
                            // still starts.
                            if (!LanguageCode.isTtsSupported(toCode)) {
                                LogUtils.log("Recognizer", "[asr start] tts not supported");
                            }
                            // Clears playback state and the previous result on the engine, then
                            // resets each registered TTS player; every registered player must be a
                            // DefaultPlayer, since the cast would throw otherwise.
                            engine.playing = false;
                            engine.lastResult = null;
                            for (String key : PlayerFactory.players.keySet()) {
                                BasePlayer player = PlayerFactory.players.get(key);
                                if (player != null) {
                                    TtsPlayer ttsPlayer = ((DefaultPlayer) player).ttsPlayer;
                                    if (ttsPlayer != null) {
                                        ttsPlayer.reset(false);
                                    }
                                }
                            }
                            // Fields on the engine are set through the AsrEngine cast, so
                            // recognizer.engine must be an AsrEngine for a session to start.
                            AsrEngine asrEngine = (AsrEngine) engine;
                            Boolean disabled = false;
                            asrEngine.finished = false;
                            asrEngine.playing = false;
                            asrEngine.thirdResult = null;
                            asrEngine.languageCode = toCode;
                            HashMap<String, Object> params = new HashMap<>();
                            Boolean.parseBoolean("false");
                            String pid;
                            // The pid is chosen by source language; each of the four languages in
                            // the source list has one, and a code outside those four would send
                            // the request with no pid.
                            if (LanguageCode.Chinese.code.equals(fromCode)) {
                                pid = "836";
                                params.put("pid", pid);
                            } else if (LanguageCode.English.code.equals(fromCode)) {
                                pid = "838";
                                params.put("pid", pid);
                            } else if (LanguageCode.Cantonese.code.equals(fromCode)) {
                                pid = "837";
                                params.put("pid", pid);
                            } else if (LanguageCode.Japanese.code.equals(fromCode)) {
                                pid = "839";
                                params.put("pid", pid);
                            }
                            params.put("decoder-server.url", "https://vse.baidu.com/v2");
                            params.put("key", "com.baidu.translate");
                            // disabled is always false here and is sent as both auth and
                            // accept-audio-volume.
                            params.put("auth", disabled);
                            // tts is added only when TTS is enabled in the engine params, which
                            // initView turns on, and sound_start only when it is nonzero.
                            if (asrEngine.params.ttsEnabled) {
                                params.put("tts", 1);
                            }
                            int soundStart = asrEngine.params.soundStart;
                            if (soundStart != 0) {
                                params.put("sound_start", soundStart);
                            }
                            params.put("dec-type", 1);
                            params.put("decoder", 0);
                            params.put("vad", "touch");
                            params.put("accept-audio-volume", disabled);
                            // request parameters that are signed together with the secret key
                            HashMap<String, String> signParams = new HashMap<>();
                            signParams.put("from", fromCode);
                            signParams.put("to", toCode);
                            signParams.put("appid", asrEngine.params.appId);
                            // The salt is the current time in milliseconds, so the signature
                            // changes with each request.
                            signParams.put("salt", String.valueOf(System.currentTimeMillis()));
                            signParams.put("cuid", DeviceId.getCUID(asrEngine.context));
                            signParams.put("imei", DeviceId.getIMEI(asrEngine.context));
                            signParams.put("mac", Globals.getMacAddress(asrEngine.context));
                            signParams.put("type", "2");
                            // The signature hashes, in this order, appid, salt, cuid, imei, mac,
                            // type and the secret key joined with no separators; from and to are
                            // sent but are not part of the signed string.
                            signParams.put("sign",
                                    HashUtils.hash(asrEngine.params.appId + signParams.get("salt") + signParams.get("cuid")
                                    + signParams.get("imei") + signParams.get("mac") + signParams.get("type")
                                    + asrEngine.params.secretKey));
                            // The signed fields travel as a JSON string nested inside the outer
                            // parameter map under decoder-server.pam.
                            params.put("decoder-server.pam", new JSONObject(signParams).toString());
                            // The listener is registered only once per engine, guarded by
                            // listenerRegistered, so repeated sessions do not add it again;
                            // onDestroy unregisters it and clears the flag.
                            if (!asrEngine.listenerRegistered) {
                                asrEngine.eventManager.registerListener(asrEngine);
                                asrEngine.listenerRegistered = true;
                            }
                            String json = new JSONObject(params).toString();
                            asrEngine.eventManager.send("asr.start", json, null, 0, 0);
                        }
                    }
                } else {
                    ToastUtil.showErrorToast(this, "您未获取录音权限，请检查权限");
                }
                break;
            case R.id.tv_copy:
                // Each selected row adds its source text and its translation, each followed by a
                // newline, so two selected rows give four lines; manage mode is left whether the
                // copy succeeds or fails.
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuffer copyBuffer = new StringBuffer();
                    for (final TranslateEntity model : selectedList) {
                        copyBuffer.append(model.getFromWords());
                        copyBuffer.append("\n");
                        copyBuffer.append(model.getToWords());
                        copyBuffer.append("\n");
                    }
                    if (AppUtil.copyToClipboard(context, copyBuffer.toString())) {
                        ToastUtil.showErrorToast(this, "文本复制成功");
                    } else {
                        ToastUtil.showErrorToast(this, "文本复制失败");
                    }
                    setManageMode(false);
                } else {
                    ToastUtil.showErrorToast(this, "请选择需要复制的翻译数据");
                }
                break;
            case R.id.tv_delete:
                if (selectedList != null && selectedList.size() > 0) {
                    // Deletion waits for confirmation in the dialog; the callback deletes all
                    // selected rows in one transaction and refreshes, and the observer then
                    // returns the screen to normal mode.
                    DeleteTransFragment fragment = new DeleteTransFragment();
                    Bundle bundle = new Bundle();
                    fragment.setArguments(bundle);
                    fragment.setOnClickDeleteListener(() -> {
                        TranslateViewModel model = viewModel;
                        model.repository.daoSession.translateEntityDao.deleteInTx(selectedList);
                        model.refresh();
                    });
                    fragment.show(getSupportFragmentManager(), "DeleteTransFragment");
                } else {
                    ToastUtil.showErrorToast(this, "请选择需要删除的翻译数据");
                }
                break;
        }
    }

    @Override
    public void onFinish() {
        // Called by TimeView when the countdown ends, which caps a session at the timer length.
        stopRecognition();
    }

    /**
     * Every session end goes through here: it clears the flag, cancels the countdown, zeroes the
     * progress ring and redraws it from any thread with postInvalidate, hides the panel, restores
     * the start icon, and asks the engine to stop.
     */
    public final void stopRecognition() {
        recognizing = false;
        CountDownTimer countDownTimer = timeView.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        timeView.progress = 0.0F;
        timeView.postInvalidate();
        tvWords.setText("");
        clRecognize.setVisibility(View.GONE);
        ivStartTranslate.setImageResource(R.mipmap.ic_start_recognize);
        // asr.stop is sent only when an engine and its event manager exist, so stopping before any
        // session has started only resets the UI.
        BaseEngine engine = recognizer.engine;
        if (engine != null) {
            EventManager eventManager = ((AsrEngine) engine).eventManager;
            if (eventManager != null) {
                eventManager.send("asr.stop", null, null, 0, 0);
            }
        }
    }

    /**
     * true shows checkboxes with the Cancel action, hides the bottom bar, shows the copy and
     * delete bar and adds 49 dp of bottom padding to the list; false undoes all of this and resets
     * the delete label to a count of 0 in gray.
     */
    public final void setManageMode(boolean showCheckBox) {
        if (showCheckBox) {
            initTitleBarWithAction("语音翻译", "取消");
            normalMode = false;
            selectedList.clear();
            clBottom.setVisibility(View.GONE);
            llManage.setVisibility(View.VISIBLE);
            mRecyclerView.setPadding(0, 0, 0, AutoSizeUtils.dp2px(context, 49));
            // The show and select flags live on the entities themselves, so notifyDataSetChanged
            // at the end is what redraws every row with the new checkbox state.
            for (final TranslateEntity entity : translateList) {
                entity.setShow(true);
                entity.setSelect(false);
            }
        } else {
            normalMode = true;
            initTitleBarWithAction("语音翻译", "编辑");
            selectedList.clear();
            clBottom.setVisibility(View.VISIBLE);
            llManage.setVisibility(View.GONE);
            mRecyclerView.setPadding(0, 0, 0, 0);
            tvDelete.setText("删除（0）");
            tvDelete.setTextColor(getResources().getColor(R.color.colorTextGray0));
            for (final TranslateEntity entity : translateList) {
                entity.setShow(false);
                entity.setSelect(false);
            }
        }
        translateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is checked against translateList but the entity is read from the adapter's
        // data; the two are the same list as long as the observer has set both.
        if (translateList.size() == 0 || position < 0 || position >= translateList.size()) {
            return;
        }

        selectedEntity = (TranslateEntity) adapter.getData().get(position);

        // A tap toggles the row: a selected entity is unselected and removed from selectedList, an
        // unselected one is marked and appended.
        if (selectedEntity.isSelect()) {
            selectedEntity.setSelect(false);
            if (selectedList.contains(selectedEntity)) {
                selectedList.remove(selectedEntity);
            }
        } else {
            selectedEntity.setSelect(true);
            selectedList.add(selectedEntity);
        }

        // The count is rebuilt from the entity flags instead of selectedList's size; for example,
        // ticking two rows sets the delete label to 删除（2） and turns both actions blue, and
        // clearing both returns them to 0 and gray.
        int seletedTotal = 0;
        for (final TranslateEntity entity : translateList) {
            if (entity.isSelect()) {
                seletedTotal++;
            }
        }

        if (seletedTotal > 0) {
            tvDelete.setText("删除（" + seletedTotal + "）");
            tvDelete.setTextColor(getResources().getColor(R.color.colorBlue0));
            tvCopy.setTextColor(getResources().getColor(R.color.colorBlue0));
        } else {
            tvDelete.setText("删除（0）");
            tvDelete.setTextColor(getResources().getColor(R.color.colorTextGray0));
            tvCopy.setTextColor(getResources().getColor(R.color.colorTextGray0));
        }

        translateAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order: first leave manage mode, then stop an active session,
        // and only otherwise let the activity handle it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!normalMode) {
                setManageMode(false);
                return true;
            }
            if (recognizing) {
                stopRecognition();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNavigationClick() {
        // Same order as the back key, except that the final step calls exitActivity.
        if (!normalMode) {
            setManageMode(false);
            return;
        }
        if (recognizing) {
            stopRecognition();
            return;
        }
        exitActivity();
    }

    @Override
    public void onRightTextClick(String rightText) {
        // The Edit label enters manage mode, which is refused during recognition; any other label,
        // such as Cancel, returns to normal mode.
        if ("编辑".endsWith(rightText)) {
            if (recognizing) {
                ToastUtil.showErrorToast(this, "识别中不能编辑");
                return;
            }
            setManageMode(true);
        } else {
            setManageMode(false);
        }
    }

    public final void openVipPage() {
        // The extra is a HashMap under key_data carrying the page source and an analytics label,
        // so the VIP page can tell which screen opened it.
        Intent intent = new Intent(context, OpenVipActivity.class);
        HashMap<String, String> data = new HashMap<>();
        data.put("page_source", "translate");
        data.put("analytics_source", "语音翻译");
        intent.putExtra("key_data", data);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so after returning from the VIP page as a member the tip and
        // its close button are hidden.
        if (NetworkUtils.isVip(BaseApplication.appContext)) {
            tvTips.setVisibility(View.GONE);
            ivCloseTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // An active session is stopped first so the countdown is cancelled and asr.stop is sent
        // before the listener is removed.
        if (recognizing) {
            stopRecognition();
        }
        // recognizer may still be null here, so it is checked before the engine is read; the
        // listener is removed only if this screen registered it.
        BaseEngine engine = recognizer != null ? recognizer.engine : null;
        if (engine instanceof AsrEngine) {
            AsrEngine asrEngine = (AsrEngine) engine;
            if (asrEngine.listenerRegistered && asrEngine.eventManager != null) {
                asrEngine.eventManager.unregisterListener(asrEngine);
                asrEngine.listenerRegistered = false;
            }
        }
        super.onDestroy();
    }
}
