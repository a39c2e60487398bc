/*
 * Declares the server endpoints as Retrofit methods. Almost all are form POSTs that take a field
 * map and return the raw response body as an RxJava Observable, leaving parsing to the caller.
 * getOssSign returns a Call instead, uploadImage posts an arbitrary body, and fetchUrl streams a
 * GET from any full URL without buffering it into memory. Paths begin with a slash, so Retrofit
 * resolves them from the root of the base URL's host and drops any path the base URL has.
 */
package app.net.api.service;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 请求
 */
public interface ApiService {

    // 获取验证码
    @FormUrlEncoded
    @POST("/v2base/common/getimgcode")
    Observable<ResponseBody> getImageCode(@FieldMap Map<String, Object> body);

    // 获取验证码
    @FormUrlEncoded
    @POST("/v2base/common/getsmscode")
    Observable<ResponseBody> getSmsCode(@FieldMap Map<String, Object> body);

    // 获取更新信息
    @FormUrlEncoded
    @POST("/v2base/busupgrade/getbusupgradeinfo")
    Observable<ResponseBody> getBusUpgradeInfo(@FieldMap Map<String, Object> body);

    /**
     * Each FieldMap entry becomes one form field, with its value turned into text by toString;
     * Retrofit rejects a null key or value with IllegalArgumentException. When the call goes
     * through a client that carries RequestSignInterceptor, these fields are what it folds into
     * the encrypted JSON.
     */
    @FormUrlEncoded
    @POST("/v2base/user/userlogin")
    Observable<ResponseBody> userLogin(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2base/user/updateuserinfo")
    Observable<ResponseBody> updateUserInfo(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2base/common/bootup")
    Observable<ResponseBody> bootUp(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2base/common/addsuggest")
    Observable<ResponseBody> addSuggest(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2base/common/updatedeviceinfo")
    Observable<ResponseBody> updateDeviceInfo(@FieldMap Map<String, Object> body);

    /**
     * As with the other methods here, the response comes back unparsed as a ResponseBody, which
     * the subscriber must read and then close.
     */
    @FormUrlEncoded
    @POST("/v2base/user/qrymoneyrecord")
    Observable<ResponseBody> queryMoneyRecord(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2base/user/deluser")
    Observable<ResponseBody> deleteUser(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2base/user/qryuserrich")
    Observable<ResponseBody> queryUserRich(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2app/peiyin/music/qrybanner")
    Observable<ResponseBody> queryBanner(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2base/business/qrycashrecharge")
    Observable<ResponseBody> queryCashRecharge(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2base/business/cashorder")
    Observable<ResponseBody> createCashOrder(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2base/business/qryorderinfo")
    Observable<ResponseBody> queryOrderInfo(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2base/business/qrycoupon")
    Observable<ResponseBody> queryCoupon(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2base/business/openvip")
    Observable<ResponseBody> openVip(@FieldMap Map<String, Object> body);

    // 获取 access token
    @FormUrlEncoded
    @POST("/v2base/getaccesstoken")
    Observable<ResponseBody> getAccessToken(@FieldMap Map<String, Object> body);

    // 查询用户完整信息
    @FormUrlEncoded
    @POST("/v2base/user/qryuserallinfo")
    Observable<ResponseBody> queryUserAllInfo(@FieldMap Map<String, Object> body);

    // 获取 OSS 上传签名
    @FormUrlEncoded
    @POST("/v2base/common/osssign")
    Call<ResponseBody> getOssSign(@FieldMap Map<String, Object> body);

    /**
     * Sent without FormUrlEncoded, so the given RequestBody goes out as it is. Under
     * RequestSignInterceptor a non-form body is not copied into the payload, and only the common
     * values are encrypted.
     */
    @POST("/v2base/common/uploadimg")
    Observable<ResponseBody> uploadImage(@Body RequestBody body);

    // 根据URL获取文件
    @Streaming
    @GET
    Observable<ResponseBody> fetchUrl(@Url String fileUrl);

    @FormUrlEncoded
    @POST("/v2app/peiyin/work/crtrecordwork")
    Observable<ResponseBody> createRecordWork(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2app/peiyin/work/qryrecordwork")
    Observable<ResponseBody> queryRecordWork(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2app/peiyin/work/qryrecordworklist")
    Observable<ResponseBody> queryRecordWorkList(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2app/peiyin/work/uptrecordwork")
    Observable<ResponseBody> updateRecordWork(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2app/peiyin/work/searchrecordwork")
    Observable<ResponseBody> searchRecordWork(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("")
    Observable<ResponseBody> postRootRequestSecond(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("")
    Observable<ResponseBody> postRootRequest(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("")
    Observable<ResponseBody> postRootRequestAlt(@FieldMap Map<String, Object> body);

    // 云盘
    @FormUrlEncoded
    @POST("/v2app/record/clouddisk/crtclouddisk")
    Observable<ResponseBody> createCloudDisk(@FieldMap Map<String, Object> body);

    /**
     * The fields each cloud-disk call needs are not fixed here; the interface only sets the path
     * and says the fields are form-encoded.
     */
    @FormUrlEncoded
    @POST("/v2app/record/clouddisk/uptclouddisk")
    Observable<ResponseBody> updateCloudDisk(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2app/record/clouddisk/searchclouddisk")
    Observable<ResponseBody> searchCloudDisk(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/v2app/record/clouddisk/qryclouddisklist")
    Observable<ResponseBody> queryCloudDiskList(@FieldMap Map<String, Object> body);

}
