/*
 * Behaves the same as CloudsCallback. Reply code 0 posts a non-null CloudsResponse model to the
 * CloudViewModel's clouds, and a null model posts nothing and leaves the old value. Any other code
 * posts an ErrorBean of the code and getRd() to errorData.
 */
package app.viewmodel;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.CloudsResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ResponseCallback;

import base.BaseViewModel;

public class CloudsResultCallback extends ResponseCallback {
    public final CloudViewModel cloudVM;

    public CloudsResultCallback(CloudViewModel cloudVM, BaseViewModel base) {
        super(base);
        this.cloudVM = cloudVM;
    }

    @Override
    public void onNext(Object value) {
        BaseResponse response = (BaseResponse) value;
        int code = response.getRc();
        if (code == 0) {
            CloudsResponse clouds = (CloudsResponse) response.getModel();
            if (clouds != null) {
                cloudVM.clouds.postValue(clouds);
            }
        } else {
            cloudVM.errorData.postValue(new ErrorBean(code, response.getRd()));
        }
    }
}
