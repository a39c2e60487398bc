/*
 * Tests Main's Home tab with new users from AppRun. create() makes works directly on the server by
 * posting the JSON the record screen would send. Each test then calls onRefresh so the list loads
 * them and waits for the row. Rows and banners are found by name. item() scrolls to a row's view
 * at its data index plus one. clickBanner() pages the carousel to a banner, also offset by one,
 * before tapping it. rename() drives the long-press dialog and finds its text field by walking the
 * view tree with first().
 */
package com.yz.android.wzx.mvvm.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialog.CouponDialog;
import app.util.NetworkUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.BannerResponse;
import com.yz.android.wzx.mvvm.view.activity.MainActivity;
import com.yz.android.wzx.mvvm.view.activity.OpenVipActivity;
import com.yz.android.wzx.mvvm.view.activity.RechargeActivity;
import com.yz.android.wzx.mvvm.view.activity.RttDetailActivity;
import com.yz.android.wzx.mvvm.view.activity.WebViewActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Home: banners, recent recordings, rename, delete, the new user's coupon, the invite banner, the lifetime-VIP gates. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Context for NetworkUtils and for the cache directory that holds the test audio.
     */
    private final Context context = AppRun.app();

    @Test
    public void homeShowsTheServersBannersAndRecordingsAndOpensThem() throws IOException {
        HomeFragment home = signedInHome();
        File audio = new File(context.getCacheDir(), "home.mp3");
        // Three bytes are enough, because playback only needs the media info registered for this
        // path below.
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        String name = AppRun.unique("首页录音-");
        // The wkid comes from the server's reply, so it can be compared with the detail intent's
        // extra.
        String wkid = create(name, audio.getPath()).get(0).getAsJsonObject().get("wkid").getAsString();
        home.onRefresh(home.mSmartRefresh);
        // Waits up to 10 s for both the new row and the server's four banners.
        assertTrue(AppRun.await(() -> item(home, name) != null && home.banners.size() == 4, 10000));

        AppRun.tap(item(home, name));
        Intent detail = AppRun.nextIntent();
        assertEquals(RttDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(wkid, detail.getStringExtra("work_id"));

        // its play button plays it; leaving the tab stops it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        AppRun.tap(item(home, name).findViewById(R.id.playButton));
        // The test takes the first work in the adapter's data as this row.
        AudioResponse row = (AudioResponse) home.adapter.getData().get(0);
        // Play status 2 with the player running marks playback. Switching to Mine must set it back
        // to 0 and stop the player.
        assertTrue(AppRun.await(() -> row.getPlayStatus() == 2 && home.mediaPlayer.isPlaying(), 5000));
        AppRun.tap(home.getActivity().findViewById(R.id.navigation_mine));
        assertEquals(0, row.getPlayStatus());
        assertFalse(home.mediaPlayer.isPlaying());
        AppRun.tap(home.getActivity().findViewById(R.id.navigation_main));

        clickBanner(home, "使用指南");
        Intent page = AppRun.nextIntent();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The guide banner opens WebViewActivity with the server's guide page as "url" and its
        // name as "titleText".
        assertEquals(AppRun.server().baseUrl() + "static/page/guide.html", page.getStringExtra("url"));
        assertEquals("使用指南", page.getStringExtra("titleText"));
        clickBanner(home, "开通会员");
        assertEquals(OpenVipActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
    }

    @Test
    public void renamingAndDeletingFromTheListAndAWorkDeletedElsewhereIsRefused() throws IOException {
        HomeFragment home = signedInHome();
        String n = AppRun.unique("");
        // Paths under /none point at files this phone does not have.
        JsonArray works = create("改名前-" + n, "/none/a.mp3", "删除-" + n, "/none/b.mp3", "别处删-" + n, "/none/c.mp3");
        home.onRefresh(home.mSmartRefresh);
        assertTrue(AppRun.await(() -> item(home, "别处删-" + n) != null, 10000));

        AppRun.tap(item(home, "改名前-" + n));
        assertTrue("its file is not on this phone", AppRun.toasted("无效文件，请检查手机文件管理器"));

        rename(home, "改名前-" + n, "改名后-" + n);
        assertTrue(AppRun.toasted("音频名称已更改"));
        assertTrue(AppRun.await(() -> item(home, "改名后-" + n) != null && item(home, "改名前-" + n) == null, 10000));

        // A long press, then tv_choice_second, opens a confirmation whose "删除" button is tapped by
        // its text.
        item(home, "删除-" + n).performLongClick();
        AppRun.tap(AppRun.dialog(Dialog.class).findViewById(R.id.tv_choice_second));
        AppRun.tapText(AppRun.dialog(Dialog.class), "删除");
        assertTrue(AppRun.toasted("音频删除成功"));
        assertTrue(AppRun.await(() -> item(home, "删除-" + n) == null, 10000));

        // deleted on the server from another screen while this list still shows it
        AppRun.post("v2app/peiyin/work/uptrecordwork", "status", "0",
                "wkid", works.get(2).getAsJsonObject().get("wkid").getAsString());
        // Status "0" was posted above for the third work, so the server refuses this rename.
        rename(home, "别处删-" + n, "新名-" + n);
        assertTrue(AppRun.toasted("作品不存在"));
    }

    @Test
    public void aNewUsersCouponIsOfferedInMainsDialogAndCountsDownOnHome() throws IOException {
        MainActivity main = AppRun.launchAsNewUser().get();
        // A new user's start shows the coupon dialog with an amount of 10.
        CouponDialog offer = AppRun.dialog(CouponDialog.class);
        assertEquals("10", offer.rmbView.getText().toString());
        AppRun.tap(offer.rechargeButton);
        // The recharge button dismisses the dialog and starts RechargeActivity.
        assertFalse(offer.isShowing());
        assertEquals(RechargeActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());

        HomeFragment home = main.homeFragment;
        assertTrue(home.couponLayout.isShown());
        assertEquals("¥10元", home.couponPriceText.getText().toString());
        assertEquals("新用户开通会员立减10元", home.couponDescText.getText().toString());
        assertEquals("23", home.hourText.getText().toString());  // of the day the new user's coupon lasts
        String second = home.secondText.getText().toString();
        // After one second of idle, the seconds must differ, so the countdown ticks.
        AppRun.idleFor(1000);
        assertNotEquals(second, home.secondText.getText().toString());
        AppRun.tap(home.couponLayout);
        assertEquals(OpenVipActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
    }

    @Test
    public void theInviteBannerSharesTheInvitationThroughWeChat() throws IOException {
        HomeFragment home = signedInHome();
        assertTrue(AppRun.await(() -> home.banners.size() == 4, 10000));
        clickBanner(home, "邀请好友");
        // the share goes to WeChat, which this phone does not have
        assertTrue(AppRun.toasted("您还没有安装微信"));
    }

    @Test
    public void aLifetimeVipIsNotSentToBuyVipFromTheBannerOrMine() throws IOException {
        AppRun.signInNewUser();
        // Granted before the launch, so the first load already sees a lifetime VIP.
        AppRun.server().giveVip("4");
        MainActivity main = AppRun.launch().get();
        HomeFragment home = main.homeFragment;
        assertTrue(AppRun.await(() -> NetworkUtils.isLifetimeVip(context) && home.banners.size() == 4, 10000));
        clickBanner(home, "开通会员");
        // The 开通会员 banner shows a toast instead of opening the VIP page.
        assertEquals("您已是终身VIP会员", ShadowToast.getTextOfLatestToast());

        AppRun.tap(main.findViewById(R.id.navigation_mine));
        MineFragment mine = main.mineFragment;
        assertTrue(AppRun.await(() -> "(终身vip)".equals(mine.tvTips.getText().toString()), 10000));
        assertEquals(View.GONE, mine.tvBuy.getVisibility());
        // Reset so the toast read after the tap can only come from that tap.
        ShadowToast.reset();
        AppRun.tap(mine.getView().findViewById(R.id.vip_layout));
        assertEquals("您已是终身VIP会员", ShadowToast.getTextOfLatestToast());
        assertNull("no VIP page", AppRun.nextIntent());
    }

    private HomeFragment signedInHome() throws IOException {
        return AppRun.launchAsNewUser().get().homeFragment;
    }

    /** Recordings of the signed-in user on the server (name, local path, ...), as the record screen saves them. */
    private static JsonArray create(String... nameAndPath) throws IOException {
        JsonArray works = new JsonArray();
        // The arguments come in name and path pairs, so i steps by 2 and i / 2 is the work's
        // index: six arguments give works 0, 1 and 2.
        for (int i = 0; i < nameAndPath.length; i += 2) {
            // Each work starts as type "0" with an audiosc of 12, then takes its name and local
            // path.
            works.add(new JsonParser().parse("{\"type\":\"0\",\"audiosc\":12}"));
            works.get(i / 2).getAsJsonObject().addProperty("wkname", nameAndPath[i]);
            works.get(i / 2).getAsJsonObject().addProperty("audiolocalurl", nameAndPath[i + 1]);
        }
        String reply = AppRun.post("v2app/peiyin/work/crtrecordwork", "create_audio_request", works.toString());
        // The reply's "model" array holds the created works in order, each with its wkid.
        return new JsonParser().parse(reply).getAsJsonObject().getAsJsonArray("model");
    }

    /** The list row showing the recording of this name, null if the list does not show it. */
    private static View item(HomeFragment home, String name) {
        for (int i = 0; i < home.adapter.getData().size(); i++) {
            if (name.equals(((AudioResponse) home.adapter.getData().get(i)).getWkname())) {
                // Data index i shows at adapter position i + 1, so index 2 is position 3.
                // Scrolling there first lets the holder be laid out.
                home.mRecyclerView.scrollToPosition(i + 1);
                AppRun.idle();
                RecyclerView.ViewHolder holder = home.mRecyclerView.findViewHolderForAdapterPosition(i + 1);
                // Null when the holder is still not laid out.
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    private static void rename(HomeFragment home, String name, String newName) {
        item(home, name).performLongClick();
        // The first choice opens a rename dialog whose field must hold the old name.
        AppRun.tap(AppRun.dialog(Dialog.class).findViewById(R.id.tv_choice_first));
        View dialog = AppRun.dialog(Dialog.class).getWindow().getDecorView();
        EditText input = first(dialog);
        assertEquals(name, input.getText().toString());
        input.setText(newName);
        AppRun.tap(dialog.findViewById(R.id.btn_confirm));
        // Idles so the rename reply is handled before the caller checks toasts or rows.
        AppRun.idle();
    }

    private static EditText first(View view) {
        // Depth-first in child order, and the first EditText found wins. Null if the tree has
        // none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = first(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Swipes the carousel to the banner of this name and taps it. */
    private static void clickBanner(HomeFragment home, String name) {
        int index = -1;
        for (int i = 0; i < home.banners.size(); i++) {
            // If names repeat, the last match wins. With no match the index stays -1, which leads
            // to page 0 and a failing assertNotNull.
            if (name.equals(((BannerResponse) home.banners.get(i)).getBannerName())) {
                index = i;
            }
        }
        // Carousel pages sit one past the banner index, so banner 0 is page 1. The switch is not
        // animated, so one idle lays it out.
        home.banner.setCurrentItem(index + 1, false);
        AppRun.idle();
        // ViewPager2 keeps its pages in a RecyclerView, its first child, which gives the page view
        // at that position.
        RecyclerView pages = (RecyclerView) home.banner.getViewPager2().getChildAt(0);
        View page = pages.getLayoutManager().findViewByPosition(index + 1);
        assertNotNull(name, page);
        AppRun.tap(page);
        AppRun.idle();
    }
}
