/*
 * Handles the result of uploading the push client id. A non-zero response code or any error clears
 * the stored gt_id to an empty string, and success leaves it as it is.
 */
package app.observer;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.service.LYIntentService;

import app.util.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 个推id上传结果。失败时清空记录的个推id，下次收到 clientId 时重新上传
 */
public class ClientIdObserver implements Observer<Object> {
    /**
     * Serves only as the Context for the preference writes.
     */
    public final LYIntentService service;

    public ClientIdObserver(LYIntentService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object value) {
        // Every emitted value is assumed to be a BaseResponse; anything else throws
        // ClassCastException.
        BaseResponse response = (BaseResponse) value;
        if (response.getRc() != 0) {
            NetworkUtils.putString(service, "gt_id", "");
        }
    }

    @Override
    public void onError(Throwable e) {
        NetworkUtils.putString(service, "gt_id", "");
    }

    @Override
    public void onComplete() {
    }
}
