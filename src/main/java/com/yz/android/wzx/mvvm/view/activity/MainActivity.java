/*
 * Runs the app's main screen, where a bottom navigation bar switches among four tab fragments, and
 * starts the startup work that view models carry out. initPresenter gets four view models and
 * observes their LiveData to store login and device ids through NetworkUtils, show VIP, update and
 * coupon dialogs, and toast errors. initView starts the version check, device binding, user
 * activation and coupon fetch whose results those observers handle. switchTab hides every existing
 * tab fragment and adds or shows the chosen one, and currentTab and the nav selection are saved
 * across recreation. EventBus messages toggle file-manage mode, which hides the nav bar and
 * changes what Back does.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.event.GetDidEvent;
import com.yz.android.wzx.event.LoginXiaoMiEvent;
import com.yz.android.wzx.event.ManageFileEvent;
import com.yz.android.wzx.event.UpdateUserInfoEvent;
import com.yz.android.wzx.mvvm.model.CheckVersionResponse;
import com.yz.android.wzx.mvvm.model.CouponResponse;
import com.yz.android.wzx.mvvm.model.LoginResponse;
import com.yz.android.wzx.mvvm.view.dialog.GetVipFragment;
import com.yz.android.wzx.mvvm.view.fragment.AudioFragment;
import com.yz.android.wzx.mvvm.view.fragment.HomeFragment;
import com.yz.android.wzx.mvvm.view.fragment.MineFragment;
import com.yz.android.wzx.mvvm.view.fragment.ToolsFragment;

import api.AppUtils;
import lib.common.core.android.manager.ActivityStack;
import app.ui.dialog.CouponDialog;
import app.ui.dialog.UpdateDialog;
import app.ui.callback.UpdateCheckListener;
import app.viewmodel.CouponViewModel;
import app.viewmodel.LoginViewModel;
import app.viewmodel.UserViewModel;
import app.viewmodel.VersionViewModel;
import app.util.AppUtil;
import app.util.DeviceIdUtils;
import app.util.DeviceUtil;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.common.view.helper.StringJoiner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {


    public static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.bottom_navigation)
    public BottomNavigationView mBottomNavigation;

    public HomeFragment homeFragment;
    public AudioFragment audioFragment;
    public ToolsFragment toolsFragment;
    public MineFragment mineFragment;
    /**
     * Index 0 to 3 of the tab last passed to switchTab, saved under "position" in
     * onSaveInstanceState so onCreate can restore it.
     */
    public int currentTab;
    /**
     * Time of the last Back press that showed the exit toast. Its starting value of 0 makes the
     * first press only toast, because now minus 0 exceeds 2000.
     */
    public long lastBackPressTime;
    /**
     * Set by a ManageFileEvent "hide" and cleared by "show". While true, Back posts a "refresh"
     * event instead of running the exit logic.
     */
    public boolean inFileManageMode = false;

    public UserViewModel userViewModel;
    public VersionViewModel versionViewModel;
    public CouponViewModel couponViewModel;
    public LoginViewModel loginViewModel;

    public DeviceUtil loginHelper;

    /**
     * The status string reaches GetVipFragment through its arguments. The operationResult observer
     * passes "1" for rc 0 and "2" for rc 1803.
     */
    public final void showGetVipDialog(String status) {
        GetVipFragment fragment = new GetVipFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "GetVipFragment");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // The answer arrives through the versionResult observer registered in initPresenter.
        versionViewModel.checkVersion(this);
        // Binds the device only when the permission and stored-id conditions in uploadDeviceInfo
        // hold. A GetDidEvent retries this later.
        uploadDeviceInfo();
        if (hasNetwork()) {
            // 激活用户
            userViewModel.activateUser(this);
        }
        DeviceUtil.checkManufacturer();
        // 获取优惠卷：coupons 为空时由其观察者去取
        couponViewModel.coupons.setValue(null);
    }

    @Override
    public void initData() {
        // A null tint list makes the nav items show their icons' own colors instead of a single
        // tint.
        mBottomNavigation.setItemIconTintList(null);
        mBottomNavigation.setOnNavigationItemSelectedListener(this);
    }

    @Override
    public void initPresenter() {
        // Each view model comes from this activity's ViewModelStore through its no-argument
        // constructor, so a recreated activity gets the same instances back and re-observes their
        // LiveData.
        userViewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(UserViewModel.class);
        versionViewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(VersionViewModel.class);
        couponViewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(CouponViewModel.class);
        loginViewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(LoginViewModel.class);

        //用户操作数据
        userViewModel.login.observe(this, loginResponse -> {
            // Every login result first writes "user_active" as "0", then stores the ids and JSON
            // blobs.
            NetworkUtils.putString(context, "user_active", "0");

            String uid = loginResponse.getUserinfo().getUid();
            String did = loginResponse.getUserinfo().getDid();

            String user_info = new Gson().toJson(loginResponse.getUserinfo());
            String user_rich = new Gson().toJson(loginResponse.getUserrich());
            // Each value is written only when non-empty, so an empty uid or did leaves any earlier
            // stored value in place.
            if (!TextUtils.isEmpty(uid)) {
                NetworkUtils.putString(context, "uid", uid);
            }
            if (!TextUtils.isEmpty(did)) {
                NetworkUtils.putString(context, "did", did);
            }
            if (!TextUtils.isEmpty(user_info)) {
                NetworkUtils.putString(context, "user_info", user_info);
            }
            if (!TextUtils.isEmpty(user_rich)) {
                NetworkUtils.putString(context, "user_rich", user_rich);
            }
        });

        // Storing the returned did makes later uploadDeviceInfo calls skip binding, because those
        // calls bind only while no did is stored.
        userViewModel.deviceInfo.observe(this, deviceInfoResponse -> {
            String did = deviceInfoResponse.getDid();
            if (!TextUtils.isEmpty(did)) {
                NetworkUtils.putString(context, "did", did);
            }
        });

        userViewModel.operationResult.observe(this, baseResponse -> {
            // 清空剪贴板
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                // A failure here is only logged, so the reward result below is still handled.
                try {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // rc 0 shows the dialog with status "1" and rc 1803 shows it with "2". Any other rc
            // shows only a toast. Each of the three cases reports a status string.
            if (baseResponse.getRc() == 0) {
                // 领取成功
                showGetVipDialog("1");
                AppUtils.reportVipStatus("领取成功");
            } else if (baseResponse.getRc() == 1803) {
                showGetVipDialog("2");
                AppUtils.reportVipStatus("领取失败");
            } else {
                ToastUtil.showErrorToast(this, "领取会员失败");
                AppUtils.reportVipStatus("领取失败");
            }
        });

        userViewModel.errorData.observe(this, errorBean -> ToastUtil.showErrorToast(MainActivity.this, errorBean.getErrorMsg()));

        // Any emission, whatever its value, ends the loading dialog.
        userViewModel.loadingLiveData.observe(this, o -> hideLoadingDialog());

        //升级版本数据
        versionViewModel.versionResult.observe(this, new Observer<CheckVersionResponse>() {
            @Override
            public void onChanged(CheckVersionResponse checkVersionResponse) {
                // uptype "2" opens a non-cancelable dialog, while "1" and "3" open a cancelable
                // one. Any other value, including null, shows nothing.
                if ("1".equals(checkVersionResponse.getUptype())) {
                    showUpdateDialog(MainActivity.this, checkVersionResponse, false);
                } else if ("2".equals(checkVersionResponse.getUptype())) {
                    showUpdateDialog(MainActivity.this, checkVersionResponse, true);
                } else if ("3".equals(checkVersionResponse.getUptype())) {
                    showUpdateDialog(MainActivity.this, checkVersionResponse, false);
                }
            }
        });

        //获取优惠卷
        couponViewModel.coupons.observe(this, couponResponses -> {
            // A null or empty list triggers a fetch. For example, when logged out the fetch is
            // sent with viptype "0" and the stored uid. When logged in with stored rich data, the
            // viptype comes from that data.
            if (couponResponses == null || couponResponses.size() == 0) {
                String viptype = "0";
                if (NetworkUtils.isLoggedIn(context)) {
                    LoginResponse.UserRichBean userRichBean = NetworkUtils.getUserRich(context);
                    if (userRichBean != null) {
                        viptype = userRichBean.getViptype();
                    }
                }
                String uid = NetworkUtils.getUid(context);
                couponViewModel.fetchCoupons(this, uid, viptype);
            }
        });
        //优惠卷选项
        couponViewModel.couponList.observe(this, couponResponses -> {
            // Only the first coupon with status "1" and a subtype of 1001, 1002 or 1101 gets a
            // dialog. The break stops the loop, so a list produces at most one dialog.
            if (couponResponses != null && couponResponses.size() > 0) {
                for (CouponResponse couponResponse : couponResponses) {
                    if ("1".equals(couponResponse.getStatus())) {
                        if ("1001".equals(couponResponse.getCjsubtype())) {
                            showCouponDialog(couponResponse);
                            break;
                        } else if ("1002".equals(couponResponse.getCjsubtype())) {
                            showCouponDialog(couponResponse);
                            break;
                        } else if ("1101".equals(couponResponse.getCjsubtype())) {
                            showCouponDialog(couponResponse);
                            break;
                        }
                    }
                }
            }
        });
        //打开优惠卷
        couponViewModel.couponsResponse.observe(this, couponsResponse -> {
            // A null response is treated as the user declining. isget "1" counts as success, and
            // anything else as failure.
            if (couponsResponse != null) {
                String isget = couponsResponse.getIsget();
                if (!TextUtils.isEmpty(isget) && "1".equals(isget)) {
                    ToastUtil.showErrorToast(this, "恭喜您，领取成功");
                    // After a successful claim the VIP page opens unless the user is both logged
                    // in and already VIP.
                    if (!NetworkUtils.isLoggedIn(context) || !NetworkUtils.isVip(context)) {
                        openVipPage();
                    }
                } else {
                    ToastUtil.showErrorToast(this, "优惠券领取失败");
                }
            } else {
                ToastUtil.showErrorToast(this, "您已放弃优惠");
            }
        });

        couponViewModel.errorData.observe(this, errorBean -> {
            // Errors with code 999 are dropped without a toast, and all others show their message.
            if (errorBean.getErrorCode() == 999) {
                //不用处理
            } else {
                ToastUtil.showErrorToast(this, errorBean.getErrorMsg());
            }
        });
        couponViewModel.loadingLiveData.observe(this, o -> hideLoadingDialog());

        loginViewModel.loginResult.observe(this, loginResponse -> {
            // When rc is 0 and MiCommplatform reports login info, nothing more happens. When rc is
            // non-zero or there is no login info, loginHelper.throwUnsupported is called.
            if (loginResponse.getRc() == 0) {
                boolean isLogined = MiCommplatform.getInstance().getLoginInfo() != null;
                if (!isLogined) {
                    // 没有登录
                    loginHelper.throwUnsupported();
                }
            } else {
                loginHelper.throwUnsupported();
            }
        });

    }

    /**
     * StringJoiner.createJson takes alternating key and value strings. The resulting Bundle
     * travels to OpenVipActivity under "key_data".
     */
    public final void openVipPage() {
        Intent intent = new Intent(context, OpenVipActivity.class);
        Bundle dataJson = StringJoiner.createJson(
                "page_source", "main",
                "analytics_source", "首页-优惠券弹窗");
        intent.putExtra("key_data", dataJson);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager has already restored the tab fragments. Finding
        // them by the class-name tags that switchTab used re-links these fields, so switchTab
        // hides and shows them instead of adding duplicates.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
            audioFragment = (AudioFragment) getSupportFragmentManager().findFragmentByTag(AudioFragment.class.getName());
            toolsFragment = (ToolsFragment) getSupportFragmentManager().findFragmentByTag(ToolsFragment.class.getName());
            mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
            switchTab(savedInstanceState.getInt("position"));
            // Restores the nav item saved under "bottomNavigationSelectItem" so the highlighted
            // item matches the restored tab.
            mBottomNavigation.setSelectedItemId(savedInstanceState.getInt("bottomNavigationSelectItem"));
        } else {
            // A fresh start opens the home tab, index 0.
            switchTab(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginXiaoMiEvent event) {
        loginHelper.throwUnsupported();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Positions 0 to 3 switch the tab and select the matching nav item. A missing value reads
        // as -1, and that value or any other one falls to default and is ignored.
        if (intent.hasExtra("position")) {
            int position = intent.getIntExtra("position", -1);
            switch (position) {
                case 0:
                    switchTab(0);
                    mBottomNavigation.setSelectedItemId(R.id.navigation_main);
                    break;
                case 1:
                    switchTab(1);
                    mBottomNavigation.setSelectedItemId(R.id.navigation_audio);
                    break;
                case 2:
                    switchTab(2);
                    mBottomNavigation.setSelectedItemId(R.id.navigation_tools);
                    break;
                default:
                    break;
                case 3:
                    switchTab(3);
                    mBottomNavigation.setSelectedItemId(R.id.navigation_mine);
                    break;
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_main:
                // Reselecting home or mine while it is visible does nothing. Audio and tools
                // always rerun switchTab, which hides and re-shows the fragment and reports the
                // tab again.
                if (homeFragment != null && homeFragment.isVisible()) {
                    return true;
                }
                switchTab(0);
                break;
            case R.id.navigation_audio:
                switchTab(1);
                break;
            case R.id.navigation_tools:
                switchTab(2);
                break;
            case R.id.navigation_mine:
                if (mineFragment != null && mineFragment.isVisible()) {
                    return true;
                }
                switchTab(3);
                break;
            default:
                break;
        }
        // Returning true for every item, including unknown ones, lets the nav bar mark the tapped
        // item as selected.
        return true;
    }


    /**
     * Hides each tab fragment that already exists, then either creates the chosen one and adds it
     * to R.id.container, tagged with its class name, or shows the existing one. For example, the
     * first switchTab(2) adds a new ToolsFragment and the next call only shows it. Every valid
     * index also reports its tab label. An out-of-range position still sets currentTab but leaves
     * every fragment hidden.
     */
    public final void switchTab(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (audioFragment != null) {
            transaction.hide(audioFragment);
        }
        if (toolsFragment != null) {
            transaction.hide(toolsFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        currentTab = position;
        switch (position) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    Bundle bundle = new Bundle();
                    homeFragment.setArguments(bundle);
                    transaction.add(R.id.container, homeFragment, HomeFragment.class.getName());
                } else {
                    transaction.show(homeFragment);
                }
                AppUtils.reportMainTab("首页");
                break;
            case 1:
                if (audioFragment == null) {
                    audioFragment = new AudioFragment();
                    Bundle bundle = new Bundle();
                    audioFragment.setArguments(bundle);
                    transaction.add(R.id.container, audioFragment, AudioFragment.class.getName());
                } else {
                    transaction.show(audioFragment);
                }
                AppUtils.reportMainTab("文件");
                break;
            case 2:
                if (toolsFragment == null) {
                    toolsFragment = new ToolsFragment();
                    Bundle bundle = new Bundle();
                    toolsFragment.setArguments(bundle);
                    transaction.add(R.id.container, toolsFragment, ToolsFragment.class.getName());
                } else {
                    transaction.show(toolsFragment);
                }
                AppUtils.reportMainTab("工具");
                break;

            default:
                break;
            case 3:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    Bundle bundle = new Bundle();
                    mineFragment.setArguments(bundle);
                    transaction.add(R.id.container, mineFragment, MineFragment.class.getName());
                } else {
                    transaction.show(mineFragment);
                }
                AppUtils.reportMainTab("我的");
                break;
        }
        // All hide, add and show steps run together in one transaction, so no tab is visible
        // alongside another.
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With last = 0, a press at t = 10000 toasts and sets last to 10000. A second press at
        // 11500 differs by 1500, which is not over 2000, so every activity in ActivityStack is
        // finished. Returning true stops the default Back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inFileManageMode) {
                EventBus.getDefault().post(new ManageFileEvent("refresh"));
            } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.showErrorToast(this, "再按一次退出");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityStack.getInstance().finishAllActivity();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putInt("position", currentTab);
        outState.putInt("bottomNavigationSelectItem", mBottomNavigation.getSelectedItemId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GetDidEvent getDidEvent) {
        // Retries the device upload when the event reports that a did is now available.
        if (getDidEvent.isGetDid()) {
            uploadDeviceInfo();
        }
    }

    public final void uploadDeviceInfo() {
        // Without READ_PHONE_STATE nothing is sent.
        boolean hasPermission = AppUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            DeviceIdUtils.initialize(this);
            String did = NetworkUtils.getString(context, "did", "");
            String bimei = NetworkUtils.getString(context, "bimei", "");

            // Binding runs only when no did is stored yet and a non-empty "bimei" value is stored.
            // The request sends app type "1", the network type, brand, model, the device id as a
            // string and an empty old did. Its result reaches the deviceInfo observer.
            if (TextUtils.isEmpty(did)) {
                if (!TextUtils.isEmpty(bimei)) {
                    String apptype = "1";
                    String netType = AppUtil.getNetworkType(context);
                    String manufacture = Build.BRAND;
                    String model = Build.MODEL;
                    String imei = String.valueOf(DeviceIdUtils.getDeviceId(context));
                    String oldDid = "";

                    userViewModel.bindDevice(this, apptype, netType, manufacture, model, imei, oldDid);
                }
            }
        }
    }

    /**
     * As a sticky subscriber this handler also receives the last posted ManageFileEvent on
     * registration, so the nav bar visibility survives recreation. Event types other than "show"
     * and "hide", such as the "refresh" posted by onKeyDown, change nothing here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(ManageFileEvent manageFileEvent) {
        if ("show".equals(manageFileEvent.getEventType())) {
            inFileManageMode = false;
            mBottomNavigation.setVisibility(View.VISIBLE);
        } else if ("hide".equals(manageFileEvent.getEventType())) {
            inFileManageMode = true;
            mBottomNavigation.setVisibility(View.GONE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UpdateUserInfoEvent updateUserInfoEvent) {
        // Activation is skipped entirely when there is no network. The event is not retried later.
        if (hasNetwork()) {
            userViewModel.activateUser(this);
        }
    }

    /**
     * The dialog cannot be cancelled with Back or an outside touch, so it closes only through the
     * bottom listener, which receives both this activity and the dialog.
     */
    public final void showCouponDialog(CouponResponse couponResponse) {
        CouponDialog couponDialog = new CouponDialog(context, couponResponse, 1);
        couponDialog.setCancelable(false);
        couponDialog.setOnClickBottomListener(new MainActivity$CouponDialogListener(this, couponDialog));
        couponDialog.show();
    }

    /**
     * 强制更新的弹窗被关闭时退出应用
     */
    public void onUpdateDialogClosed() {
        ActivityStack.getInstance().finishAllActivity();
    }

    /**
     * A forced update (must true) makes the dialog non-cancelable, and the listener receives the
     * same flag along with the response. The dialog's image comes from the response's despimgurl.
     */
    public static void showUpdateDialog(MainActivity mainActivity, CheckVersionResponse checkVersionResponse, boolean must) {
        UpdateDialog updateDialog = new UpdateDialog(mainActivity.context);
        updateDialog.imageUrl = checkVersionResponse.getDespimgurl();
        updateDialog.setCancelable(!must);
        updateDialog.setOnClickBottomListener(new UpdateCheckListener(mainActivity, checkVersionResponse, must));
        updateDialog.show();
    }

}
