/*
 * Handles taps on home-screen banners. Each tap casts the item to BannerResponse and branches on
 * its type. Type 1 reads bannerUrl as an in-app event name: open the VIP page, open the recharge
 * page, or share an invite link. Type 2 opens the URL in a web view. After branching, the click is
 * reported to analytics, except when the invite path returns early.
 */
package app.ui.listener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.mvvm.model.AppBootUpResponse;
import com.yz.android.wzx.mvvm.model.AppConfigModel;
import com.yz.android.wzx.mvvm.model.BannerResponse;
import com.yz.android.wzx.mvvm.view.activity.OpenVipActivity;
import com.yz.android.wzx.mvvm.view.activity.RechargeActivity;
import com.yz.android.wzx.mvvm.view.activity.WebViewActivity;
import com.yz.android.wzx.mvvm.view.fragment.HomeFragment;

import app.common.view.helper.StringJoiner;
import api.AppUtils;
import app.util.AppUtil;
import app.util.CodecUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class HomeBannerClickListener implements OnBannerListener {
    public final HomeFragment homeFragment;

    public HomeBannerClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void OnBannerClick(Object data, int position) {
        BannerResponse bannerResponse = (BannerResponse) data;
        // Any type other than 1 or 2 does nothing here and only reaches the analytics report at
        // the end.
        if (bannerResponse.getBannerType() == 1) {
            String event = bannerResponse.getBannerUrl();
            if ("toVipPage".equals(event)) {
                // Lifetime VIP users get a toast instead of the purchase page.
                boolean vip = NetworkUtils.isLifetimeVip(homeFragment.getContext());
                if (!vip) {
                    Intent intent = new Intent(homeFragment.getContext(), OpenVipActivity.class);
                    intent.putExtra("key_data", StringJoiner.extraData("page_source", "home", "analytics_source","banner广告"));
                    homeFragment.startActivity(intent);
                } else {
                    ToastUtil.showErrorToast(homeFragment.getActivity(), "您已是终身VIP会员");
                }
            } else if ("toRechargePage".equals(event)) {
                Intent intent = new Intent(homeFragment.getContext(), RechargeActivity.class);
                intent.putExtra("key_data",StringJoiner.extraData("page_source", "home", "analytics_source","banner广告"));
                homeFragment.startActivity(intent);
            } else if ("toShare".equals(event)) {
                // Sharing needs a logged-in user and an enabled share switch; both early returns
                // also skip the banner report below.
                boolean loginedIn = HomeFragment.checkStatus(homeFragment);
                if (!loginedIn) {
                    homeFragment.navigateToLogin();
                    return;
                }
                boolean cfgEnabled = false;
                // The switch comes from the appcfg JSON string in the boot-up response; a missing
                // response, an empty string or a share value other than "1" keeps it off.
                AppBootUpResponse appBootUpResponse = NetworkUtils.getBootUpResponse(homeFragment.getContext());
                if (appBootUpResponse != null) {
                    String cfg = appBootUpResponse.getAppcfg();
                    if (!TextUtils.isEmpty(cfg)) {
                        AppConfigModel appConfigModel = new Gson().fromJson(cfg, AppConfigModel.class);
                        cfgEnabled = "1".equals(appConfigModel.getShare());
                    }
                }
                if (!cfgEnabled) {
                    return;
                }
                String uuid = NetworkUtils.getUuid(homeFragment.getContext());
                // The invite code is the encrypted device uuid, URL-encoded and then wrapped in
                // two random characters on each side, so a 20-character encoded code becomes 24.
                // If encoding throws, only the four random characters remain.
                String inviteCode = CodecUtils.encrypt("YOUR_16_BYTE_KEY", uuid);
                String encodeInviteCode = "";
                try {
                    encodeInviteCode = URLEncoder.encode(inviteCode, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                encodeInviteCode = AppUtil.randomString(2) + encodeInviteCode + AppUtil.randomString(2);
                // The resource pattern receives the padded code and 16 further random characters,
                // and the result is shared to WeChat as a webpage with scene argument 0.
                String shareInfo = String.format(homeFragment.getResources().getString(R.string.pattern_invite_friend_content), encodeInviteCode, AppUtil.randomString(16));
                Bitmap thumb = BitmapFactory.decodeResource(homeFragment.getResources(), R.mipmap.ic_share_invite);
                AppUtils.shareWebpage(homeFragment.getContext(), shareInfo, "好友赠送你1个月录音神器VIP会员", "录音实时转文字识别率高达98%", thumb, 0);
                // invite_friends_count is reported once per share attempt, tagged with the banner
                // as source page.
                HashMap params = StringJoiner.oneEntryMap("source_page", "Banner广告");
                MobclickAgent.onEventObject(BaseApplication.appContext, "invite_friends_count", params);
            }
        } else if (bannerResponse.getBannerType() == 2) {
            WebViewActivity.start(homeFragment.getContext(), bannerResponse.getBannerUrl(), bannerResponse.getBannerName());
        }
        // 用户交互数据上报
        HashMap eventMap = StringJoiner.twoEntryMap("banner_type", String.valueOf(bannerResponse.getBannerType()), "banner_url", bannerResponse.getBannerUrl());
        // The type goes out as a string, e.g. "2", alongside the raw bannerUrl.
        MobclickAgent.onEventObject(BaseApplication.appContext, "banner", eventMap);
    }
}
