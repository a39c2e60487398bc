package base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.yz.android.wzx.mvvm.model.ErrorBean;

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
}
