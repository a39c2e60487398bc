package app.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.CheckVersionResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ApiClient;
import api.AppUtils;
import api.ResponseCallback;
import api.ResponseParser;

import base.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 版本更新：检查更新发到 versionResult，安装包下载（DownloadResultObserver）发到 downloadData
 */
public class VersionViewModel extends BaseViewModel {
    // 更新信息
    public MutableLiveData<CheckVersionResponse> versionResult = new MutableLiveData<>();
    public MutableLiveData<CheckVersionResponse> versionData = versionResult;

    // 安装包
    public MutableLiveData<ResponseBody> downloadData = new MutableLiveData<>();

    /**
     * 检查更新
     */
    public void checkVersion(LifecycleOwner owner) {
        Map<String, Object> map = new HashMap<>();
        ApiClient.getApiService().getBusUpgradeInfo(map)
                .map(body -> ResponseParser.<CheckVersionResponse>toResponse(body, CheckVersionResponse.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle(owner))
                .subscribe(new ResponseCallback(this) {
                    @Override
                    public void onNext(Object value) {
                        BaseResponse response = (BaseResponse) value;
                        int code = response.getRc();
                        if (code == 0) {
                            CheckVersionResponse versionResponse = (CheckVersionResponse) response.getModel();
                            if (versionResponse != null) {
                                versionResult.postValue(versionResponse);
                            }
                        } else {
                            errorData.postValue(new ErrorBean(code, response.getRd()));
                        }
                    }
                });
    }
}
