/*
 * Turns one parsed BaseResponse into LiveData updates on the given UserViewModel: a reply code of
 * 0 posts true to activateSuccess, and any other code posts an ErrorBean holding that code and
 * getRd() to errorData.
 */
package app.viewmodel;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ResponseCallback;

import base.BaseViewModel;

public class ActivateCallback extends ResponseCallback {
    public final UserViewModel userVM;

    public ActivateCallback(UserViewModel userVM, BaseViewModel base) {
        super(base);
        this.userVM = userVM;
    }

    @Override
    public void onNext(Object value) {
        BaseResponse response = (BaseResponse) value;
        int code = response.getRc();
        if (code == 0) {
            userVM.activateSuccess.postValue(true);
        } else {
            userVM.errorData.postValue(new ErrorBean(code, response.getRd()));
        }
    }
}
