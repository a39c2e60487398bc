/*
 * Requests an access token and publishes the parsed TokenResponse to tokenData through
 * BaseViewModel.request; requestAuthToken sends the same request.
 */
package app.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.mvvm.model.AppBootUpResponse;
import com.yz.android.wzx.mvvm.model.TokenResponse;

import api.ApiClient;

import base.BaseViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 实时转写的 access token，以及启动配置（TokenResultObserver 发到 appConfigData）
 */
public class TokenViewModel extends BaseViewModel {
    // access token
    public MutableLiveData<TokenResponse> tokenData = new MutableLiveData<>();
    /**
     * Same object as tokenData, so both aliases get every token.
     */
    public MutableLiveData<TokenResponse> tokenResult = tokenData;
    public MutableLiveData<TokenResponse> tokenLiveData = tokenData;

    // 启动配置
    public MutableLiveData<AppBootUpResponse> appConfigData = new MutableLiveData<>();

    /**
     * 获取 access token
     */
    public void fetchToken(LifecycleOwner owner) {
        // The request carries an empty parameter map.
        Map<String, Object> map = new HashMap<>();
        // On a non-zero rc, tokenData keeps its old value and the error goes to errorData.
        request(owner, ApiClient.getApiService().getAccessToken(map), TokenResponse.class, tokenData);
    }

    public void requestAuthToken(LifecycleOwner owner) {
        fetchToken(owner);
    }

    public void fetchAppConfig(LifecycleOwner owner) {
        fetchToken(owner);
    }
}
