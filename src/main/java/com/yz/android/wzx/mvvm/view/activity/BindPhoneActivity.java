/*
 * Drives a phone-number screen that either logs a user in or binds a number to the account,
 * depending on the "req_type" intent extra. The user can request an SMS code, which may be gated
 * by a graphic code, and then submit the phone number with that code. Alternatively, a one-key
 * path through PhoneNumberAuthHelper obtains a token and logs in with it. Requests start here
 * through ApiClient and RxJava, and their callbacks push results into LoginViewModel. The LiveData
 * observers registered in initPresenter then update the UI, save the returned user data and decide
 * where to navigate. Fields such as smsSentState, imgCodeShown and networkAvailable carry state
 * between clicks and asynchronous callbacks.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.event.UpdateUserInfoEvent;

import app.config.AppConfig;
import lib.common.core.android.manager.ActivityStack;
import app.ui.callback.PhoneBindArgsRunnable;
import app.ui.callback.PhoneBindRunnable;
import app.common.main.core.mvvm.viewmodel.BindCallback;
import app.common.main.core.mvvm.viewmodel.ImgCodeCallback;
import app.viewmodel.LoginViewModel;
import app.common.main.core.mvvm.viewmodel.SendSmsCallback;
import api.ApiClient;
import api.ApiService;
import api.AppUtils;
import app.util.AppUtil;
import app.util.DeviceUtil;
import app.util.NetworkUtils;
import app.common.main.core.util.SmsCountDownTimer;
import app.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseActivity {
    public static final String TAG = BindPhoneActivity.class.getSimpleName();
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.et_img_code)
    public EditText etImgCode;
    @BindView(R.id.iv_img_code)
    public ImageView ivImgCode;
    @BindView(R.id.et_msgcode)
    public EditText etMsgCode;
    @BindView(R.id.tv_msgcode)
    public TextView tvMsgCode;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;
    @BindView(R.id.ll_phone_bind)
    public LinearLayout llPhoneBind;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.check_box)
    public CheckBox checkBox;
    @BindView(R.id.group_img_code)
    public Group groupImgCode;
    /**
     * Last trimmed contents of the phone field, re-read from the EditText on every relevant click
     * rather than kept in sync.
     */
    public String phone;
    public String imgCode;
    /**
     * 验证码
     */
    public String msgCode;
    public LoginViewModel viewModel;
    /**
     * Created anew on each successful SMS send and cancelled in onDestroy.
     */
    public SmsCountDownTimer countDownTimer;
    /**
     * 请求类型 login登录 bind绑定
     */
    public String reqType = "login";

    /**
     * Rebuilt whenever initOneKeyLogin runs, which includes a tap on the one-key row while
     * networkAvailable is false.
     */
    public PhoneNumberAuthHelper authHelper;
    public TokenResultListener tokenListener;
    public String token;

    /**
     * Cache-file path handed to ImgCodeCallback by the latest fetchImgCode. The imgCodeRequired
     * observer loads whatever is at this path into ivImgCode.
     */
    public String imgCodePath;
    /**
     * Set to true only by the imgCodeRequired observer and never reset here. Once the graphic code
     * appears, every later SMS request needs it filled in.
     */
    public boolean imgCodeShown = false;
    /**
     * When true, the skip action is hidden and closing this screen leaves LoginActivity open.
     */
    public boolean hideSkip;
    /**
     * Taken from the optional "key_data" bundle. After a successful login, the activity with this
     * class name is started and given the rest of that bundle.
     */
    public String targetClassName;
    public Bundle keyData;
    /**
     * Set to true by the token listener's success callback and to false by its failure callback.
     * It gates the one-key row.
     */
    public boolean networkAvailable = false;
    /**
     * Stays 0 until the first successful SMS send, then becomes 1, which changes what the SMS
     * button does next.
     */
    public int smsSentState = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    /**
     * Passes no "key_data" bundle, so screens opened this way have no targetClassName and navigate
     * nowhere after login.
     */
    public static void launch(Context context, String reqType, boolean hideSkip) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("req_type", reqType);
        intent.putExtra("is_hide_skip", hideSkip);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        keyData = getIntent().getBundleExtra("key_data");
        if (keyData != null) {
            targetClassName = keyData.getString("key_class_name");
        }
        // A missing extra yields null, and any value other than "login", null included, takes the
        // bind branch below.
        reqType = getIntent().getStringExtra("req_type");
        hideSkip = getIntent().getBooleanExtra("is_hide_skip", false);
        // Login mode shows llBottom and its agreement checkbox and hides the one-key row. Bind
        // mode does the reverse and adds a "跳过" title action unless hideSkip is set.
        if ("login".equals(reqType)) {
            tvTips.setText("手机号登录需要验证您的手机号码，该号码不会对他人公开");
            tvSubmit.setText("立即登录");
            llPhoneBind.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            initTitleBar("手机号码登录");
        } else {
            tvTips.setText("手机号绑定需要验证您的手机号码，该号码不会对他人公开");
            tvSubmit.setText("立即绑定");
            llPhoneBind.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            if (hideSkip) {
                initTitleBar("绑定手机号");
            } else {
                initTitleBarWithAction("绑定手机号", "跳过");
            }
        }
        initOneKeyLogin();
    }

    @Override
    public void initData() {
        etPhone.addTextChangedListener(phoneTextWatcher);
    }

    @Override
    public void initStatusBar() {
        AppUtils.setStatusBarTransparent(this, false);
    }

    @Override
    public void initPresenter() {
        // NewInstanceFactory creates LoginViewModel with its no-argument constructor. The instance
        // is scoped to this activity's ViewModelStore.
        viewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(LoginViewModel.class);
        // Fires after either SMS login or token login succeeds. Each piece of user data is saved
        // through NetworkUtils.putString only when non-empty.
        viewModel.userInfoLiveData.observe(this, loginResponse -> {
            String userInfo = new Gson().toJson(loginResponse.getUserinfo());
            String userRich = new Gson().toJson(loginResponse.getUserrich());
            String uid = loginResponse.getUserinfo().getUid();
            String did = loginResponse.getUserinfo().getDid();
            if (!TextUtils.isEmpty(userInfo)) {
                NetworkUtils.putString(context, "user_info", userInfo);
            }
            if (!TextUtils.isEmpty(userRich)) {
                NetworkUtils.putString(context, "user_rich", userRich);
            }
            if (!TextUtils.isEmpty(uid)) {
                NetworkUtils.putString(context, "uid", uid);
            }
            if (!TextUtils.isEmpty(did)) {
                NetworkUtils.putString(context, "did", did);
            }
            // Bind mode with hideSkip only closes this screen and posts UpdateUserInfoEvent(true,
            // false). Every other case may open the target and also finishes LoginActivity before
            // posting (true, true).
            if ("bind".equals(reqType) && hideSkip) {
                exitActivity();
                EventBus.getDefault().post(new UpdateUserInfoEvent(true, false));
            } else {
                if (!TextUtils.isEmpty(targetClassName)) {
                    // A target that names OpenVipActivity is not opened for a user NetworkUtils
                    // already reports as VIP; a toast appears instead.
                    if (targetClassName.contains("OpenVipActivity") && NetworkUtils.isVip(context)) {
                        ToastUtil.showErrorToast(this, "您已是vip会员");
                    } else {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(context, targetClassName));
                        // The class-name key is removed so the launched activity receives only its
                        // own payload.
                        keyData.remove("key_class_name");
                        intent.putExtra("key_data", keyData);
                        startActivity(intent);
                    }
                }
                exitActivity();
                ActivityStack.getInstance().finishActivity(LoginActivity.class);
                EventBus.getDefault().post(new UpdateUserInfoEvent(true, true));
                DeviceUtil.checkManufacturer();
            }
        });
        // Reveals the graphic-code group and loads the image from the path chosen by the most
        // recent fetchImgCode call.
        viewModel.imgCodeRequiredLiveData.observe(this, imgCodeRequired -> {
            if (imgCodeRequired) {
                imgCodeShown = true;
                groupImgCode.setVisibility(View.VISIBLE);
                Glide.with(this).load(imgCodePath).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivImgCode);
            }
        });
        viewModel.smsSentLiveData.observe(this, sentSuccess -> {
            if (sentSuccess) {
                ToastUtil.showErrorToast(this, "短信已发送，请注意查收");
                smsSentState = 1;
                // 60 * 1000 = 60000 ms total with a 1000 ms interval, so the countdown on
                // tvMsgCode ticks 60 times.
                countDownTimer = new SmsCountDownTimer(this, tvMsgCode, 60 * 1000, 1000);
                countDownTimer.start();
            }
        });
        viewModel.errorLiveData.observe(this, errorBean -> ToastUtil.showErrorToast(this, errorBean.getErrorMsg()));
        // Pairs with the setLoadingVisible(true) calls in submitSmsLogin and in the token success
        // path.
        viewModel.loadingFinishedLiveData.observe(this, loadingFinished -> hideLoadingDialog());
    }

    /**
     * Stops the countdown from updating tvMsgCode and detaches the token listener so the helper no
     * longer calls back into this destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (authHelper != null) {
            authHelper.setAuthListener(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches close this screen; without hideSkip, LoginActivity is finished too. The
        // event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hideSkip) {
                exitActivity();
            } else {
                exitActivity();
                ActivityStack.getInstance().finishActivity(LoginActivity.class);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_delete, R.id.iv_img_code, R.id.tv_msgcode, R.id.tv_submit, R.id.ll_phone_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_msgcode:
                phone = etPhone.getText().toString().trim();
                imgCode = etImgCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showErrorToast(this, "请输入手机号");
                    return;
                }
                if (!AppUtil.matchesPattern(phone)) {
                    ToastUtil.showErrorToast(this, "请输入有效的号码");
                    return;
                }
                if (imgCodeShown && TextUtils.isEmpty(imgCode)) {
                    ToastUtil.showErrorToast(this, "请输入图形验证码");
                    return;
                }
                // First tap: smsSentState is 0, so the SMS is sent directly. After a success it is
                // 1, and a later tap with no graphic code shown fetches one instead. If the view
                // model then requires it, imgCodeShown turns true and the next tap sends with the
                // code.
                if (smsSentState == 0 || imgCodeShown) {
                    if ("login".equals(reqType)) {
                        sendSmsCode("1", phone, imgCode);//登录
                    } else {
                        sendSmsCode("2", phone, imgCode);//绑定
                    }
                } else {
                    //已发送过短信，先获取图形验证码
                    fetchImgCode(phone);
                }
                break;

            case R.id.tv_submit:
                phone = etPhone.getText().toString().trim();
                msgCode = etMsgCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showErrorToast(this, "请输入手机号");
                    return;
                }
                if (!AppUtil.matchesPattern(phone)) {
                    ToastUtil.showErrorToast(this, "请输入有效的号码");
                    return;
                }
                if (TextUtils.isEmpty(msgCode)) {
                    ToastUtil.showErrorToast(this, "请输入验证码");
                    return;
                }
                // Only login mode demands the agreement checkbox. The isbind value is "0" for
                // login and "1" for bind.
                if ("login".equals(reqType)) {
                    if (!checkBox.isChecked()) {
                        ToastUtil.showErrorToast(this, "请阅读并同意用户协议和隐私政策");
                        return;
                    }
                    submitSmsLogin("0", phone, msgCode);//登录
                } else {
                    submitSmsLogin("1", phone, msgCode);//绑定
                }
                break;

            case R.id.iv_delete:
                etPhone.setText("");
                ivDelete.setVisibility(View.GONE);
                break;

            // Tapping the image requests a fresh graphic code for the current phone number.
            case R.id.iv_img_code:
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showErrorToast(this, "请输入手机号");
                    return;
                }
                if (!AppUtil.matchesPattern(phone)) {
                    ToastUtil.showErrorToast(this, "请输入有效的号码");
                    return;
                }
                fetchImgCode(phone);
                break;

            case R.id.ll_phone_bind:
                // Re-running initOneKeyLogin repeats the environment check, which may flip
                // networkAvailable through the listener.
                if (!networkAvailable) {
                    ToastUtil.showErrorToast(this, "当前网络不支持，请检查数据网络后重试");
                    initOneKeyLogin();
                    return;
                }
                // The token arrives asynchronously in tokenListener.onTokenSuccess or
                // onTokenFailed.
                authHelper.getLoginToken(context, 5000);
                break;

            default:
                break;
        }
    }

    @Override
    public void onNavigationClick() {
        if (hideSkip) {
            exitActivity();
        } else {
            exitActivity();
            ActivityStack.getInstance().finishActivity(LoginActivity.class);
        }
    }

    /**
     * Skip always closes both this screen and LoginActivity, whatever hideSkip is.
     */
    @Override
    public void onRightTextClick(String rightText) {
        exitActivity();
        ActivityStack.getInstance().finishActivity(LoginActivity.class);
    }

    /**
     * Builds the token listener, registers it with a fresh PhoneNumberAuthHelper, checks the
     * environment and starts the login-page prefetch. Both listener callbacks hop to the UI thread
     * because they touch views and fields.
     */
    public final void initOneKeyLogin() {
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                runOnUiThread(() -> {
                    networkAvailable = true;
                    hideLoadingDialog();
                    TokenRet tokenRet = null;
                    // A parse failure leaves tokenRet null, and then nothing further happens apart
                    // from hiding the loading dialog.
                    try {
                        tokenRet = JSON.parseObject(s, TokenRet.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A result whose code is "600001" is ignored here and does not close the auth
                    // page.
                    if (tokenRet != null && !"600001".equals(tokenRet.getCode())) {
                        token = tokenRet.getToken();
                        authHelper.quitLoginPage();
                        if (!TextUtils.isEmpty(token)) {
                            setLoadingVisible(true);
                            // The "1" passed here is forwarded to the view model unchanged.
                            // Success ends in the userInfoLiveData observer.
                            viewModel.loginByToken(BindPhoneActivity.this, "1", token);
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(String s) {
                runOnUiThread(() -> {
                    networkAvailable = false;
                    hideLoadingDialog();
                    authHelper.hideLoginLoading();
                });
            }
        };
        authHelper = PhoneNumberAuthHelper.getInstance(this, tokenListener);
        authHelper.getReporter().setLoggerEnable(true);
        authHelper.setAuthSDKInfo(AppConfig.encryptedKey);
        //检测是否支持号码认证
        authHelper.checkEnvAvailable(2);
        // The same listener object is supplied both to getInstance and here.
        authHelper.setAuthListener(tokenListener);
        AuthUIConfig config = new AuthUIConfig.Builder()
                .setPrivacyState(true)
                .create();
        authHelper.setAuthUIConfig(config);
        authHelper.setUIClickListener((s, context, s2) -> {

        });
        // 启动预取号
        authHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            @Override
            public void onTokenFailed(String vendor, String ret) {
                runOnUiThread(new PhoneBindArgsRunnable(vendor, ret));
            }

            @Override
            public void onTokenSuccess(String ret) {
                runOnUiThread(new PhoneBindRunnable(ret));
            }
        });
    }

    public final void sendSmsCode(String opsrc, String phone, String imgcode) {
        // Repeats the click handler's graphic-code check so that any direct caller is held to the
        // same rule.
        if (imgCodeShown && TextUtils.isEmpty(imgcode)) {
            ToastUtil.showErrorToast(this, "请填写图片验证码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("opsrc", opsrc);
        map.put("phone", phone);
        map.put("imgcode", imgcode);
        // Parsed on an IO thread and delivered on the main thread. SendSmsCallback reports the
        // outcome through the view model's LiveData, including smsSent and imgCodeRequired.
        ApiClient.getService().sendSmsCode(map)
                .map(ApiService::parseSmsCodeResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle(this))
                .subscribe(new SendSmsCallback(viewModel, viewModel));
    }

    public final void submitSmsLogin(String isbind, String phone, String smscode) {
        // Loading is shown before the request, and loadingFinishedLiveData hides it again.
        setLoadingVisible(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("isbind", isbind);
        map.put("phone", phone);
        map.put("smscode", smscode);
        ApiClient.getService().smsLogin(map)
                .map(ApiService::parseSmsLoginResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle(this))
                .subscribe(new BindCallback(viewModel, viewModel));
    }

    public final void fetchImgCode(String phone) {
        // A fresh millisecond timestamp in the name gives each fetch its own file in the app cache
        // directory.
        imgCodePath = getCacheDir() + "/TTSImgCode" + System.currentTimeMillis() + ".png";
        HashMap<String, String> map = new HashMap<>();
        map.put("key", phone);
        ApiClient.getService().getImgCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle(this))
                .subscribe(new ImgCodeCallback(viewModel, viewModel, imgCodePath));
    }

    public TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The delete icon appears only while the phone field has text.
            if (s.length() > 0) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }
        }
    };
}
