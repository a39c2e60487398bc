/*
 * Forwards a tab tap on the background music screen to the ViewPager, so the tab strip drives the
 * pager; tapping the already selected tab does nothing.
 */
package app.ui.callback;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.yz.android.wzx.mvvm.view.activity.BgMusicActivity;

/**
 *
 * 背景音乐回调
 */
public class BgMusicCallback implements OnTabSelectListener {

    // 活动页面
    public final BgMusicActivity activity;

    public BgMusicCallback(BgMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelect(int position) {
        activity.mViewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {
    }

}
