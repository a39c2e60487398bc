/*
 * Shows the stored user's profile, VIP state and chosen transcription mode on the "mine" tab, and
 * sends each row tap to its screen. initViews sets up observers on a UserViewModel. A login result
 * is written into NetworkUtils storage and then redrawn by updateUserInfo, which reads that
 * storage back rather than the response object. onResume and onHiddenChanged refresh through the
 * view model when the network is up, or straight from storage when it is not. updateUserInfo also
 * sets shareImagePath, which the unbindSuccess observer later reads to share an image file.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.mvvm.model.AppBootUpResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;
import com.yz.android.wzx.mvvm.model.LoginResponse;
import com.yz.android.wzx.mvvm.view.activity.BillActivity;
import com.yz.android.wzx.mvvm.view.activity.CourseActivity;
import com.yz.android.wzx.mvvm.view.activity.FeedbackActivity;
import com.yz.android.wzx.mvvm.view.activity.OpenVipActivity;
import com.yz.android.wzx.mvvm.view.activity.OrderActivity;
import com.yz.android.wzx.mvvm.view.activity.RechargeActivity;
import com.yz.android.wzx.mvvm.view.activity.ServiceActivity;
import com.yz.android.wzx.mvvm.view.activity.SettingActivity;
import com.yz.android.wzx.mvvm.view.activity.UserInfoActivity;
import com.yz.android.wzx.mvvm.view.activity.WebViewActivity;
import com.yz.android.wzx.mvvm.view.dialog.TransferLanguageFragment;

import base.LoadingFragment;
import app.config.AppConfig;
import app.viewmodel.UserViewModel;
import api.AppUtils;
import app.util.DateFormat;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MineFragment extends LoadingFragment {

    @BindView(R.id.iv_head)
    public ImageView ivHead;
    @BindView(R.id.iv_vip_status)
    public ImageView ivVipStatus;
    @BindView(R.id.tv_unlogin)
    public TextView tvUnLogin;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R.id.tv_user_id)
    public TextView tvUserId;
    @BindView(R.id.tv_vip_time)
    public TextView tvVipTime;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.tv_buy)
    public TextView tvBuy;
    @BindView(R.id.tv_transfer_value)
    public TextView tvTransferValue;

    /**
     * Created in initViews; onResume and onHiddenChanged call methods on it, so initViews must
     * have run before either of them.
     */
    public UserViewModel mineViewModel;
    /**
     * Stays empty until updateUserInfo finds both a boot-up response and a non-empty user id; it
     * then points at a per-user PNG in the host activity's cache directory.
     */
    public String shareImagePath = "";
    /**
     * String form of the stored user's id, set by updateUserInfo and reused there to name the
     * share image.
     */
    public String userId;

    @Override
    public int getLayoutId() {
        return R.layout.mine_frag_layout;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initViews() {
        // Look up the view model in this fragment's store, creating it when missing
        ViewModelProvider.Factory factory = new ViewModelProvider.NewInstanceFactory();
        ViewModelStore viewModelStore = getViewModelStore();
        String canonicalName = UserViewModel.class.getCanonicalName();
        // The key matches ViewModelProvider's default key, so this get returns the same instance
        // that get(UserViewModel.class) would. That instance lives as long as this fragment's
        // ViewModelStore, for example across a configuration change.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<UserViewModel> modelClass = UserViewModel.class;
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        mineViewModel = new ViewModelProvider(viewModelStore, factory).get(key, modelClass);
        // Each login result is persisted before the redraw because updateUserInfo reads only from
        // storage. An empty uid, did or serialized string is skipped, so an earlier stored value
        // survives a response that lacks it. user_active is reset to "0" on every result.
        mineViewModel.login.observe(this, loginResponse -> {
            NetworkUtils.putString(BaseApplication.appContext, "user_active", "0");
            String uid = loginResponse.getUserinfo().getUid();
            String did = loginResponse.getUserinfo().getDid();
            String userInfo = new Gson().toJson(loginResponse.getUserinfo());
            String userRich = new Gson().toJson(loginResponse.getUserrich());
            if (!TextUtils.isEmpty(uid)) {
                NetworkUtils.putString(BaseApplication.appContext, "uid", uid);
            }
            if (!TextUtils.isEmpty(did)) {
                NetworkUtils.putString(BaseApplication.appContext, "did", did);
            }
            if (!TextUtils.isEmpty(userInfo)) {
                NetworkUtils.putString(BaseApplication.appContext, "user_info", userInfo);
            }
            if (!TextUtils.isEmpty(userRich)) {
                NetworkUtils.putString(BaseApplication.appContext, "user_rich", userRich);
            }
            updateUserInfo();
        });
        // When the unbind flow reports success and the file at shareImagePath exists, that image
        // is sent to a chat session. If the chat app is not installed, only an error toast
        // appears.
        mineViewModel.unbindSuccess.observe(this, aBoolean -> {
            if (FileUtils.fileExists(shareImagePath)) {
                Context context = getContext();
                String path = shareImagePath;
                IWXAPI wxapi = WXAPIFactory.createWXAPI(context, AppConfig.WX_APP_ID);
                if (!wxapi.isWXAppInstalled()) {
                    ToastUtil.showErrorToast(context, "您还没有安装微信");
                } else {
                    try (FileInputStream inputStream = new FileInputStream(path)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        WXImageObject imageObject = new WXImageObject(bitmap);
                        WXMediaMessage message = new WXMediaMessage();
                        message.mediaObject = imageObject;
                        // The full bitmap goes out as the image object and a 150x150 scaled copy
                        // becomes the thumbnail. The source is recycled only after
                        // createScaledBitmap has read it to make the copy.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                        bitmap.recycle();
                        message.setThumbImage(scaledBitmap);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "img";
                        req.message = message;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        wxapi.sendReq(req);
                    } catch (IOException e) {
                        // A read failure is only logged, and no toast is shown.
                        e.printStackTrace();
                    }
                }
            }
        });
        mineViewModel.errorData.observe(this, (ErrorBean errorBean) -> showToast(errorBean.getErrorMsg()));
        // Every isLoading emission, true or false, dismisses the loading indicator.
        mineViewModel.isLoading.observe(this, it -> {
            dismissLoading();
        });
    }

    @Override
    public void initData() {
        // Stored mode keys map to fixed labels. With nothing stored, the default "chiandeng" picks
        // the mixed-language label; an unknown key leaves the label as laid out.
        String transferMode = NetworkUtils.getString(getContext(), "transfer_model", "chiandeng");
        if ("chinese".equals(transferMode)) {
            tvTransferValue.setText("中文音频转中文");
        } else if ("english".equals(transferMode)) {
            tvTransferValue.setText("英文音频转英文");
        } else if ("chiandeng".equals(transferMode)) {
            tvTransferValue.setText("中英文混合音频转中英文");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires for both hiding and showing; isVisible() limits the refresh to the
        // showing case.
        if (this.isVisible()) {
            if (isNetworkAvailable()) {
                mineViewModel.activateUser(MineFragment.this);
            } else {
                updateUserInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same refresh as onHiddenChanged, run on every resume whether or not the fragment is
        // hidden.
        if (isNetworkAvailable()) {
            mineViewModel.activateUser(MineFragment.this);
        } else {
            updateUserInfo();
        }
    }

    /**
     * Redraws the header from stored data. When isNetworkAvailable() is true, it shows the avatar,
     * name, id and VIP state read from NetworkUtils storage; otherwise it resets the views to the
     * logged-out look.
     */
    public final void updateUserInfo() {
        final AppBootUpResponse response = NetworkUtils.getBootUpResponse(getContext());
        if (response != null) {
            response.getAppcfg();
        }
        if (isNetworkAvailable()) {
            tvUserName.setVisibility(View.VISIBLE);
            tvUserId.setVisibility(View.VISIBLE);
            ivVipStatus.setVisibility(View.VISIBLE);
            tvUnLogin.setVisibility(View.GONE);
            // Either bean may be null, for example before anything has been stored. Each block
            // below is skipped on its own, and its views keep their previous contents.
            LoginResponse.UserInfoBean userInfoBean = NetworkUtils.getUserInfo(getContext());
            LoginResponse.UserRichBean userRichBean = NetworkUtils.getUserRich(getContext());
            if (userInfoBean != null) {
                String icon = userInfoBean.getAvatar();
                // The avatar is circle-cropped, and the default header image shows while it loads
                // and on failure. RESOURCE caches the transformed result on disk.
                Glide.with(getContext()).load(icon).placeholder(R.mipmap.header_default).error(R.mipmap.header_default)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivHead);
                String name = userInfoBean.getNickname();
                tvUserName.setText(name);
                userInfoBean.getPhone();
                userId = String.valueOf(userInfoBean.getId());
                tvUserId.setText("我的ID：" + userId);
            }
            if (userRichBean != null) {
                // VIP state comes from NetworkUtils.isVip, not from the bean; the bean supplies
                // only the type and expiry. Type "4" hides the buy button and shows no date. Any
                // other type shows a renewal button and the expiry, parsed with the ALL_TIME
                // pattern and reformatted to day only.
                if (NetworkUtils.isVip(getContext())) {
                    //vip
                    ivVipStatus.setImageResource(R.mipmap.vip);
                    String type = userRichBean.getViptype();
                    String vipTime = userRichBean.getViptime();
                    Date vipTimeDate = AppUtils.parseDate(vipTime, DateFormat.ALL_TIME);
                    String showTime = new SimpleDateFormat(DateFormat.ONLY_DAY.getPattern(), Locale.CHINA).format(vipTimeDate);
                    if ("4".equals(type)) {
                        tvBuy.setVisibility(View.GONE);
                        tvTips.setText("(终身vip)");
                    } else {
                        tvBuy.setVisibility(View.VISIBLE);
                        tvBuy.setText("立即续费");
                        tvTips.setText("(" + showTime + "到期)");
                    }
                    tvVipTime.setText("已开通VIP会员");
                } else {
                    //非vip
                    ivVipStatus.setImageResource(R.mipmap.vip_normal);
                    tvVipTime.setText("开通VIP尊享众多特权");
                    tvTips.setText("立享超8项专属特权＞");
                    tvBuy.setVisibility(View.VISIBLE);
                    tvBuy.setText("立即开通");
                }
            }
            // Example: with userId "42" the path becomes the cache directory plus
            // "/wxShareImage42.png", one file per user.
            if (response != null && !TextUtils.isEmpty(userId)) {
                response.getShareqrpre();
                shareImagePath = hostActivity.getCacheDir() + "/wxShareImage" + userId + ".png";
            }
        } else {
            // Logged-out look. tvBuy's visibility is left alone here, so it keeps whatever the
            // last logged-in pass set.
            tvUserName.setVisibility(View.GONE);
            tvUserId.setVisibility(View.GONE);
            ivVipStatus.setVisibility(View.GONE);
            tvUnLogin.setVisibility(View.VISIBLE);
            ivHead.setImageResource(R.mipmap.header_default);
            tvVipTime.setText("开通VIP尊享众多特权");
            tvTips.setText("立享超8项专属特权＞");
            tvBuy.setText("立即开通");
        }
    }

    @OnClick({R.id.iv_head, R.id.tv_unlogin, R.id.tv_user_name, R.id.tv_user_id, R.id.tv_buy,
            R.id.vip_layout, R.id.feedback, R.id.service, R.id.setting, R.id.recharge, R.id.order,
            R.id.bill, R.id.course, R.id.help, R.id.ll_transfer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                if (!isNetworkAvailable()) {
                    navigateToLogin();
                    return;
                }
                navigateTo(UserInfoActivity.class);
                break;
            case R.id.tv_user_name:
            case R.id.tv_user_id:
                navigateTo(UserInfoActivity.class);
                break;
            case R.id.tv_unlogin:
                navigateToLogin();
                break;
            case R.id.recharge:
                // The recharge and VIP screens both receive a HashMap<String,String> under
                // key_data that tags this page as the entry point.
                Intent intent = new Intent(getContext(), RechargeActivity.class);
                HashMap<String, String> extraMap = new HashMap<>();
                extraMap.put("page_source", "mine");
                extraMap.put("analytics_source", "个人中心");
                intent.putExtra("key_data", extraMap);
                startActivity(intent);
                break;
            case R.id.tv_buy:
            case R.id.vip_layout:
                // Lifetime VIPs get a toast instead of the purchase screen. This check reads
                // storage separately from the type "4" test in updateUserInfo.
                if (!NetworkUtils.isLifetimeVip(getContext())) {
                    Intent openVipIntent = new Intent(getContext(), OpenVipActivity.class);
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("page_source", "mine");
                    extra.put("analytics_source", "个人中心");
                    openVipIntent.putExtra("key_data", extra);
                    startActivity(openVipIntent);
                } else {
                    ToastUtil.showErrorToast(getActivity(),"您已是终身VIP会员");
                }
                break;
            case R.id.order:
                navigateTo(OrderActivity.class);
                break;
            case R.id.bill:
                navigateTo(BillActivity.class);
                break;
            case R.id.course:
                navigateTo(CourseActivity.class);
                break;
            case R.id.help:
                WebViewActivity.start(getContext(),"http://docs.example/help.html", "帮助中心");
                break;
            case R.id.feedback:
                navigateTo(FeedbackActivity.class);
                break;
            case R.id.service:
                navigateTo(ServiceActivity.class);
                break;
            case R.id.setting:
                navigateTo(SettingActivity.class);
                break;
            case R.id.ll_transfer:
                TransferLanguageFragment transferLanguageFragment = new TransferLanguageFragment();
                Bundle bundle = new Bundle();
                transferLanguageFragment.setArguments(bundle);
                // The chosen key is saved before the label changes, so initData shows it on the
                // next start. A key outside the three known ones is still saved but changes
                // neither the label nor the report.
                transferLanguageFragment.setOnClickTransferListener(transferModel -> {
                    NetworkUtils.putString(getContext(),"transfer_model", transferModel);
                    if ("chinese".equals(transferModel)) {
                        tvTransferValue.setText("中文音频转中文");
                        AppUtils.reportTransferModel("中文音频转中文");
                    } else if ("english".equals(transferModel)) {
                        tvTransferValue.setText("英文音频转英文");
                        AppUtils.reportTransferModel("英文音频转英文");
                    } else if ("chiandeng".equals(transferModel)) {
                        tvTransferValue.setText("中英文混合音频转中英文");
                        AppUtils.reportTransferModel("中英文混合音频转中英文");
                    }
                });
                // Shown through the child fragment manager, so the dialog belongs to this
                // fragment.
                transferLanguageFragment.show(getChildFragmentManager(), "TransferLanguageFragment");
                break;
            default:
                break;
        }
    }
}
