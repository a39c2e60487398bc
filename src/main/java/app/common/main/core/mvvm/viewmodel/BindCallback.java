/*
 * Handles the login response: the value must be a BaseResponse whose model is a LoginResponse,
 * since onNext casts both. rc 0 posts that model to userInfoLiveData, while any other rc posts rc
 * and rd to errorData.
 */
package app.common.main.core.mvvm.viewmodel;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;
import com.yz.android.wzx.mvvm.model.LoginResponse;

import api.ResponseCallback;

import app.viewmodel.LoginViewModel;

import base.BaseViewModel;

/**
 * 短信登录/绑定：rc 0 时把用户信息发给 userInfoLiveData，否则发给 errorData
 */
public class BindCallback extends ResponseCallback {
    public final LoginViewModel loginVM;

    public BindCallback(LoginViewModel loginVM, BaseViewModel base) {
        super(base);
        this.loginVM = loginVM;
    }

    @Override
    public void onNext(Object value) {
        BaseResponse response = (BaseResponse) value;
        int code = response.getRc();
        if (code == 0) {
            LoginResponse loginResponse = (LoginResponse) response.getModel();
            // With rc 0 and a null model nothing is posted, not even an error.
            if (loginResponse != null) {
                loginVM.userInfoLiveData.postValue(loginResponse);
            }
        } else {
            loginVM.errorData.postValue(new ErrorBean(code, response.getRd()));
        }
    }
}
