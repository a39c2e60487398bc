/*
 * Sends the one-tap login request and publishes the parsed LoginResponse to loginLiveData through
 * BaseViewModel.request.
 */
package app.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.LoginResponse;

import api.ApiClient;

import base.BaseViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录/绑定手机：一键登录的 token，短信登录（BindCallback），短信验证码（SendSmsCallback），图形验证码（ImgCodeCallback）
 */
public class LoginViewModel extends BaseViewModel {
    // 登录成功的用户信息
    public MutableLiveData<LoginResponse> loginLiveData = new MutableLiveData<>();
    /**
     * Same object as loginLiveData, so observers of either name get every login result.
     */
    public MutableLiveData<LoginResponse> userInfoLiveData = loginLiveData;

    public MutableLiveData<BaseResponse> loginResult = new MutableLiveData<>();

    // 图形验证码已保存，需要输入
    public MutableLiveData<Boolean> imgCodeRequiredLiveData = new MutableLiveData<>();

    // 短信已发送
    public MutableLiveData<Boolean> smsSentLiveData = new MutableLiveData<>();

    /**
     * 一键登录，isbind：0 登录，1 绑定
     */
    public void login(LifecycleOwner owner, String isbind, String token) {
        Map<String, Object> map = new HashMap<>();
        // Both values go into the request map exactly as given; nothing here checks them.
        map.put("isbind", isbind);
        map.put("token", token);
        // On rc 0 the LoginResponse model is posted to loginLiveData; any other rc goes to
        // errorData, and observers of loginLiveData hear nothing.
        request(owner, ApiClient.getApiService().userLogin(map), LoginResponse.class, loginLiveData);
    }

    public void loginByToken(LifecycleOwner owner, String isbind, String token) {
        login(owner, isbind, token);
    }
}
