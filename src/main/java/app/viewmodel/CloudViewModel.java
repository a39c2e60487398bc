package app.viewmodel;

import c.o.k_2;
import c.o.p;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.CloudResponse;
import com.yz.android.wzx.mvvm.model.CloudsResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ApiClient;
import api.ApiService;
import api.AppUtils;
import api.ResponseCallback;

import base.BaseViewModel;

import f.h.a.l_2;

import h.a.v.d_2;

import helper.CommonHelper;

import java.util.HashMap;

import okhttp3.ResponseBody;

/**
 * Cloud recordings: list, single entry, count and download state, each in its own field.
 */
public class CloudViewModel extends BaseViewModel {
    public p<CloudsResponse> clouds = new p<>();
    public p<CloudResponse> cloud = new p<>();
    public p<Integer> cloudCount = new p<>();
    public p<Boolean> downloadSuccess = new p<>();
    
    /**
     * 下载文件
     */
    public void downloadFile(k_2 lifecycleOwner, String fileUrl, String savePath) {
        // Only lifecycle binding is applied here; no scheduler is set in this method.
        l_2 source = (l_2) ApiService.downloadFile(fileUrl, savePath)
                .a(AppUtils.bindToLifecycle(lifecycleOwner));
        
        source.a(new ResponseCallback(this) {
            @Override
            public void onNext(Object value) {
                // 下载成功后的结果返回
                boolean result = (boolean) value;
                // value is unboxed to boolean, so a null value throws. false is reported with the
                // fixed local code -999 and a fixed message.
                if (result) {
                    downloadSuccess.a(true);
                } else {
                    CommonHelper.postError(-999, "文件下载失败", errorData);
                }
            }
        });
    }
    
    /**
     * 添加云端录音文件
     */
    public void addCloudFile(k_2 lifecycleOwner, String wkid, String filename, String fileurl) {
        // 请求参数
        HashMap<String, String> options = CommonHelper.mapOfTwo(
                "wkid", wkid,
                "filename", filename);
        // mapOfTwo takes two pairs, so the third parameter is added separately.
        options.put("fileurl", fileurl);

        l_2 source = (l_2) ApiClient.getApiService().addCloud(options)
                .a((d_2<ResponseBody, BaseResponse>) ApiService::unwrapCloud)
                .b(h.a.y.a.b_3)
                .a(h.a.s.b.a.a())
                .a(AppUtils.bindToLifecycle(lifecycleOwner));

        source.a(new ResponseCallback(this) {
            @Override
            public void onNext(Object value) {
                // 联网成功后的数据返回
                BaseResponse response = (BaseResponse) value;
                int code = response.getRc();
                if (code == 0) { // 0-表示成功返回
                    // Unlike the clouds callbacks, a null model is posted rather than skipped.
                    CloudResponse cloud = (CloudResponse) response.getModel();
                    CloudViewModel.this.cloud.a(cloud);
                } else {
                    errorData.a(new ErrorBean(code, response.getRd()));
                }
            }
        });
    }
}
