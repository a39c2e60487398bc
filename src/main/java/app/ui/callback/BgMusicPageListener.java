/*
 * Syncs the background music screen's tab strip to its ViewPager and stops playback in the
 * fragment for the newly selected page. Page 0 is the local music fragment and page 1 the line
 * fragment. Together with BgMusicCallback this links both directions: tab taps move the pager, and
 * page changes move the tab.
 */
package app.ui.callback;

import androidx.viewpager.widget.ViewPager;

import com.yz.android.wzx.mvvm.view.activity.BgMusicActivity;
import com.yz.android.wzx.mvvm.view.fragment.MusicLineFragment;
import com.yz.android.wzx.mvvm.view.fragment.MusicLocalFragment;

/**
 * 背景音乐页面监听器
 */
public class BgMusicPageListener implements ViewPager.OnPageChangeListener {

    // 活动页面
    public final BgMusicActivity activity;

    public BgMusicPageListener(BgMusicActivity activity) {
        this.activity = activity;
    }

    /**
     * 页面滚动
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 无实现
    }

    /**
     * 页面选择
     */
    @Override
    public void onPageSelected(int i) {
        activity.mTabLayout.setCurrentTab(i);
        switch (i) {
            case 0:
                MusicLocalFragment localFragment = activity.localFragment;
                // Guarded because the activity may not have assigned this fragment yet.
                if (localFragment != null) {
                    localFragment.stopPlayback();
                }
                break;
            case 1:
                MusicLineFragment lineFragment = activity.lineFragment;
                if (lineFragment != null) {
                    lineFragment.stopPlayback();
                }
                break;
            // Other positions have no playback to stop.
            default:
                break;
        }
    }

    /**
     * 页面滚动状态变更
     */
    @Override
    public void onPageScrollStateChanged(int i) {
        // 无实现
    }

}
