/*
 * Handles the SMS-code response by its rc alone: 0 posts true to smsSentLiveData, any other code
 * posts rc and rd to errorData, and the model is never read.
 */
package app.common.main.core.mvvm.viewmodel;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ResponseCallback;

import app.viewmodel.LoginViewModel;

import base.BaseViewModel;

/**
 * 发送短信验证码：只看 rc，0 时 smsSentLiveData 收到 true，否则发给 errorData
 */
public class SendSmsCallback extends ResponseCallback {
    public final LoginViewModel loginVM;

    public SendSmsCallback(LoginViewModel loginVM, BaseViewModel base) {
        super(base);
        this.loginVM = loginVM;
    }

    @Override
    public void onNext(Object value) {
        // The cast requires the stream to be mapped to a BaseResponse before it reaches this
        // observer.
        BaseResponse response = (BaseResponse) value;
        int code = response.getRc();
        if (code == 0) {
            loginVM.smsSentLiveData.postValue(true);
        } else {
            loginVM.errorData.postValue(new ErrorBean(code, response.getRd()));
        }
    }
}
