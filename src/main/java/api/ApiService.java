/*
 * Declares the form-encoded POST endpoints, each returning the raw OkHttp ResponseBody, and adds
 * static helpers on top of the inherited interface. The request helpers fill a HashMap and get the
 * Retrofit instance from ApiClient.getApiService(). They then map the body through ResponseParser,
 * subscribe on the io scheduler and deliver on the Android main thread. The unwrap and parse
 * helpers are for .map(...) on the raw endpoints: each fixes the model type that
 * ResponseParser.toResponse decodes from the common envelope.
 */
package api;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.CloudResponse;
import com.yz.android.wzx.mvvm.model.CloudsResponse;
import com.yz.android.wzx.mvvm.model.CouponResponse;
import com.yz.android.wzx.mvvm.model.DeviceInfoResponse;
import com.yz.android.wzx.mvvm.model.LoginResponse;
import com.yz.android.wzx.mvvm.model.UserRichResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 请求：app.net.api.service.ApiService 的接口，加上页面使用的接口名和解析方法
 */
public interface ApiService extends app.net.api.service.ApiService {

    @FormUrlEncoded
    @POST("/v2base/common/bootup")
    Observable<ResponseBody> appBootUp(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2base/common/getimgcode")
    Observable<ResponseBody> getImgCode(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/v2base/common/getsmscode")
    Observable<ResponseBody> sendSmsCode(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/v2base/user/userlogin")
    Observable<ResponseBody> smsLogin(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/v2base/user/qryuserallinfo")
    Observable<ResponseBody> activateUser(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/v2base/user/qryuserrich")
    Observable<ResponseBody> fetchUserRich(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/v2base/user/deluser")
    Observable<ResponseBody> logOffAccount(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2base/business/qrycoupon")
    Observable<ResponseBody> getCoupons(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/v2base/common/addsuggest")
    Observable<ResponseBody> submitFeedback(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/v2base/business/qrycashrecharge")
    Observable<ResponseBody> getCashBillList(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2base/user/qrymoneyrecord")
    Observable<ResponseBody> getGoldBillList(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2app/peiyin/music/qrybanner")
    Observable<ResponseBody> getBanners(@FieldMap Map<String, Object> body);

    // 背景音乐列表
    @FormUrlEncoded
    @POST("/v2app/peiyin/music/qrybgmusiclist")
    Observable<ResponseBody> getBgMusicList(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2app/peiyin/work/qryrecordwork")
    Observable<ResponseBody> getAudioDetail(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/v2app/record/clouddisk/crtclouddisk")
    Observable<ResponseBody> addCloud(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/v2app/record/clouddisk/uptclouddisk")
    Observable<ResponseBody> deleteCloudFiles(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2app/record/clouddisk/searchclouddisk")
    Observable<ResponseBody> searchCloudFiles(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2app/record/clouddisk/qryclouddisklist")
    Observable<ResponseBody> getCloudFiles(@FieldMap Map<String, Object> body);

    // 下载文件
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * 下载文件并保存到 savePath，成功为 true
     */
    static Observable<Boolean> downloadFile(String fileUrl, String savePath) {
        // Calls the streaming overload above through the Retrofit instance; @Streaming leaves the
        // body unbuffered, so writeAll below copies it to disk without holding the whole file in
        // memory.
        return ApiClient.getApiService().downloadFile(fileUrl)
                .map(body -> {
                    // Both resources close in reverse order when the block exits, by return or by
                    // exception, so the body is released even when writing fails; opening the sink
                    // creates or truncates the file at savePath.
                    try (ResponseBody source = body; BufferedSink sink = Okio.buffer(Okio.sink(new File(savePath)))) {
                        sink.writeAll(source.source());
                        return true;
                    } catch (IOException e) {
                        // An IOException from opening the file or copying becomes a false item
                        // instead of an error, so subscribers see onError only for failures
                        // outside this block, such as the request itself.
                        e.printStackTrace();
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传设备信息
     */
    static Observable<BaseResponse<DeviceInfoResponse>> bindDevice(String apptype, String nettype, String manufacture, String model, String imei, String olddid) {
        // bindDevice and uploadClientInfo both post to updateDeviceInfo from the parent interface
        // and differ only in the field names they send.
        Map<String, Object> map = new HashMap<>();
        map.put("apptype", apptype);
        map.put("nettype", nettype);
        map.put("manufacture", manufacture);
        map.put("model", model);
        map.put("imei", imei);
        map.put("olddid", olddid);
        // The threading operators come after map, so the DeviceInfoResponse parsing runs upstream
        // of observeOn and only the parsed BaseResponse is delivered on the main thread.
        return ApiClient.getApiService().updateDeviceInfo(map)
                .map(body -> ResponseParser.<DeviceInfoResponse>toResponse(body, DeviceInfoResponse.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传个推id
     */
    static Observable<BaseResponse<DeviceInfoResponse>> uploadClientInfo(String clienttype, String networktype, String phonebrand, String phonescale, String iphonetype, String getuiurl) {
        Map<String, Object> map = new HashMap<>();
        map.put("clienttype", clienttype);
        map.put("networktype", networktype);
        map.put("phonebrand", phonebrand);
        map.put("phonescale", phonescale);
        map.put("iphonetype", iphonetype);
        map.put("getuiurl", getuiurl);
        return ApiClient.getApiService().updateDeviceInfo(map)
                .map(body -> ResponseParser.<DeviceInfoResponse>toResponse(body, DeviceInfoResponse.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // model 不指定类型，由观察者按需要转换
    static BaseResponse<JsonElement> parseResponse(ResponseBody body) throws IOException {
        // BgMusicObserver and HomeListObserver expect a model of this kind and re-run Gson on the
        // JsonElement with their own list type.
        return ResponseParser.toResponse(body, JsonElement.class);
    }

    static BaseResponse<CloudResponse> unwrapCloud(ResponseBody body) throws IOException {
        return ResponseParser.toResponse(body, CloudResponse.class);
    }

    static BaseResponse<List<CouponResponse>> unwrapCoupon(ResponseBody body) throws IOException {
        // A class literal cannot carry a generic argument, so getParameterized builds the
        // List<CouponResponse> type at runtime; with a raw List, Gson would decode the elements as
        // maps rather than CouponResponse.
        return ResponseParser.toResponse(body, TypeToken.getParameterized(List.class, CouponResponse.class).getType());
    }

    static BaseResponse<LoginResponse> unwrapActivate(ResponseBody body) throws IOException {
        return ResponseParser.toResponse(body, LoginResponse.class);
    }

    static BaseResponse<UserRichResponse> unwrapUserRich(ResponseBody body) throws IOException {
        return ResponseParser.toResponse(body, UserRichResponse.class);
    }

    static BaseResponse<JsonElement> parseSmsCodeResponse(ResponseBody body) throws IOException {
        return ResponseParser.toResponse(body, JsonElement.class);
    }

    static BaseResponse<LoginResponse> parseSmsLoginResponse(ResponseBody body) throws IOException {
        return ResponseParser.toResponse(body, LoginResponse.class);
    }

    static BaseResponse<CloudsResponse> toCloudsResponse(ResponseBody body) throws IOException {
        return ResponseParser.toResponse(body, CloudsResponse.class);
    }

    // model 为整数
    static BaseResponse<Integer> toDeleteResponse(ResponseBody body) throws IOException {
        return ResponseParser.toResponse(body, Integer.class);
    }
}
