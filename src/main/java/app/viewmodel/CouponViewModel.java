package app.viewmodel;

import c.o.k_2;
import c.o.p;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.CouponResponse;
import com.yz.android.wzx.mvvm.model.CouponsResponse;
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
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Loads coupons. Successful results go to couponList, and nonzero rc codes go to errorData.
 */
public class CouponViewModel extends BaseViewModel {
    public p<List<CouponResponse>> coupons = new p<>();
    public p<List<CouponResponse>> couponList = new p<>();
    public p<CouponsResponse> couponsResponse = new p<>();
    
    /**
     * 获取优惠券列表
     * @param lifecycleOwner 生命周期所有者
     * @param ctime 时间戳
     * @param isvip 是否VIP
     */
    public void fetchCoupons(k_2 lifecycleOwner, String ctime, String isvip) {
        // 请求参数
        HashMap<String, String> options = CommonHelper.mapOfTwo(
                "ctime", ctime,
                "isvip", isvip);

        // unwrapCoupon turns the raw body into a BaseResponse before the scheduler steps.
        // bindToLifecycle ties the subscription to lifecycleOwner.
        l_2 source = (l_2) ApiClient.getApiService().getCoupons(options)
                .a((d_2<ResponseBody, BaseResponse>) ApiService::unwrapCoupon)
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
                    // Unchecked cast: a model of another type is not caught here but where list
                    // elements are read. A null model is posted as is.
                    List<CouponResponse> coupons = (List<CouponResponse>) response.getModel();
                    couponList.a(coupons);
                } else {
                    errorData.a(new ErrorBean(code, response.getRd()));
                }
            }
        });
    }
}
