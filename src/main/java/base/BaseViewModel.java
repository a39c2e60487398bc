package base;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.AppUtils;
import api.ResponseCallback;
import api.ResponseParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * ViewModel基类。请求失败时 errorData 收到错误，请求结束时 isLoading 收到 true。
 * The screens observe these two under several names; every alias below is the same object.
 */
public class BaseViewModel extends ViewModel {
    // 请求失败
    public MutableLiveData<ErrorBean> errorData = new MutableLiveData<>();
    public MutableLiveData<ErrorBean> errorLiveData = errorData;
    public MutableLiveData<ErrorBean> errorEvent = errorData;
    public MutableLiveData<ErrorBean> errorResult = errorData;
    public MutableLiveData<ErrorBean> error = errorData;

    // 请求结束
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishData = isLoading;
    public MutableLiveData<Boolean> loading = isLoading;
    public MutableLiveData<Boolean> loadingLiveData = isLoading;
    public MutableLiveData<Boolean> loadingEvent = isLoading;
    public MutableLiveData<Boolean> loadingFinished = isLoading;
    public MutableLiveData<Boolean> loadingFinishedLiveData = isLoading;
    public MutableLiveData<Boolean> onCompleteLiveData = isLoading;
    public MutableLiveData<Boolean> requestFinished = isLoading;
    public MutableLiveData<Boolean> finish = isLoading;
    public MutableLiveData<Boolean> dismissData = isLoading;
    public MutableLiveData<Boolean> logoutLiveData = isLoading;

    /**
     * Sends the request while owner lives and parses the {rc, rd, rid, model} reply as a model of type: with rc 0 the
     * model goes to {@link #onModel}, any other rc goes to errorData as (rc, rd).
     */
    protected <T> void request(LifecycleOwner owner, Observable<ResponseBody> source, Type type, MutableLiveData<T> target) {
        source.map(body -> ResponseParser.<T>toResponse(body, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle(owner))
                .subscribe(new ResponseCallback(this) {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onNext(Object value) {
                        BaseResponse<T> response = (BaseResponse<T>) value;
                        if (response.getRc() != 0) {
                            errorData.postValue(new ErrorBean(response.getRc(), response.getRd()));
                        } else {
                            onModel(target, response.getModel());
                        }
                    }
                });
    }

    /** Where a successful reply's model goes: to the target the request named. */
    protected <T> void onModel(MutableLiveData<T> target, T model) {
        target.postValue(model);
    }
}
