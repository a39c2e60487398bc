/*
 * Response callback for the app boot-up request that routes the result to a TokenViewModel: rc 0
 * posts the AppBootUpResponse model to appConfigData, and any other rc posts an ErrorBean built
 * from rc and rd to errorData.
 */
package com.example.android.app.mvvm.viewmodel;

import com.yz.android.wzx.mvvm.model.AppBootUpResponse;
import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ResponseCallback;

import app.viewmodel.TokenViewModel;

import base.BaseViewModel;

/**
 * 启动配置：rc 0 时把配置发给 appConfigData，否则发给 errorData
 */
public class TokenResultObserver extends ResponseCallback {
    public final TokenViewModel tokenVM;

    public TokenResultObserver(TokenViewModel tokenVM, BaseViewModel base) {
        super(base);
        this.tokenVM = tokenVM;
    }

    @Override
    public void onNext(Object value) {
        BaseResponse response = (BaseResponse) value;
        int code = response.getRc();
        if (code == 0) {
            AppBootUpResponse config = (AppBootUpResponse) response.getModel();
            // A successful reply without a model posts nothing, so neither appConfigData nor
            // errorData changes.
            if (config != null) {
                tokenVM.appConfigData.postValue(config);
            }
        } else {
            // For example rc 401 with rd "expired" becomes ErrorBean(401, "expired"); rd is used
            // as the error message.
            tokenVM.errorData.postValue(new ErrorBean(code, response.getRd()));
        }
    }
}
