/*
 * Base Observer for request results: subclasses supply onNext, while any error posts code 999 with
 * the exception message to the base view model's errorData, and both error and completion post
 * true to isLoading.
 */
package api;

import com.yz.android.wzx.mvvm.model.ErrorBean;

import base.BaseViewModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求回调。onNext 由子类处理；请求出错时错误码 999 和异常信息发给 errorData，
 * 请求结束（完成或出错）时 isLoading 收到 true
 */
public abstract class ResponseCallback implements Observer<Object> {

    public final BaseViewModel base;

    public ResponseCallback(BaseViewModel base) {
        this.base = base;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onNext(Object value);

    @Override
    public void onError(Throwable e) {
        base.errorData.postValue(new ErrorBean(999, e.getMessage()));
        base.isLoading.postValue(true);
    }

    @Override
    public void onComplete() {
        base.isLoading.postValue(true);
    }
}
