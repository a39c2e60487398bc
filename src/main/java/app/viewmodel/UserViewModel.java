package app.viewmodel;

import c.o.k_2;
import c.o.p;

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

import f.h.a.l_2;

import h.a.v.d_2;

import helper.CommonHelper;

import java.util.HashMap;

import okhttp3.ResponseBody;

/**
 * User login, profile and device binding state. The operationResult, unbindSuccess and
 * activateSuccess fields are created in the constructor.
 */
public class UserViewModel extends BaseViewModel {
    public p<LoginResponse> login = new p<>();
    public p<UserRichResponse> userRich = new p<>();
    public p<Boolean> bindSuccess = new p<>();
    public p<DeviceInfoResponse> deviceInfo = new p<>();
    public p<BaseResponse> operationResult;
    public p<Boolean> unbindSuccess;
    public p<Boolean> activateSuccess;

    public UserViewModel() {
        // created but never kept
        new p<>();
        operationResult = new p<>();
        unbindSuccess = new p<>();
        activateSuccess = new p<>();
    }
    
    /**
     * 绑定设备
     */
    public void bindDevice(k_2 lifecycleOwner, String devid, String devname, String ostype, String osversion, String appversion, String pn) {
        // Success posts the device to deviceInfo. bindSuccess is set only by BindCallback.
        l_2 source = (l_2) ApiService.bindDevice(devid, devname, ostype, osversion, appversion, pn)
                .a(AppUtils.bindToLifecycle(lifecycleOwner));
        
        source.a(new ResponseCallback(this) {
            @Override
            public void onNext(Object value) {
                BaseResponse response = (BaseResponse) value;
                int code = response.getRc();
                if (code == 0) {
                    DeviceInfoResponse device = (DeviceInfoResponse) response.getModel();
                    // A null device with rc 0 leaves deviceInfo unchanged and reports no error.
                    if (device != null) {
                        deviceInfo.a(device);
                    }
                } else {
                    errorData.a(new ErrorBean(code, response.getRd()));
                }
            }
        });
    }
    
    /**
     * 用户激活
     */
    public void activateUser(k_2 lifecycleOwner) {
        // 请求参数
        HashMap<String, String> options = CommonHelper.mapOfOne(
                "active", NetworkUtils.getPreference(BaseApplication.appContext, "user_active", "1"));

        // The active value comes from the stored "user_active" preference and defaults to "1" when
        // unset.
        l_2 source = (l_2) ApiClient.getApiService().activateUser(options)
                .a((d_2<ResponseBody, BaseResponse>) ApiService::unwrapActivate)
                .b(h.a.y.a.b_3)
                .a(h.a.s.b.a.a())
                .a(AppUtils.bindToLifecycle(lifecycleOwner));

        source.a(new ResponseCallback(this) {
            @Override
            public void onNext(Object value) {
                // 联网成功后的数据返回
                BaseResponse response = (BaseResponse) value;
                int code = response.getRc();
                if (code == 0) { // 0-表示成功返回
                    // Activation success posts a LoginResponse to login. activateSuccess is set
                    // only by ActivateCallback.
                    LoginResponse loginResponse = (LoginResponse) response.getModel();
                    if (loginResponse != null) {
                        UserViewModel.this.login.a(loginResponse);
                    }
                } else {
                    errorData.a(new ErrorBean(code, response.getRd()));
                }
            }
        });
    }
    
    /**
     * 获取用户信息
     */
    public void fetchUserRich(k_2 lifecycleOwner) {
        // 请求参数
        HashMap<String, String> options = new HashMap<>();

        // options is empty, so the request carries no extra parameters.
        l_2 source = (l_2) ApiClient.getApiService().fetchUserRich(options)
                .a((d_2<ResponseBody, BaseResponse>) ApiService::unwrapUserRich)
                .b(h.a.y.a.b_3)
                .a(h.a.s.b.a.a())
                .a(AppUtils.bindToLifecycle(lifecycleOwner));

        source.a(new ResponseCallback(this) {
            @Override
            public void onNext(Object value) {
                // 联网成功后的数据返回
                BaseResponse response = (BaseResponse) value;
                int code = response.getRc();
                if (code == 0) { // 0-表示成功返回
                    UserRichResponse userRichResponse = (UserRichResponse) response.getModel();
                    // A null result with rc 0 is skipped silently.
                    if (userRichResponse != null) {
                        UserViewModel.this.userRich.a(userRichResponse);
                    }
                } else {
                    errorData.a(new ErrorBean(code, response.getRd()));
                }
            }
        });
    }
}
