/*
 * Turns one cash bill reply into LiveData updates on billVM. The base view model goes only to the
 * ResponseCallback constructor; both the page and any error are posted on billVM.
 */
package app.common.android.core.data.viewmodel;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.BillCashResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ResponseCallback;

import base.BaseViewModel;

/**
 * Handles a cash bill page: rc 0 writes billVM.cashResponseLiveData, and any other rc writes errorData.
 */
public class BillCashObserver extends ResponseCallback {
    public final BillViewModel billVM;

    public BillCashObserver(BillViewModel billVM, BaseViewModel base) {
        super(base);
        this.billVM = billVM;
    }

    @Override
    public void onNext(Object value) {
        BaseResponse response = (BaseResponse) value;
        int code = response.getRc();
        if (code == 0) {
            BillCashResponse page = (BillCashResponse) response.getModel();
            // A success reply with no model posts nothing, so neither the page nor errorData
            // changes.
            if (page != null) {
                billVM.cashResponseLiveData.postValue(page);
            }
        } else {
            // The error goes to billVM's errorData, not to the base given to super.
            billVM.errorData.postValue(new ErrorBean(code, response.getRd()));
        }
    }
}
