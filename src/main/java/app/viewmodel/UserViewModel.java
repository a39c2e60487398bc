/*
 * Issues the user and device requests and publishes their results as LiveData. Each method ties
 * its subscription to the caller's LifecycleOwner. The three requests built from ApiClient map the
 * raw ResponseBody to a BaseResponse on an io thread and observe on the main thread. A reply code
 * of 0 posts the model to deviceInfo, login or userRich; other codes post an ErrorBean to
 * errorData. bindSuccess and activateSuccess are posted by BindCallback and ActivateCallback
 * rather than by the inline callbacks here.
 */
package app.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.DeviceInfoResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;
import com.yz.android.wzx.mvvm.model.LoginResponse;
import com.yz.android.wzx.mvvm.model.UserRichResponse;

import api.ApiClient;
import api.ApiService;
import api.AppUtils;
import api.ResponseCallback;

import app.util.NetworkUtils;

import base.BaseViewModel;

import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.common.view.helper.StringJoiner;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class UserViewModel extends BaseViewModel {
    public MutableLiveData<LoginResponse> login = new MutableLiveData<>();
    public MutableLiveData<UserRichResponse> userRich = new MutableLiveData<>();
    /**
     * Same object as userRich, so fetchUserRich's result appears under both names.
     */
    public MutableLiveData<UserRichResponse> userRichLiveData = userRich;
    /**
     * Posted by BindCallback; bindDevice does not use it and reports through deviceInfo instead.
     */
    public MutableLiveData<Boolean> bindSuccess = new MutableLiveData<>();
    public MutableLiveData<DeviceInfoResponse> deviceInfo = new MutableLiveData<>();
    public MutableLiveData<BaseResponse> operationResult;
    public MutableLiveData<Boolean> unbindSuccess;
    /**
     * Posted by ActivateCallback; activateUser posts its LoginResponse to login instead.
     */
    public MutableLiveData<Boolean> activateSuccess;

    public UserViewModel() {
        // created but never kept
        new MutableLiveData<>();
        operationResult = new MutableLiveData<>();
        unbindSuccess = new MutableLiveData<>();
        activateSuccess = new MutableLiveData<>();
    }
    
    /**
     * 绑定设备
     */
    public void bindDevice(LifecycleOwner lifecycleOwner, String devid, String devname, String ostype, String osversion, String appversion, String pn) {
        // ApiService.bindDevice supplies the rest of the request pipeline, so only lifecycle
        // binding is added here, and onNext receives a BaseResponse.
        ObservableSubscribeProxy source = (ObservableSubscribeProxy) ApiService.bindDevice(devid, devname, ostype, osversion, appversion, pn)
                .as(AppUtils.bindToLifecycle(lifecycleOwner));
        
        source.subscribe(new ResponseCallback(this) {
            @Override
            public void onNext(Object value) {
                BaseResponse response = (BaseResponse) value;
                int code = response.getRc();
                if (code == 0) {
                    DeviceInfoResponse device = (DeviceInfoResponse) response.getModel();
                    // A null model posts nothing, so observers keep the earlier device.
                    if (device != null) {
                        deviceInfo.postValue(device);
                    }
                } else {
                    errorData.postValue(new ErrorBean(code, response.getRd()));
                }
            }
        });
    }
    
    /**
     * 用户激活
     */
    public void activateUser(LifecycleOwner lifecycleOwner) {
        // 请求参数
        HashMap<String, String> options = StringJoiner.mapOfOne(
                "active", NetworkUtils.getPreference(BaseApplication.appContext, "user_active", "1"));

        // The one parameter, active, is read from the "user_active" preference through
        // NetworkUtils.getPreference with "1" as its last argument.
        ObservableSubscribeProxy source = (ObservableSubscribeProxy) ApiClient.getApiService().activateUser(options)
                .map((Function<ResponseBody, BaseResponse>) ApiService::unwrapActivate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle(lifecycleOwner));

        source.subscribe(new ResponseCallback(this) {
            @Override
            public void onNext(Object value) {
                // 联网成功后的数据返回
                BaseResponse response = (BaseResponse) value;
                int code = response.getRc();
                if (code == 0) { // 0-表示成功返回
                    // A successful reply carries a LoginResponse, which goes to login; a null
                    // model posts nothing.
                    LoginResponse loginResponse = (LoginResponse) response.getModel();
                    if (loginResponse != null) {
                        UserViewModel.this.login.postValue(loginResponse);
                    }
                } else {
                    errorData.postValue(new ErrorBean(code, response.getRd()));
                }
            }
        });
    }
    
    /**
     * 获取用户信息
     */
    public void fetchUserRich(LifecycleOwner lifecycleOwner) {
        // 请求参数
        HashMap<String, String> options = new HashMap<>();

        // No parameters are sent; the options map stays empty.
        ObservableSubscribeProxy source = (ObservableSubscribeProxy) ApiClient.getApiService().fetchUserRich(options)
                .map((Function<ResponseBody, BaseResponse>) ApiService::unwrapUserRich)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle(lifecycleOwner));

        source.subscribe(new ResponseCallback(this) {
            @Override
            public void onNext(Object value) {
                // 联网成功后的数据返回
                BaseResponse response = (BaseResponse) value;
                int code = response.getRc();
                if (code == 0) { // 0-表示成功返回
                    UserRichResponse userRichResponse = (UserRichResponse) response.getModel();
                    if (userRichResponse != null) {
                        UserViewModel.this.userRich.postValue(userRichResponse);
                    }
                } else {
                    errorData.postValue(new ErrorBean(code, response.getRd()));
                }
            }
        });
    }

    /**
     * 修改昵称，成功时 bindSuccess 收到 true
     */
    public void updateUserInfo(LifecycleOwner lifecycleOwner, String nickname) {
        // This map is typed String to Object, unlike the String to String maps in the other
        // requests.
        HashMap<String, Object> options = new HashMap<>();
        options.put("nickname", nickname);
        // Mapped by the general ApiService.parseResponse rather than a request-specific unwrap
        // method.
        ObservableSubscribeProxy source = (ObservableSubscribeProxy) ApiClient.getApiService().updateUserInfo(options)
                .map((Function<ResponseBody, BaseResponse>) ApiService::parseResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle(lifecycleOwner));

        // This view model is passed twice: as the target whose bindSuccess and errorData get
        // posted, and as the BaseViewModel handed to ResponseCallback.
        source.subscribe(new BindCallback(this, this));
    }
}
