/*
 * On reply code 0, casts the model to Integer and posts it to the CloudViewModel's cloudCount; any
 * other code posts an ErrorBean of the code and getRd() to errorData.
 */
package app.viewmodel;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ResponseCallback;

import base.BaseViewModel;

public class CloudCountCallback extends ResponseCallback {
    public final CloudViewModel cloudVM;

    public CloudCountCallback(CloudViewModel cloudVM, BaseViewModel base) {
        super(base);
        this.cloudVM = cloudVM;
    }

    @Override
    public void onNext(Object value) {
        BaseResponse response = (BaseResponse) value;
        int code = response.getRc();
        if (code == 0) {
            // A null model is posted as null; a model of another type throws ClassCastException.
            Integer count = (Integer) response.getModel();
            cloudVM.cloudCount.postValue(count);
        } else {
            cloudVM.errorData.postValue(new ErrorBean(code, response.getRd()));
        }
    }
}
