/*
 * Builds order requests from their parameters and sends them through BaseViewModel.request:
 * createOrder and createPayOrder both publish the created order to orderData, and queryOrder
 * publishes the order state to orderStatus. The wrapper methods only delegate, so each pair of
 * names sends the same request.
 */
package app.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.mvvm.model.CashOrderResponse;
import com.yz.android.wzx.mvvm.model.OrderStatusResponse;

import api.ApiClient;

import base.BaseViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单：转写、实时转写时长和充值下单，开通会员下单，查询订单状态。
 * The screens observe the created order and the order state under several names; each alias is the same object.
 */
public class OrderViewModel extends BaseViewModel {
    // 下单结果
    public MutableLiveData<CashOrderResponse> orderData = new MutableLiveData<>();
    /**
     * The aliases are assigned from orderData, so they must stay declared below it; cash orders
     * and VIP orders land in this one LiveData, so an observer cannot tell them apart by field.
     */
    public MutableLiveData<CashOrderResponse> orderResult = orderData;
    public MutableLiveData<CashOrderResponse> orderCreated = orderData;
    public MutableLiveData<CashOrderResponse> payResult = orderData;
    public MutableLiveData<CashOrderResponse> payOrderInfoLiveData = orderData;
    public MutableLiveData<CashOrderResponse> cashOrderResult = orderData;
    public MutableLiveData<CashOrderResponse> cashOrderLiveData = orderData;

    // 订单状态：0 未支付，1 已支付
    public MutableLiveData<OrderStatusResponse> orderStatus = new MutableLiveData<>();
    public MutableLiveData<OrderStatusResponse> orderStatusLiveData = orderStatus;

    /**
     * 下单（转写 regsource "3"、实时转写 "4"，充值 ordertype "1"）
     */
    public void createOrder(LifecycleOwner owner, String ordertype, String paytype, String regsource, String totalfee,
                            String jb, String wkid, String wkname, String itemdetail) {
        // Each argument becomes a map entry under its own name, unchecked.
        Map<String, Object> map = new HashMap<>();
        map.put("ordertype", ordertype);
        map.put("paytype", paytype);
        map.put("regsource", regsource);
        map.put("totalfee", totalfee);
        map.put("jb", jb);
        map.put("wkid", wkid);
        map.put("wkname", wkname);
        map.put("itemdetail", itemdetail);
        request(owner, ApiClient.getApiService().createCashOrder(map), CashOrderResponse.class, orderData);
    }

    /**
     * Delegates with the same arguments in the same order, so both names reach the createCashOrder
     * endpoint.
     */
    public void createCashOrder(LifecycleOwner owner, String ordertype, String paytype, String regsource, String totalfee,
                                String jb, String wkid, String wkname, String itemdetail) {
        createOrder(owner, ordertype, paytype, regsource, totalfee, jb, wkid, wkname, itemdetail);
    }

    /**
     * 开通会员下单，yhqid 为 {"yhqid":"..."} 或 ""
     */
    public void createPayOrder(LifecycleOwner owner, String viptype, String paytype, String yhqid) {
        Map<String, Object> map = new HashMap<>();
        map.put("viptype", viptype);
        map.put("paytype", paytype);
        map.put("yhqid", yhqid);
        // Uses the openVip endpoint but publishes to orderData, just as createOrder does.
        request(owner, ApiClient.getApiService().openVip(map), CashOrderResponse.class, orderData);
    }

    /**
     * 查询订单状态
     */
    public void queryOrder(LifecycleOwner owner, String crgid) {
        Map<String, Object> map = new HashMap<>();
        map.put("crgid", crgid);
        // A failing rc goes to errorData and leaves orderStatus at its last value, so a polling
        // screen keeps seeing the previous status.
        request(owner, ApiClient.getApiService().queryOrderInfo(map), OrderStatusResponse.class, orderStatus);
    }

    public void queryPayOrderStatus(LifecycleOwner owner, String crgid) {
        queryOrder(owner, crgid);
    }
}
