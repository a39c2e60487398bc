package app.viewmodel;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ResponseCallback;

import base.BaseViewModel;

/**
 * 图片上传：rc 0 时把图片地址发给 uploadedUrl，否则发给 errorData。
 * Runs on the main thread; setValue delivers every url, where postValue would merge uploads that
 * finish together.
 */
public class UploadObserver extends ResponseCallback {
    public final FeedbackViewModel feedbackVM;

    public UploadObserver(FeedbackViewModel feedbackVM, BaseViewModel base) {
        super(base);
        this.feedbackVM = feedbackVM;
    }

    @Override
    public void onNext(Object value) {
        BaseResponse response = (BaseResponse) value;
        int code = response.getRc();
        if (code == 0) {
            feedbackVM.uploadedUrl.setValue((String) response.getModel());
        } else {
            feedbackVM.errorData.postValue(new ErrorBean(code, response.getRd()));
        }
    }
}
