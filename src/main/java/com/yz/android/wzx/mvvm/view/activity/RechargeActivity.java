/*
 * Runs the recharge screen. It reads the package list as JSON from the cached boot-up response,
 * preselects the first package, and lets the user pick a package and either Alipay ("1") or WeChat
 * ("2"). Submit creates an order through OrderViewModel, and the payResult observer passes the
 * returned payment data to PayUtils. The order is then re-queried while its status stays "0", up
 * to ten times; status "1" fetches the user's balance through UserViewModel, caches it and closes
 * the screen. The activity adds itself to PayListenerRegistry in initData and removes itself in
 * onDestroy, so PayView callbacks only reach a live screen.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.event.UpdateUserInfoEvent;
import com.yz.android.wzx.mvvm.model.AppBootUpResponse;
import com.yz.android.wzx.mvvm.model.CashOrderResponse;
import com.yz.android.wzx.mvvm.model.RechargeBean;
import com.yz.android.wzx.mvvm.view.adapter.RechargeAdapter;

import app.common.view.helper.StringJoiner;
import app.ui.callback.DelayedMessageTask;
import app.ui.callback.RechargeCallback;
import app.viewmodel.OrderViewModel;
import app.viewmodel.UserViewModel;
import app.main.module.core.pay.PayListenerRegistry;
import app.main.module.core.pay.PayUtils;
import app.main.module.core.pay.PayView;
import api.AppUtils;
import app.util.AppUtil;
import app.util.DeviceUtil;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.widget.GridSpacingItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for the package list and as the PayView that receives onPollRestart,
 * onPayCancel and onPayFailed.
 */
public class RechargeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, PayView {
    public static final String TAG = RechargeActivity.class.getSimpleName();
    @BindView(R.id.tvAccountDuration)
    public TextView tvAccountDuration;

    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.ivWeChatSelected)
    public ImageView ivWeChatSelected;
    @BindView(R.id.ivAliPaySelected)
    public ImageView ivAliPaySelected;
    @BindView(R.id.tvTotalPrice)
    public TextView tvTotalPrice;

    public RechargeAdapter adapter;

    /**
     * Stays null when the boot-up list is empty. The adapter only gets data when this list is
     * non-empty, so onItemClick can index into it safely.
     */
    public List<RechargeBean> rechargeBeans;

    /**
     * 支付类型：1：支付宝，2：微信
     */
    public String payType = "1";

    /**
     * Holds the selected package's getRmb() string as given. It is shown after "¥" and sent
     * unchanged as totalFee when the order is created.
     */
    public String price;// 充值的金额
    public int coinAmount = 0;// 充值的金币数

    /**
     * Set from getCrgid() each time payResult delivers an order. Both the handler's message 100
     * and onPollRestart query with whatever value it holds then.
     */
    public String orderId;

    /**
     * Counts the "unpaid" answers in the current polling round. It is reset only by onPollRestart.
     */
    public int pollCount = 0;//轮询次数

    public int accountDuration = 0;// 账户时长

    /**
     * 页面来源
     */
    public String pageSource;

    /**
     * Keeps this default only when the intent carries no key_data. A Bundle or map without
     * "analytics_source" replaces it with null.
     */
    public String analyticsSource = "个人中心";

    public OrderViewModel rechargeViewModel;
    public UserViewModel userViewModel;

    /**
     * Created lazily by the orderStatus observer, and shut down and cleared in onDestroy.
     */
    public ExecutorService executor;
    /**
     * Messages sent here drive order re-queries, and onDestroy clears any still pending.
     */
    public RechargeHandler handler = new RechargeHandler(this);

    public final DeviceUtil.Callback payCallback = new RechargeCallback(this);

    /**
     * Static, and holding the activity only through a WeakReference, so a queued message does not
     * keep a finished activity alive.
     */
    public static class RechargeHandler extends Handler {

        public WeakReference<RechargeActivity> activityRef;

        public RechargeHandler(RechargeActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may already be collected by the time a delayed message arrives. In that
            // case the message is dropped.
            RechargeActivity activity = activityRef.get();
            if (activity != null) {
                int what = msg.what;
                switch (what) {
                    // Message 100 means "query the order again" with the activity's current
                    // orderId.
                    case 100:
                        activity.rechargeViewModel.queryOrder(activity, activity.orderId);
                        break;
                }
            }
        }
    }

    @OnClick({R.id.clAliPay, R.id.clWeChat, R.id.tvSubmit, R.id.extra})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.extra:// 返回
                exitActivity();
                break;
            case R.id.clAliPay:
                payType = "1";
                updatePaySelection(payType);
                break;
            case R.id.clWeChat:
                payType = "2";
                updatePaySelection(payType);
                break;
            // Submit only creates an order when hasNetwork() passes; otherwise it opens the login
            // screen instead.
            case R.id.tvSubmit:
                // 提交
                if (hasNetwork()){
                    // The loading state is hidden by the isLoading observers once the view model
                    // reports.
                    setLoadingVisible(true);
                    //1、支付宝 2、微信
                    String paycode = payType;
                    String regsource = "3";
                    String totalFee = price;
                    String goldCoin = String.valueOf(coinAmount);
                    String itemName = "";
                    String itemDetail = "";
                    // Passes the fixed values "1" and regsource "3", the chosen pay code, price as
                    // totalFee, and coins as a string. The item name and detail are empty.
                    rechargeViewModel.createOrder(this, "1", paycode, regsource, totalFee, goldCoin, itemName, "购买转写卡", itemDetail);
                    //埋点
                    HashMap map = StringJoiner.asMap("btn_name", "立即充值");
                    MobclickAgent.onEventObject(BaseApplication.appContext, "payment_btn", map);

                }else {
                    openLoginActivity();
                }
                break;
        }
    }

    /**
     * Selects exactly one indicator for "1" or "2". Any other value leaves both indicators
     * unselected.
     */
    public final void updatePaySelection(String payType) {
        //1：支付宝 2：微信
        ivWeChatSelected.setSelected("2".equals(payType));
        ivAliPaySelected.setSelected("1".equals(payType));
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initView() {
        // key_data is checked in two forms: first as a Bundle, then as a serialized HashMap. When
        // the map form is present, its values win because they are assigned last.
        Bundle bundleExtra = getIntent().getBundleExtra("key_data");
        if (bundleExtra != null) {
            pageSource = bundleExtra.getString("page_source");
            analyticsSource = bundleExtra.getString("analytics_source");
        }
        // Most callers pass key_data as a HashMap rather than a Bundle
        if (getIntent().getSerializableExtra("key_data") instanceof HashMap) {
            HashMap<?, ?> keyData = (HashMap<?, ?>) getIntent().getSerializableExtra("key_data");
            pageSource = (String) keyData.get("page_source");
            analyticsSource = (String) keyData.get("analytics_source");
        }
        //埋点
        HashMap map = StringJoiner.asMap("source_page", analyticsSource);
        MobclickAgent.onEventObject(BaseApplication.appContext, "enter_recharge", map);

        updatePaySelection(payType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setHasFixedSize(true);
        // Converts 5 dp to pixels for the spacing between package rows.
        int space= AutoSizeUtils.dp2px(context,5);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(0,space));
        adapter=new RechargeAdapter();
        mRecyclerView.setAdapter(adapter);
        // Without a cached boot-up response or list, this stays empty and the screen shows no
        // packages, with price left null.
        String jbrechargelist ="";
        AppBootUpResponse bootUpResponse = NetworkUtils.getBootUpResponse(context);
        if (null != bootUpResponse){
           jbrechargelist= bootUpResponse.getJbrechargelist();
        }
        if (!TextUtils.isEmpty(jbrechargelist)){
            Gson gson = new Gson();
            rechargeBeans = gson.fromJson(jbrechargelist,new TypeToken<ArrayList<RechargeBean>>(){}.getType());
            // Preselects the first package. For example, a first item with rmb "30" and jb 300
            // gives price "30", coinAmount 300 and a total of "¥30".
            if (null != rechargeBeans && rechargeBeans.size()>0){
                RechargeBean firstItem = rechargeBeans.get(0);
                firstItem.setSelect(true);
                price = firstItem.getRmb();
                coinAmount = firstItem.getJb();
                adapter.setNewData(rechargeBeans);
                tvTotalPrice.setText(StringJoiner.newBuilder("¥").append(price).toString());
            }
        }

        DeviceUtil.checkManufacturer();
    }

    @Override
    public void initData() {
        //添加支付回调接口
        PayListenerRegistry.getRegistry(this);
        // The contains check keeps repeated initData calls from registering the same activity
        // twice.
        if (!PayListenerRegistry.listeners.contains(this)) {
            PayListenerRegistry.listeners.add(this);
        }
        adapter.setOnItemClickListener(this);

    }

    @Override
    public void initStatusBar() {
        AppUtils.setStatusBarTransparent(this, false);
    }

    @Override
    public void initPresenter() {
        // 按 ViewModelProvider 的默认 key 从 ViewModelStore 取出或创建 ViewModel
        rechargeViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(OrderViewModel.class);
        userViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(UserViewModel.class);

        rechargeViewModel.payResult.observe(this, response -> {
            if (response != null){
                // Branches on payType as it is when the response arrives, so switching the method
                // after submitting changes which SDK path runs. The startPay channel codes are
                // reversed from payType: Alipay uses 2 and WeChat uses 1.
                if ("1".equals(payType)){// 支付宝
                    String orderstr4alipay = response.getOrderstr4alipay();
                    orderId = response.getCrgid();
                    DeviceUtil.checkManufacturer();
                    PayUtils.initPay(context);
                    PayUtils.startPay(2, orderstr4alipay);
                } else if ("2".equals(payType)){// 微信
                    orderId = response.getCrgid();
                    CashOrderResponse.Orderparams4webchatBean orderparams4webchat = response.getOrderparams4webchat();
                    // WeChat receives the toString() of the order-params object as its payload,
                    // while Alipay receives the order string directly.
                    String json = orderparams4webchat.toString();
                    DeviceUtil.checkManufacturer();
                    PayUtils.initPay(context);
                    PayUtils.startPay(1, json);
                }
            }
        });
        //查询支付结果
        rechargeViewModel.orderStatus.observe(this,response -> {
            // 0：表示未支付，
            // 1:表示已支付
            String status = response.getStatus();
            // Unlike payResult, this observer does not check for a null response before reading
            // its status.
            if ("0".equals(status)){
                // pollCount runs from 0 to 10 across ten "0" answers, each scheduling another
                // query. The eleventh "0" finds pollCount equal to 10 and shows the busy toast
                // instead.
                if (pollCount < 10) {
                    pollCount ++;
                    // The Thread object is never started itself; it is only handed to the executor
                    // as a Runnable wrapping the DelayedMessageTask.
                    Thread pollThread = new Thread(new DelayedMessageTask(this));
                    // Recreates the single-thread executor if onDestroy or an earlier shutdown
                    // left it null or closed.
                    if (executor == null || executor.isShutdown()) {
                        executor = Executors.newSingleThreadExecutor();
                    }
                    executor.execute(pollThread);
                } else {
                    ToastUtil.showErrorToast(this, "服务器繁忙，请稍后重试");
                }
            }else if ("1".equals(status)){
                ToastUtil.showErrorToast(this, "支付成功");
                // Loading stays visible until the balance fetch reports through
                // userViewModel.isLoading.
                setLoadingVisible(true);
                userViewModel.fetchUserRich(RechargeActivity.this);
                //埋点
                String paySource = "1".equals(payType) ? "支付宝" : "微信";
                String payMoney = price;
                String sourcePage = analyticsSource;
                // Adds source_page to the two-key map, so the event carries three properties.
                HashMap map = StringJoiner.asMapOfTwo("pay_type", paySource, "pay_money", payMoney);
                map.put("source_page", sourcePage);
                MobclickAgent.onEventObject(BaseApplication.appContext, "recharge_duration", map);
            }else {
                ToastUtil.showErrorToast(this, "支付失败");
            }
        });
        rechargeViewModel.errorData.observe(this,errorBean ->{
            // Error code 999 is shown silently; every other error is toasted with its message.
            if (errorBean.getErrorCode() != 999){
                ToastUtil.showErrorToast(this, errorBean.getErrorMsg());
            }
        });

        // Any emission hides the dialog, whether the value is true or false.
        rechargeViewModel.isLoading.observe(this, isLoading -> hideLoadingDialog());

        userViewModel.userRich.observe(this, response ->{
            Gson gson = new Gson();
            String json = gson.toJson(response);
            // The cached "user_rich" JSON is what NetworkUtils.getAccountDuration reads back on
            // the next line. The duration is in seconds, and it is multiplied by 1000 for the
            // formatter, for example 3661 becomes 3661000.
            if(!TextUtils.isEmpty(json)){
                NetworkUtils.saveCache(context, "user_rich",json);
                // 刷新是时间
                accountDuration = NetworkUtils.getAccountDuration(context);
                tvAccountDuration.setText(AppUtil.formatElapsedHms(accountDuration * 1000));

                // Only callers that came from "record" or "pay" get RESULT_OK; other sources
                // finish without setting a result.
                if ("record".equals(pageSource) || "pay".equals(pageSource)){
                    setResult(RESULT_OK, new Intent());
                }
                // 退出当前界面
                exitActivity();
                // The update event is posted after exitActivity, so listeners refresh user info
                // while this screen is closing.
                EventBus.getDefault().post(new UpdateUserInfoEvent(true, false));
            }
        });
        userViewModel.errorData.observe(this,errorBean ->{
            if (errorBean.getErrorCode() != 999){
                ToastUtil.showErrorToast(this, errorBean.getErrorMsg());
            }
        });
        userViewModel.isLoading.observe(this, isLoading -> hideLoadingDialog());
    }

    @Override
    public void onDestroy() {
        // Shutting down lets an already-queued task finish but accepts no new ones. Clearing
        // pending handler messages then stops any re-query that was already posted.
        if(null != executor){
            executor.shutdown();
            executor = null;
        }
        handler.removeCallbacksAndMessages(null);
        //移除支付回调接口
        PayListenerRegistry.getRegistry(this);
        if (PayListenerRegistry.listeners.contains(this)) {
            PayListenerRegistry.listeners.remove(this);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //切换选中状态
        price = rechargeBeans.get(position).getRmb();
        coinAmount = rechargeBeans.get(position).getJb();
        tvTotalPrice.setText(StringJoiner.newBuilder("¥").append(price).toString());
        for (int i = 0; i < rechargeBeans.size(); i++) {
            if (i == position) {
                rechargeBeans.get(i).setSelect(true);
            } else {
                rechargeBeans.get(i).setSelect(false);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 重新启动订单状态轮询
     */
    @Override
    public void onPollRestart() {
        // Starts a fresh round of up to ten re-queries for the same orderId.
        pollCount = 0;
        rechargeViewModel.queryOrder(this, orderId);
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
    public void onResume() {
        super.onResume();
        // Refreshes the cached duration each time the screen returns to the foreground, for
        // example after switching back from a payment app.
        accountDuration = NetworkUtils.getAccountDuration(context);
        tvAccountDuration.setText(AppUtil.formatElapsedHms(accountDuration * 1000));
    }
}
