/*
 * Turns an audio detail reply into LiveData updates on the AudioViewModel2 it was given, while the
 * BaseViewModel is handed to ResponseCallback.
 */
package app.viewmodel;

import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ResponseCallback;

import base.BaseViewModel;

/**
 * Handles an audio detail response: rc 0 writes audioVM.audioLiveData, and any other rc writes errorData.
 */
public class ResponseObserver extends ResponseCallback {
    public final AudioViewModel2 audioVM;

    public ResponseObserver(AudioViewModel2 audioVM, BaseViewModel base) {
        super(base);
        this.audioVM = audioVM;
    }

    @Override
    public void onNext(Object value) {
        BaseResponse response = (BaseResponse) value;
        int code = response.getRc();
        if (code == 0) {
            // postValue works from any thread; the model is cast to AudioResponse, so a reply that
            // carries another model type throws here.
            audioVM.audioLiveData.postValue((AudioResponse) response.getModel());
        } else {
            audioVM.errorData.postValue(new ErrorBean(code, response.getRd()));
        }
    }
}
