package app.viewmodel;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ResponseCallback;

import base.BaseViewModel;

/**
 * Only rc is checked and the model is ignored. Code 0 sets submitSuccess, and any other code goes
 * to errorData.
 */
public class SubmitObserver extends ResponseCallback {
    public final FeedbackViewModel feedbackVM;

    public SubmitObserver(FeedbackViewModel feedbackVM, BaseViewModel base) {
        super(base);
        this.feedbackVM = feedbackVM;
    }

    @Override
    public void onNext(Object value) {
        BaseResponse response = (BaseResponse) value;
        int code = response.getRc();
        if (code == 0) {
            feedbackVM.submitSuccess.postValue(true);
        } else {
            feedbackVM.errorData.postValue(new ErrorBean(code, response.getRd()));
        }
    }
}
