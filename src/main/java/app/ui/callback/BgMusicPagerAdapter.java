package app.ui.callback;

import androidx.fragment.app.Fragment;

import c.l.a.o;
import c.l.a.t;

import com.yz.android.wzx.mvvm.view.activity.BgMusicActivity;

/**
 *
 * 背景音乐页面适配器
 */
public class BgMusicPagerAdapter extends t {

    // 活动页面
    public final BgMusicActivity activity;

    public BgMusicPagerAdapter(BgMusicActivity activity, o fragmentManager) {
        super(fragmentManager);

        this.activity = activity;
    }

    @Override
    public int a() {
        return activity.fragments == null ? 0 : activity.fragments.size();
    }

    @Override
    public Fragment b(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public CharSequence a(int position) {
        return activity.tabTitles[position];
    }

}
