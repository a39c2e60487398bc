package app.ui.callback;

import androidx.fragment.app.Fragment;

import c.l.a.o;
import c.l.a.t;

import com.yz.android.wzx.mvvm.view.activity.BillActivity;

/**
 *
 * 账单页面适配器
 */
public class BillPagerAdapter extends t {

    // 活动页面
    public final BillActivity activity;

    public BillPagerAdapter(BillActivity activity, o fragmentManager) {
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
