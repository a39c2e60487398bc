package app.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.mvvm.model.AppBootUpResponse;
import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;
import com.yz.android.wzx.mvvm.model.TokenResponse;

import api.ApiClient;
import api.AppUtils;
import api.ResponseCallback;
import api.ResponseParser;

import base.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 实时转写的 access token，以及启动配置（TokenResultObserver 发到 appConfigData）
 */
public class TokenViewModel extends BaseViewModel {
    // access token
    public MutableLiveData<TokenResponse> tokenData = new MutableLiveData<>();
    public MutableLiveData<TokenResponse> tokenResult = tokenData;
    public MutableLiveData<TokenResponse> tokenLiveData = tokenData;

    // 启动配置
    public MutableLiveData<AppBootUpResponse> appConfigData = new MutableLiveData<>();

    /**
     * 获取 access token
     */
    public void fetchToken(LifecycleOwner owner) {
        Map<String, Object> map = new HashMap<>();
        ApiClient.getApiService().getAccessToken(map)
                .map(body -> ResponseParser.<TokenResponse>toResponse(body, TokenResponse.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle(owner))
                .subscribe(new ResponseCallback(this) {
                    @Override
                    public void onNext(Object value) {
                        BaseResponse response = (BaseResponse) value;
                        int code = response.getRc();
                        if (code == 0) {
                            TokenResponse tokenResponse = (TokenResponse) response.getModel();
                            if (tokenResponse != null) {
                                tokenData.postValue(tokenResponse);
                            }
                        } else {
                            errorData.postValue(new ErrorBean(code, response.getRd()));
                        }
                    }
                });
    }

    public void requestAuthToken(LifecycleOwner owner) {
        fetchToken(owner);
    }

    public void fetchAppConfig(LifecycleOwner owner) {
        fetchToken(owner);
    }
}
