/*
 * Shows the VIP purchase screen: a grid of price plans read from the cached boot-up data, the
 * user's current VIP state, and at most one coupon that can discount the chosen plan. Three view
 * models feed it through LiveData observers registered in initPresenter, and the observers and
 * click handlers share mutable fields: the chosen plan, its price, the selected coupon and its
 * threshold. Tapping a buy button creates an order; the order observer hands the returned payload
 * to PayUtils. The payment result arrives through the PayView callbacks, which query the order
 * status. A successful status reloads the user profile with needRefreshUser set, and that reload
 * closes the screen. EventBus messages reload coupons and the profile when coupon or login state
 * changes elsewhere.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.yz.android.wzx.R;
import api.AppUtils;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.event.CouponStatusEvent;
import com.yz.android.wzx.event.UpdateUserInfoEvent;
import com.yz.android.wzx.mvvm.model.AppBootUpResponse;
import com.yz.android.wzx.mvvm.model.CashOrderResponse;
import com.yz.android.wzx.mvvm.model.CouponResponse;
import com.yz.android.wzx.mvvm.model.LoginResponse;
import com.yz.android.wzx.mvvm.model.VipPriceModel;
import com.yz.android.wzx.mvvm.view.adapter.CouponAdapter;
import com.yz.android.wzx.mvvm.view.adapter.OpenVipAdapter;
import app.viewmodel.CouponViewModel;
import app.viewmodel.OrderViewModel;
import app.viewmodel.UserViewModel;
import com.yz.android.wzx.pay.PayListenerRegistry;
import com.yz.android.wzx.pay.PayUtils;
import com.yz.android.wzx.pay.PayView;
import app.util.DateFormat;
import app.util.DeviceUtil;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.widget.ColoredLinkSpan;
import app.widget.GridSpacingItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通vip界面
 */

public class OpenVipActivity extends BaseActivity implements PayView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    public static final String TAG = OpenVipActivity.class.getSimpleName();
    @BindView(R.id.tv_vip_status)
    public TextView tvVipStatus;
    @BindView(R.id.tv_open_vip)
    public TextView tvOpenVip;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.rv_coupon)
    public RecyclerView rvCoupon;
    @BindView(R.id.tv_tips4)
    public TextView tvTips4;
    @BindView(R.id.tv_tips6)
    public TextView tvTips6;
    @BindView(R.id.cl_coupon)
    public ConstraintLayout clCoupon;

    /**
     * Charge id from the latest created order; queryOrderStatus sends it, so it stays null until
     * an order response has arrived.
     */
    public String crgId;
    public String vipType;
    /**
     * "1" takes the Alipay branch of the order observer and "2" the WeChat branch; nothing here
     * changes it, so every order uses "1".
     */
    public String payType = "1";
    public List<VipPriceModel> vipPriceList = new ArrayList<>();
    public OpenVipAdapter vipAdapter;
    /**
     * Set by loadUserInfo; when true, the next profile response closes the screen instead of only
     * refreshing it.
     */
    public boolean needRefreshUser = false;
    public UserViewModel userViewModel;
    public OrderViewModel payViewModel;
    /**
     * Price of the selected plan, parsed from its rmb string; coupon eligibility is always decided
     * by comparing this with couponThreshold.
     */
    public double price;
    public String pageSource;//记录是从哪个页面来
    public int payAmount;
    public CouponViewModel couponViewModel;

    public CouponAdapter couponAdapter;
    public List<CouponResponse> couponList = new ArrayList<>();
    /**
     * The single coupon shown, taken from the first element of the latest coupon list, or null
     * when none is available; its own selected flag records whether it is applied.
     */
    public CouponResponse selectedCoupon;
    /**
     * Minimum price for the coupon, parsed from its rmbtj string, e.g. "20" gives 20.0, so a 30.0
     * plan qualifies and a 15.0 plan does not.
     */
    public double couponThreshold;
    /**
     * Set by loadCoupons; only the couponsLiveData observer reads it, closing the screen when that
     * list comes back empty.
     */
    public boolean pendingFinish = false;

    //友盟统计来源
    public String analyticsSource = "个人中心";

    public final DeviceUtil.Listener deviceListener = new OpenVipDeviceListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_vip_layout;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initStatusBar() {
        AppUtils.setStatusBarTransparent(this, false);
    }

    @Override
    public void initPresenter() {
        // NewInstanceFactory builds each view model with its no-argument constructor, scoped to
        // this activity.
        userViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(UserViewModel.class);
        payViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(OrderViewModel.class);
        couponViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CouponViewModel.class);
        // The order payload is read according to payType at the moment the response arrives. crgId
        // is stored before payment starts so the later status query can find the order. A null
        // response is ignored and no payment starts.
        payViewModel.payOrderInfoLiveData.observe(this, cashOrderResponse -> {
            if ("1".equals(payType)) {
                if (cashOrderResponse != null) {
                    String orderstr4alipay = cashOrderResponse.getOrderstr4alipay();
                    crgId = cashOrderResponse.getCrgid();
                    DeviceUtil.checkManufacturer();
                    PayUtils.init(context);
                    PayUtils.pay(2, orderstr4alipay);
                }
            } else if ("2".equals(payType)) {
                if (cashOrderResponse != null) {
                    crgId = cashOrderResponse.getCrgid();
                    CashOrderResponse.Orderparams4webchatBean orderparams4webchat = cashOrderResponse.getOrderparams4webchat();
                    String s = orderparams4webchat.toString();
                    DeviceUtil.checkManufacturer();
                    PayUtils.init(context);
                    PayUtils.pay(1, orderparams4webchat.toString());
                }
            }
        });
        // Status "0" means still processing, "1" success and any other value failure. Only success
        // reloads the profile with needRefreshUser set and records the open_vip analytics event
        // with the plan, payment method and source page.
        payViewModel.orderStatusLiveData.observe(this, orderStatusResponse -> {
            String status = orderStatusResponse.getStatus();
            if ("0".equals(status)) {
                ToastUtil.showErrorToast(this, "正在处理中,请稍后进入查看");
            } else if ("1".equals(status)) {
                ToastUtil.showErrorToast(this, "支付成功");
                loadUserInfo(true);
                String payTypeStr = "1".equals(payType) ? "支付宝" : "微信";
                HashMap<String, Object> map = new HashMap<>();
                map.put("vip_type", vipType);
                map.put("pay_type", payTypeStr);
                map.put("source_page", analyticsSource);
                MobclickAgent.onEventObject(BaseApplication.instance, "open_vip", map);
            } else {
                ToastUtil.showErrorToast(this, "支付失败");
            }
        });
        // Errors with code 999 are dropped without a toast; every other error shows its message.
        // The user and coupon view models use the same rule.
        payViewModel.errorLiveData.observe(this, errorBean -> {
            int code = errorBean.getErrorCode();
            if (code == 999) {
                return;
            }
            String msg = errorBean.getErrorMsg();
            ToastUtil.showErrorToast(this, msg);
        });
        // Each view model signals completion separately, and each of these observers hides the
        // shared loading dialog.
        payViewModel.onCompleteLiveData.observe(this, o -> {
            hideLoadingDialog();
        });
        // The profile is serialized with Gson and cached under "user_rich" before the views are
        // updated, so later reads of the cache see this response.
        userViewModel.userRichLiveData.observe(this, response -> {
            Gson gson = new Gson();
            String json = gson.toJson(response);
            if (!TextUtils.isEmpty(json)) {
                //存入本地
                NetworkUtils.putString(BaseApplication.instance, "user_rich", json);
                if (response != null) {
                    String viptime = response.getViptime();
                    String viptype = response.getViptype();
                    Date date = AppUtils.parseDate(viptime, DateFormat.ALL_TIME);
                    // Expiry time is parsed with the full date-time pattern and reformatted to day
                    // only for display.
                    SimpleDateFormat format1 = new SimpleDateFormat(DateFormat.ONLY_DAY.getPattern(), Locale.CHINA);
                    String dataStr = format1.format(date);
                    // Whether the user is a VIP comes from NetworkUtils, not from this response.
                    // viptype "4" replaces the expiry line with the lifetime state and disables
                    // the confirm button.
                    if (NetworkUtils.isVip(BaseApplication.instance)) {
                        String statusStr = "会员 " + dataStr + " 到期";
                        SpannableStringBuilder builder = new SpannableStringBuilder(statusStr);
                        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.orange_ce7c56));
                        // Colors from index 3, just after the "会员 " prefix, to two characters
                        // before the end, so the date and the space after it are colored and "到期"
                        // is not.
                        builder.setSpan(span, 3, statusStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvVipStatus.setText(builder);
                        if ("4".equals(viptype)) {
                            //终身vip
                            tvVipStatus.setText("终身vip");
                            tvVipStatus.setTextColor(getResources().getColor(R.color.orange_ce7c56));
                            tvOpenVip.setVisibility(View.GONE);
                            tvConfirm.setEnabled(false);
                            tvConfirm.setText("您已是终身vip");
                        } else {
                            tvOpenVip.setVisibility(View.VISIBLE);
                            tvOpenVip.setText("立即续费");
                            tvConfirm.setEnabled(true);
                            tvConfirm.setText("立即续费");
                        }
                    } else {
                        tvVipStatus.setText("您还没有开通会员哦~");
                        tvOpenVip.setVisibility(View.VISIBLE);
                        tvOpenVip.setText("立即开通");
                        tvConfirm.setEnabled(true);
                        tvConfirm.setText("立即开通");
                    }
                }
                // Reached after a successful payment. Callers marked "record" or "pay" get
                // RESULT_OK. The screen then exits and UpdateUserInfoEvent tells other screens to
                // refresh.
                if (needRefreshUser) {
                    if ("record".equals(pageSource) || "pay".equals(pageSource)) {
                        setResult(RESULT_OK, new Intent());
                    }
                    exitActivity();
                    EventBus.getDefault().post(new UpdateUserInfoEvent(true, false));
                }
            }
        });
        userViewModel.errorLiveData.observe(this, errorBean -> {
            int code = errorBean.getErrorCode();
            if (code == 999) {
                return;
            }
            String msg = errorBean.getErrorMsg();
            ToastUtil.showErrorToast(this, msg);
        });
        userViewModel.onCompleteLiveData.observe(this, o -> {
            hideLoadingDialog();
        });
        // Only the first coupon is kept, as a fresh one-item list. It starts selected only if the
        // current price reaches its threshold, and vipAdapter is told either way so the plan grid
        // can show the discount. The adapter's start time is reset, presumably as the base for its
        // countdown timers.
        couponViewModel.availableCouponsLiveData.observe(this,couponResponses -> {
            if (couponResponses!=null && couponResponses.size()>0){
                couponList = new ArrayList<>();
                selectedCoupon = couponResponses.get(0);
                couponThreshold = Double.parseDouble(selectedCoupon.getRmbtj());
                if (price>=couponThreshold){
                    selectedCoupon.setSelected(true);
                    vipAdapter.updateCoupon(true,selectedCoupon);
                }else {
                    selectedCoupon.setSelected(false);
                    vipAdapter.updateCoupon(false,selectedCoupon);
                }
                couponList.add(selectedCoupon);
                clCoupon.setVisibility(View.VISIBLE);
                couponAdapter.setNewData(couponList);
                couponAdapter.startTime = System.currentTimeMillis();
            }else {
                couponList.clear();
                selectedCoupon = null;
                vipAdapter.updateCoupon(false,null);
                clCoupon.setVisibility(View.GONE);
            }
        });
        // Same handling as the available-coupons observer, except that an empty result also closes
        // the screen when loadCoupons was called with true.
        couponViewModel.couponsLiveData.observe(this,couponResponses -> {
            if (couponResponses!=null && couponResponses.size()>0){
                couponList = new ArrayList<>();
                selectedCoupon = couponResponses.get(0);
                couponThreshold = Double.parseDouble(selectedCoupon.getRmbtj());
                if (price>=couponThreshold){
                    selectedCoupon.setSelected(true);
                    vipAdapter.updateCoupon(true,selectedCoupon);
                }else {
                    selectedCoupon.setSelected(false);
                    vipAdapter.updateCoupon(false,selectedCoupon);
                }
                couponList.add(selectedCoupon);
                clCoupon.setVisibility(View.VISIBLE);
                couponAdapter.setNewData(couponList);
                couponAdapter.startTime = System.currentTimeMillis();
            }else {
                couponList.clear();
                selectedCoupon = null;
                vipAdapter.updateCoupon(false,null);
                clCoupon.setVisibility(View.GONE);
                if (pendingFinish){
                    exitActivity();
                }
            }
        });
        // isget "1" counts as collected. The posted CouponStatusEvent is also received by this
        // activity's own onMessage, which reloads the coupon list.
        couponViewModel.couponStatusLiveData.observe(this,collectCouponResponse -> {
            String isget = collectCouponResponse.getIsget();
            if (!TextUtils.isEmpty(isget) && "1".equals(isget)){
                //领取成功,刷新列表
                ToastUtil.showErrorToast(this,"恭喜您，领取成功");
                EventBus.getDefault().post(new CouponStatusEvent("get"));
            }else {
                ToastUtil.showErrorToast(this,"优惠券领取失败");
            }
        });
        couponViewModel.errorLiveData.observe(this, errorBean -> {
            int code = errorBean.getErrorCode();
            if (code == 999) {
                return;
            }
            String msg = errorBean.getErrorMsg();
            ToastUtil.showErrorToast(this, msg);
        });
        couponViewModel.onCompleteLiveData.observe(this, o -> {
            hideLoadingDialog();
        });
    }


    @Override
    public void initView() {
        // key_data may arrive as a Bundle or as a serialized HashMap. Both branches run, and the
        // map branch wins when present.
        Bundle bundle = getIntent().getBundleExtra("key_data");
        if (bundle != null) {
            pageSource = bundle.getString("page_source");
            analyticsSource = bundle.getString("analytics_source");
        }
        // Most callers pass key_data as a HashMap rather than a Bundle
        if (getIntent().getSerializableExtra("key_data") instanceof HashMap) {
            HashMap<?, ?> keyData = (HashMap<?, ?>) getIntent().getSerializableExtra("key_data");
            // A key missing from the map gives null, which replaces the "个人中心" default in
            // analyticsSource.
            pageSource = (String) keyData.get("page_source");
            analyticsSource = (String) keyData.get("analytics_source");
        }
        HashMap<String, Object> sourceMap = new HashMap<>();
        sourceMap.put("source_page", analyticsSource);
        MobclickAgent.onEventObject(BaseApplication.instance, "enter_vip", sourceMap);
        // Three-column grid for plans with 15dp horizontal spacing; the coupon list below is a
        // single column with 1dp vertical spacing.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(AutoSizeUtils.dp2px(context, 15), AutoSizeUtils.dp2px(context, 0)));
        vipAdapter = new OpenVipAdapter();
        mRecyclerView.setAdapter(vipAdapter);

        rvCoupon.setLayoutManager(new LinearLayoutManager(context));
        rvCoupon.setHasFixedSize(true);
        rvCoupon.addItemDecoration(new GridSpacingItemDecoration(AutoSizeUtils.dp2px(context,0),AutoSizeUtils.dp2px(context,1)));
        couponAdapter = new CouponAdapter();
        rvCoupon.setAdapter(couponAdapter);

        // Starts the profile request early. needRefreshUser is false, so the response only updates
        // the status views.
        loadUserInfo(false);
        AppBootUpResponse response = NetworkUtils.getBootUpResponse(BaseApplication.instance);
        if (response != null) {
            String vipListStr = response.getJbviplist();
            if (!TextUtils.isEmpty(vipListStr)) {
                Gson gson = new Gson();
                // Plans come from the jbviplist JSON array in the cached boot-up response. The
                // first plan is preselected and sets vipType and price. An empty array leaves the
                // grid empty and the defaults unchanged.
                vipPriceList = gson.fromJson(vipListStr, new TypeToken<List<VipPriceModel>>() {}.getType());
                if (vipPriceList != null && vipPriceList.size() > 0) {
                    VipPriceModel model = vipPriceList.get(0);
                    model.setSelect(true);
                    vipType = model.getViptype();
                    price = Double.parseDouble(model.getRmb());
                    vipAdapter.setNewData(vipPriceList);
                }
            } else {
                ToastUtil.showErrorToast(this, "未获取到VIP活动数据");
            }
        } else {
            ToastUtil.showErrorToast(this, "未获取到VIP活动数据");
        }
        DeviceUtil.checkManufacturer();
    }


    @Override
    public void initData() {
        // Listeners are attached here, after initView has created both adapters.
        couponAdapter.setOnItemChildClickListener(this);
        vipAdapter.setOnItemClickListener(this);
        // Registers this activity for payment callbacks; onDestroy unregisters it, and the two
        // calls must stay paired.
        PayListenerRegistry.getInstance(context).register(this);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getResources().getString(R.string.tips4));
        ColoredLinkSpan span1 = new ColoredLinkSpan(){
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(context,"http://www.app.example/yhxy_wzx.html","用户协议");
            }
        };
        ColoredLinkSpan span2 = new ColoredLinkSpan(){
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(context,"http://www.app.example/yszc_wzx.html","隐私政策");
            }
        };
        ColoredLinkSpan span3 = new ColoredLinkSpan(){
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(context,"http://www.app.example/tqfwxy_wzx.html","特权服务协议");
            }
        };
        // The three link spans use fixed character offsets into the tips4 string resource, so
        // editing that text requires moving these ranges. LinkMovementMethod is what makes the
        // spans clickable.
        builder.setSpan(span1, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, 23, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span3, 30, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips4.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips4.setText(builder);

        SpannableStringBuilder builder1 = new SpannableStringBuilder();
        builder1.append("如有其他疑问，请前往帮助与反馈>>");
        ColoredLinkSpan span = new ColoredLinkSpan(){
            @Override
            public void onClick(View widget) {
                openActivity(FeedbackActivity.class);
            }
        };
        // Covers characters 7 to 16 of the literal, the "请前往帮助与反馈>>" link text; it opens
        // FeedbackActivity.
        builder1.setSpan(span,7,17,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips6.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips6.setText(builder1);
    }

    /**
     * Without a network nothing happens, and needRefreshUser keeps its previous value. Otherwise
     * the flag is stored before the request so the profile observer sees it.
     */
    public final void loadUserInfo(boolean needRefreshUser) {
        if (hasNetwork()) {
            this.needRefreshUser = needRefreshUser;
            setLoadingVisible(true);
            userViewModel.fetchUserRich(this);
        }
    }

    /**
     * The VIP type sent is "0" for non-VIPs, and also for VIPs with no cached profile. Otherwise
     * it is the cached profile's viptype, so the server can tailor the coupons.
     */
    public final void loadCoupons(boolean isFinish){
        pendingFinish = isFinish;
        String viptype = "0";
        boolean vip = NetworkUtils.isVip(context);
        if (vip){
            LoginResponse.UserRichBean bean = NetworkUtils.getUserRich(context);
            if (bean!=null){
                viptype = bean.getViptype();
            }
        }
        String userid = NetworkUtils.getUserId(context);
        couponViewModel.fetchCoupons(this,userid,viptype);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops payment callbacks reaching a destroyed
        // screen. cancelTimers stops the coupon adapter's timers.
        PayListenerRegistry.getInstance(context).unregister(this);
        if (couponAdapter!=null)
            couponAdapter.cancelTimers();
        super.onDestroy();
    }

    /**
     * PayView callback after the payment flow returns; the result comes back through
     * orderStatusLiveData.
     */
    @Override
    public void queryOrderStatus() {
        payViewModel.queryPayOrderStatus(this, crgId);
    }


    @Override
    public void onPayCancel() {
        ToastUtil.showErrorToast(this, "支付取消");
    }

    @Override
    public void onPayFailed() {
        ToastUtil.showErrorToast(this, "支付失败");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // The tapped coupon becomes selectedCoupon before the view id is checked, so taps on other
        // child views also replace it.
        selectedCoupon = (CouponResponse) adapter.getData().get(position);
        if (id == R.id.iv_select){
            if (selectedCoupon.isSelected()){
                selectedCoupon.setSelected(false);
                vipAdapter.updateCoupon(false,selectedCoupon);
            }else {
                // Selecting is refused below the threshold. The toast truncates it with an int
                // cast, so 19.9 is shown as 19.
                if (price>=couponThreshold){
                    selectedCoupon.setSelected(true);
                    vipAdapter.updateCoupon(true,selectedCoupon);
                }else {
                    StringBuilder builder = new StringBuilder();
                    builder.append("优惠券需要满").append((int)couponThreshold).append("元才能使用");
                    ToastUtil.showErrorToast(this,builder.toString());
                }
            }
            // Timers are cancelled before the full rebind, presumably so the adapter can restart
            // them for the redrawn rows.
            couponAdapter.cancelTimers();
            couponAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Changing the plan updates vipType and price and keeps exactly one plan marked selected.
        // The loop uses vipPriceList, which is the list given to this adapter in initView.
        VipPriceModel clickModel = (VipPriceModel) adapter.getData().get(position);
        vipType = clickModel.getViptype();
        price = Double.parseDouble(clickModel.getRmb());
        for (int i = 0; i < vipPriceList.size(); i++) {
            if (i == position) {
                vipPriceList.get(i).setSelect(true);
            } else {
                vipPriceList.get(i).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
        // The coupon's selection is recomputed for the new price with no toast. For example,
        // switching from a 30.0 plan to a 15.0 plan with a 20.0 threshold deselects it.
        if (selectedCoupon != null){
            if (price>=couponThreshold){
                selectedCoupon.setSelected(true);
                vipAdapter.updateCoupon(true,selectedCoupon);
            }else {
                selectedCoupon.setSelected(false);
                vipAdapter.updateCoupon(false,selectedCoupon);
            }
            couponAdapter.cancelTimers();
            couponAdapter.notifyDataSetChanged();
        }
    }


    @OnClick({R.id.iv_close, R.id.tv_confirm, R.id.tv_open_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                exitActivity();
                break;
            case R.id.tv_open_vip:
            case R.id.tv_confirm:
                // Without a network the login screen opens instead of an order.
                if (!hasNetwork()) {
                    openLoginActivity();
                    return;
                }
                setLoadingVisible(true);
                // Stays an empty string unless a selected coupon with a non-empty id exists. In
                // that case it becomes a JSON object string such as {"yhqid":"<id>"}.
                String yhqid = "";
                payAmount = (int) price;
                if (selectedCoupon!=null && selectedCoupon.isSelected()){
                    String couponId = selectedCoupon.getYhqid();
                    if (!TextUtils.isEmpty(couponId)){
                        double couponAmount = Double.parseDouble(selectedCoupon.getRmb());
                        // The int cast truncates the difference, e.g. 30.0 minus 5.5 gives 24.
                        payAmount = (int)(price-couponAmount);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("yhqid",couponId);
                            yhqid = object.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The button label is sent to analytics as it is when the order is requested, with
                // a fallback when empty.
                payViewModel.createPayOrder(this, vipType, payType,yhqid);
                String name = tvConfirm.getText().toString();
                HashMap<String, Object> map = new HashMap<>();
                map.put("btn_name", TextUtils.isEmpty(name) ? "开通会员" : name);
                MobclickAgent.onEventObject(BaseApplication.instance, "payment_btn", map);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CouponStatusEvent event){
        // Only "timeout" and "get" reload coupons; any other status is ignored. Both pass false,
        // so an empty result does not close the screen.
        if ("timeout".equals(event.getStatus())){
            loadCoupons(false);
        }else if ("get".equals(event.getStatus())){
            loadCoupons(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UpdateUserInfoEvent event) {
        // Lifetime VIPs have nothing to buy, so the screen closes. Otherwise coupon timers are
        // stopped and both coupons and profile are reloaded.
        if (event.isLogin()) {
            if (NetworkUtils.isLifetimeVip(context)) {
                ToastUtil.showErrorToast(this, "您已是终身VIP会员");
                exitActivity();
            } else {
                if (couponAdapter!=null)
                    couponAdapter.cancelTimers();
                loadCoupons(false);
                loadUserInfo(false);
            }
        }
    }


}
