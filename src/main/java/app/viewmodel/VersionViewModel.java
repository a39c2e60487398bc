/*
 * Sends the upgrade check with an empty parameter map and publishes the parsed
 * CheckVersionResponse to versionResult.
 */
package app.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.mvvm.model.CheckVersionResponse;

import api.ApiClient;

import base.BaseViewModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 版本更新：检查更新发到 versionResult，安装包下载（DownloadResultObserver）发到 downloadData
 */
public class VersionViewModel extends BaseViewModel {
    // 更新信息
    public MutableLiveData<CheckVersionResponse> versionResult = new MutableLiveData<>();
    /**
     * Same object as versionResult, and declared after it so that it is not null.
     */
    public MutableLiveData<CheckVersionResponse> versionData = versionResult;

    // 安装包
    public MutableLiveData<ResponseBody> downloadData = new MutableLiveData<>();

    /**
     * 检查更新
     */
    public void checkVersion(LifecycleOwner owner) {
        Map<String, Object> map = new HashMap<>();
        // A non-zero rc skips versionResult and posts (rc, rd) to errorData instead.
        request(owner, ApiClient.getApiService().getBusUpgradeInfo(map), CheckVersionResponse.class, versionResult);
    }
}
