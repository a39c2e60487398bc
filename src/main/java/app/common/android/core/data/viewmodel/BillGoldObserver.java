/*
 * Turns one gold bill reply into LiveData updates on billVM. The base view model goes only to the
 * ResponseCallback constructor; both the page and any error are posted on billVM.
 */
package app.common.android.core.data.viewmodel;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.BillGoldResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ResponseCallback;

import base.BaseViewModel;

/**
 * Handles a gold bill page: rc 0 writes billVM.goldResponseLiveData, and any other rc writes errorData.
 */
public class BillGoldObserver extends ResponseCallback {
    public final BillViewModel billVM;

    public BillGoldObserver(BillViewModel billVM, BaseViewModel base) {
        super(base);
        this.billVM = billVM;
    }

    @Override
    public void onNext(Object value) {
        BaseResponse response = (BaseResponse) value;
        int code = response.getRc();
        if (code == 0) {
            BillGoldResponse page = (BillGoldResponse) response.getModel();
            // With rc 0 but a null model, nothing is posted and no error is reported.
            if (page != null) {
                billVM.goldResponseLiveData.postValue(page);
            }
        } else {
            // The error goes to billVM's errorData, not to the base given to super.
            billVM.errorData.postValue(new ErrorBean(code, response.getRd()));
        }
    }
}
