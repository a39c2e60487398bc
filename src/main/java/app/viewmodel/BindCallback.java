/*
 * Maps one parsed BaseResponse onto the given UserViewModel: reply code 0 posts true to
 * bindSuccess, and any other code posts an ErrorBean of the code and getRd() to errorData.
 * UserViewModel.updateUserInfo subscribes with it.
 */
package app.viewmodel;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ResponseCallback;

import base.BaseViewModel;

public class BindCallback extends ResponseCallback {
    public final UserViewModel userVM;

    public BindCallback(UserViewModel userVM, BaseViewModel base) {
        super(base);
        this.userVM = userVM;
    }

    @Override
    public void onNext(Object value) {
        BaseResponse response = (BaseResponse) value;
        int code = response.getRc();
        if (code == 0) {
            userVM.bindSuccess.postValue(true);
        } else {
            userVM.errorData.postValue(new ErrorBean(code, response.getRd()));
        }
    }
}
