/*
 * Runs the login screen, which offers three ways to sign in. One-key phone login gets a token from
 * the phone-number auth helper and passes it to LoginViewModel.login. WeChat login is handed to
 * AppUtils, and the phone button opens BindPhoneActivity. className and extraBundle, read from the
 * launching intent, are shared by the click handler and the login-success observer, which saves
 * the user fields and may forward to that class. onResume rebuilds the auth helper each time, and
 * its token callbacks set oneKeyAvailable, which the one-key button checks.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.event.UpdateUserInfoEvent;

import app.config.AppConfig;
import app.ui.callback.LoginCredentialRunnable;
import app.ui.callback.LoginTokenRunnable;
import app.viewmodel.LoginViewModel;
import api.AppUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    public static final String TAG = LoginActivity.class.getSimpleName();

    @BindView(R.id.checkbox)
    public CheckBox checkBox;

    public LoginViewModel loginViewModel;

    /**
     * Class name of the activity to open after a successful login; null when the intent carried no
     * "key_data" bundle or that bundle had no "key_class_name".
     */
    public String className;
    /**
     * Extras forwarded to the post-login target; "key_class_name" is removed from it before
     * forwarding, so the target never sees the redirect key.
     */
    public Bundle extraBundle;

    public TokenResultListener mTokenListener;
    public PhoneNumberAuthHelper mAuthHelper;
    public String token;
    /**
     * Only the token callbacks change this: success sets it true and failure sets it false.
     */
    public boolean oneKeyAvailable = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // A missing "key_data" bundle means no redirect, and the screen simply closes after login.
        extraBundle = intent.getBundleExtra("key_data");
        if (null != extraBundle) {
            className = extraBundle.getString("key_class_name");
        }
    }

    @Override
    public void initPresenter() {
        loginViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(LoginViewModel.class);
        loginViewModel.loginLiveData.observe(this, user -> {
            // The nested user objects are stored as JSON. Each value below is written only when
            // non-empty, so a missing field leaves any previously stored value in place.
            String user_info = new Gson().toJson(user.getUserinfo());
            String user_rich = new Gson().toJson(user.getUserrich());
            String uid = user.getUserinfo().getUid();
            String did = user.getUserinfo().getDid();

            if (!TextUtils.isEmpty(user_info)) {
                NetworkUtils.putString(mContext, "user_info", user_info);
            }

            if (!TextUtils.isEmpty(user_rich)) {
                NetworkUtils.putString(mContext, "user_rich", user_rich);
            }

            if (!TextUtils.isEmpty(uid)) {
                NetworkUtils.putString(mContext, "uid", uid);
            }
            if (!TextUtils.isEmpty(did)) {
                NetworkUtils.putString(mContext, "did", did);
            }

            // Example: with className containing "OpenVipActivity" and a user who is already VIP,
            // the code shows the "already a VIP member" toast and launches nothing. Any other
            // non-empty className starts that class with the trimmed extras. In every case the
            // screen then exits.
            if (!TextUtils.isEmpty(className)) {
                if (className.contains("OpenVipActivity")) {
                    if (NetworkUtils.isVip(mContext)) {
                        ToastUtil.showErrorToast(this, "您已是vip会员");
                    } else {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(mContext, className));
                        extraBundle.remove("key_class_name");
                        intent.putExtra("key_data", extraBundle);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(mContext, className));
                    extraBundle.remove("key_class_name");
                    intent.putExtra("key_data", extraBundle);
                    startActivity(intent);
                }
            }
            // The screen closes first, and then UpdateUserInfoEvent is posted so that subscribers
            // reload the stored user data.
            exitActivity();
            // 通知刷新用户信息
            EventBus.getDefault().post(new UpdateUserInfoEvent(true, true));
        });
        // A failed login only shows the error message; the screen stays open so the user can
        // retry.
        loginViewModel.errorLiveData.observe(this, errorBean -> ToastUtil.showErrorToast(this, errorBean.getErrorMsg()));
        loginViewModel.loadingLiveData.observe(this, loading -> hideLoadingDialog());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-initialising on every resume rechecks one-key availability, for example after the
        // user turns on mobile data and comes back.
        initOneKeyLogin();
    }

    @Override
    public void onDestroy() {
        // Detaching the listener stops the helper's callbacks from reaching this activity after it
        // is destroyed.
        if (mAuthHelper != null) {
            mAuthHelper.setAuthListener(null);
        }
        super.onDestroy();
    }

    @OnClick({R.id.login_wechat, R.id.login_one_key, R.id.login_phone, R.id.pyrights,
            R.id.privacy_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_wechat:
                // WeChat and one-key login are refused until the agreement checkbox is ticked.
                if (!checkBox.isChecked()) {
                    ToastUtil.showErrorToast(this, "请阅读并同意用户协议和隐私政策");
                    return;
                }
                if (!TextUtils.isEmpty(className)) {
                    // The redirect extras go into the application-wide static field, because the
                    // WeChat flow is started through AppUtils rather than through an intent from
                    // here.
                    BaseApplication.launchExtras = extraBundle;
                }
                // Stored flag that marks this WeChat authorisation as a login rather than a bind.
                NetworkUtils.putString(mContext, "login_or_bind_wx", "login");
                AppUtils.shareWeChatLogin(mContext, AppConfig.token);
                break;
            case R.id.login_phone:
                // With a redirect target, the intent is built by hand so that "key_data" travels
                // with the same "login" type and hide-skip flag that the launch helper passes in
                // the plain case.
                if (!TextUtils.isEmpty(className)) {
                    Intent intent = new Intent(mContext, BindPhoneActivity.class);
                    intent.putExtra("req_type", "login");
                    intent.putExtra("is_hide_skip", true);
                    intent.putExtra("key_data", extraBundle);
                    startActivity(intent);
                } else {
                    BindPhoneActivity.launch(this, "login", true);
                }
                break;
            case R.id.login_one_key:
                if (!checkBox.isChecked()) {
                    ToastUtil.showErrorToast(this, "请阅读并同意用户协议和隐私政策");
                    return;
                }
                // When one-key login is available, the token arrives later in
                // mTokenListener.onTokenSuccess. Otherwise the user sees a network toast and the
                // helper is rebuilt, so a later tap can succeed.
                if (oneKeyAvailable) {
                    mAuthHelper.getLoginToken(mContext, 5000);
                } else {
                    ToastUtil.showErrorToast(this, "当前网络不支持，请检查数据网络后重试");
                    initOneKeyLogin();
                }
                break;
            case R.id.privacy_policy:
                WebViewActivity.start(mContext, "http://policy.example/privacy.html",
                        "隐私政策");
                break;
            case R.id.pyrights:
                WebViewActivity.start(mContext, "http://policy.example/agreement.html",
                        "用户协议");
                break;
            default:
                break;
        }
    }

    public final void initOneKeyLogin() {
        // Each call replaces both the listener and the helper, so only the latest pair receives
        // callbacks.
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String response) {
                // The work is posted to the UI thread because it touches the dialog, the fields
                // and the auth page.
                runOnUiThread(() -> {
                    oneKeyAvailable = true;
                    hideLoadingDialog();
                    TokenRet tokenRet = null;
                    try {
                        tokenRet = JSON.parseObject(response, TokenRet.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A response that fails to parse leaves tokenRet null and is ignored, as is
                    // code "600001". Any other response closes the auth page, and a non-empty
                    // token then starts the login request with type "0".
                    if (tokenRet != null && !("600001".equals(tokenRet.getCode()))) {
                        token = tokenRet.getToken();
                        mAuthHelper.quitLoginPage();
                        if (!TextUtils.isEmpty(token)) {
                            setLoadingVisible(true);
                            loginViewModel.login(LoginActivity.this, "0", token);
                        }
                    }

                });
            }

            @Override
            public void onTokenFailed(String error) {
                runOnUiThread(() -> {
                    // After a failure the one-key button only shows the network toast until a
                    // later rebuild succeeds.
                    oneKeyAvailable = false;
                    hideLoadingDialog();
                    mAuthHelper.hideLoginLoading();
                });

            }
        };

        // The same listener is given to getInstance and to setAuthListener, so results come
        // through one path.
        mAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenListener);
        mAuthHelper.getReporter().setLoggerEnable(true);
        mAuthHelper.setAuthSDKInfo(AppConfig.encryptedKey);
        mAuthHelper.checkEnvAvailable(2);
        mAuthHelper.setAuthListener(mTokenListener);

        //拉起授权页的流程如下：加速->拉起授权页->获取token->关闭授权页。
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyState(true)
                .create());

        // Clicks on the auth page UI are ignored.
        mAuthHelper.setUIClickListener((code, context, jsonObj) -> {
        });

        // 加速拉起授权页
        mAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(final String vendor) {
                // Pre-login results are handed to separate runnables on the UI thread; they do not
                // change oneKeyAvailable.
                runOnUiThread(new LoginTokenRunnable(vendor));
            }

            @Override
            public void onTokenFailed(final String vendor, final String ret) {
                runOnUiThread(new LoginCredentialRunnable(vendor, ret));
            }
        });
    }
}
