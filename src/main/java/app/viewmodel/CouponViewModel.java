/*
 * Fetches coupons for a time and a VIP flag and publishes them as LiveData. fetchCoupons sends
 * ctime and isvip and maps the raw body through ApiService.unwrapCoupon on an io thread. It
 * observes on the main thread with the subscription tied to the LifecycleOwner. On reply code 0 it
 * posts the model list to couponList; other codes post an ErrorBean to errorData. coupons and
 * couponsResponse are not written by the code here.
 */
package app.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.CouponResponse;
import com.yz.android.wzx.mvvm.model.CouponsResponse;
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
import java.util.List;

import okhttp3.ResponseBody;

public class CouponViewModel extends BaseViewModel {
    public MutableLiveData<List<CouponResponse>> coupons = new MutableLiveData<>();
    /**
     * Written by fetchCoupons; couponsLiveData below is the same object.
     */
    public MutableLiveData<List<CouponResponse>> couponList = new MutableLiveData<>();
    public MutableLiveData<CouponsResponse> couponsResponse = new MutableLiveData<>();
    // OpenVipActivity observes the same objects under these names
    public MutableLiveData<List<CouponResponse>> availableCouponsLiveData = coupons;
    public MutableLiveData<List<CouponResponse>> couponsLiveData = couponList;
    public MutableLiveData<CouponsResponse> couponStatusLiveData = couponsResponse;
    
    /**
     * 获取优惠券列表
     * @param lifecycleOwner 生命周期所有者
     * @param ctime 时间戳
     * @param isvip 是否VIP
     */
    public void fetchCoupons(LifecycleOwner lifecycleOwner, String ctime, String isvip) {
        // 请求参数
        HashMap<String, String> options = StringJoiner.mapOfTwo(
                "ctime", ctime,
                "isvip", isvip);

        ObservableSubscribeProxy source = (ObservableSubscribeProxy) ApiClient.getApiService().getCoupons(options)
                .map((Function<ResponseBody, BaseResponse>) ApiService::unwrapCoupon)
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
                    // Unchecked cast: the elements are not checked here, so a wrong element type
                    // surfaces only when an observer reads them.
                    List<CouponResponse> coupons = (List<CouponResponse>) response.getModel();
                    // The result goes to couponList, not to the coupons field, despite the local
                    // name; a null list is posted as is.
                    couponList.postValue(coupons);
                } else {
                    errorData.postValue(new ErrorBean(code, response.getRd()));
                }
            }
        });
    }
}
