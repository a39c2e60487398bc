/*
 * Issues cloud-file requests and publishes the results as LiveData. downloadFile subscribes to
 * ApiService.downloadFile and turns its boolean into downloadSuccess or an error. addCloudFile
 * sends wkid, filename and fileurl, maps the raw body through ApiService.unwrapCloud on an io
 * thread, and on the main thread posts the model to cloud or an ErrorBean to errorData. Both
 * subscriptions are tied to the caller's LifecycleOwner. clouds and cloudCount are filled by
 * CloudsCallback, CloudsResultCallback and CloudCountCallback, not by this class.
 */
package app.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.CloudResponse;
import com.yz.android.wzx.mvvm.model.CloudsResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ApiClient;
import api.ApiService;
import api.AppUtils;
import api.ResponseCallback;

import base.BaseViewModel;

import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.common.view.helper.StringJoiner;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class CloudViewModel extends BaseViewModel {
    public MutableLiveData<CloudsResponse> clouds = new MutableLiveData<>();
    public MutableLiveData<CloudResponse> cloud = new MutableLiveData<>();
    public MutableLiveData<Integer> cloudCount = new MutableLiveData<>();
    public MutableLiveData<Boolean> downloadSuccess = new MutableLiveData<>();
    /**
     * cloudData is the same object as cloud, so it receives addCloudFile's result.
     */
    public MutableLiveData<CloudResponse> cloudData = cloud;
    
    /**
     * 下载文件
     */
    public void downloadFile(LifecycleOwner lifecycleOwner, String fileUrl, String savePath) {
        ObservableSubscribeProxy source = (ObservableSubscribeProxy) ApiService.downloadFile(fileUrl, savePath)
                .as(AppUtils.bindToLifecycle(lifecycleOwner));
        
        source.subscribe(new ResponseCallback(this) {
            @Override
            public void onNext(Object value) {
                // 下载成功后的结果返回
                boolean result = (boolean) value;
                // value is unboxed from an Object, so a null result would throw
                // NullPointerException. A false result is reported as code -999 with a fixed
                // message through StringJoiner.postError.
                if (result) {
                    downloadSuccess.postValue(true);
                } else {
                    StringJoiner.postError(-999, "文件下载失败", errorData);
                }
            }
        });
    }
    
    /**
     * Another name for addCloudFile, with the same arguments.
     */
    public void addToCloud(LifecycleOwner lifecycleOwner, String wkid, String filename, String fileurl) {
        addCloudFile(lifecycleOwner, wkid, filename, fileurl);
    }

    /**
     * 添加云端录音文件
     */
    public void addCloudFile(LifecycleOwner lifecycleOwner, String wkid, String filename, String fileurl) {
        // 请求参数
        HashMap<String, String> options = StringJoiner.mapOfTwo(
                "wkid", wkid,
                "filename", filename);
        // fileurl is added after the two-key map is built, so the request carries three keys.
        options.put("fileurl", fileurl);

        ObservableSubscribeProxy source = (ObservableSubscribeProxy) ApiClient.getApiService().addCloud(options)
                .map((Function<ResponseBody, BaseResponse>) ApiService::unwrapCloud)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle(lifecycleOwner));

        source.subscribe(new ResponseCallback(this) {
            @Override
            public void onNext(Object value) {
                // 联网成功后的数据返回
                BaseResponse response = (BaseResponse) value;
                int code = response.getRc();
                if (code == 0) { // 0-表示成功返回
                    CloudResponse cloud = (CloudResponse) response.getModel();
                    // Qualified because the local variable cloud shadows the field.
                    CloudViewModel.this.cloud.postValue(cloud);
                } else {
                    errorData.postValue(new ErrorBean(code, response.getRd()));
                }
            }
        });
    }
}
