/*
 * Serves the background music activity's fragments and tabTitles to its ViewPager, reading the
 * activity's fields on every call so the pager follows the activity's current list.
 */
package app.ui.callback;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.yz.android.wzx.mvvm.view.activity.BgMusicActivity;

/**
 *
 * 背景音乐页面适配器
 */
public class BgMusicPagerAdapter extends FragmentPagerAdapter {

    // 活动页面
    public final BgMusicActivity activity;

    public BgMusicPagerAdapter(BgMusicActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);

        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages; getItem and getPageTitle assume a valid position and a
        // tabTitles array at least as long as the list.
        return activity.fragments == null ? 0 : activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles[position];
    }

}
