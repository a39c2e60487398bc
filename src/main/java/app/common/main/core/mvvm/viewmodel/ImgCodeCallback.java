/*
 * Saves an image-code response to a file: onNext takes the raw ResponseBody, streams it to
 * imgCodePath, and only after a full write signals imgCodeRequiredLiveData.
 */
package app.common.main.core.mvvm.viewmodel;

import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ResponseCallback;

import app.viewmodel.LoginViewModel;

import base.BaseViewModel;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

/**
 * 图形验证码：把返回的图片保存到 imgCodePath，然后 imgCodeRequiredLiveData 收到 true
 */
public class ImgCodeCallback extends ResponseCallback {
    public final LoginViewModel loginVM;
    public final String imgCodePath;

    public ImgCodeCallback(LoginViewModel loginVM, BaseViewModel base, String imgCodePath) {
        super(base);
        this.loginVM = loginVM;
        this.imgCodePath = imgCodePath;
    }

    @Override
    public void onNext(Object value) {
        // Both the body and the file sink close when the block ends, including when the write
        // throws.
        try (ResponseBody body = (ResponseBody) value; BufferedSink sink = Okio.buffer(Okio.sink(new File(imgCodePath)))) {
            sink.writeAll(body.source());
        } catch (IOException e) {
            loginVM.errorData.postValue(new ErrorBean(999, e.getMessage()));
            // Returning here skips the success signal, so a failed save shows up only as the 999
            // error.
            return;
        }
        loginVM.imgCodeRequiredLiveData.postValue(true);
    }
}
