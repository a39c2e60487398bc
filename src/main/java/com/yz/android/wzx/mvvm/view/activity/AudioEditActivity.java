/*
 * Shows two audio lists in swipeable tabs under a title taken from the launching intent. initView
 * creates the two fragments and gives each the same title in its arguments under "title". It
 * stores them in the fragments list, then wires the view pager to an adapter and a page listener,
 * both of which receive this activity.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.mvvm.view.fragment.FileAudioFragment;
import com.yz.android.wzx.mvvm.view.fragment.LocalAudioFragment;

import base.LoadingFragment;
import app.ui.callback.AudioEditPagerAdapter;
import app.ui.callback.AudioEditPageListener;

import java.util.ArrayList;
import java.util.List;

public class AudioEditActivity extends BaseActivity {

    @BindView(R.id.mTabLayout)
    public SlidingTabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    public ViewPager mViewPager;

    public FileAudioFragment fileFragment;
    public LocalAudioFragment localFragment;
    public List<LoadingFragment> fragments;
    /**
     * Tab labels, one per fragment added in initView, in the same order.
     */
    public String[] titles = {"文件音频", "本地音频"};
    /**
     * Replaced in initView by the intent's "title" extra, so this value only stands until then.
     */
    public String title = "音频编辑";

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_edit;
    }

    @Override
    public void initView() {
        title = getIntent().getStringExtra("title");
        initTitleBar(title);

        fragments = new ArrayList<>();
        fileFragment = new FileAudioFragment();
        // Each fragment gets its own Bundle, so the two argument sets are independent.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fileFragment.setArguments(bundle);
        localFragment = new LocalAudioFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("title", title);
        localFragment.setArguments(bundle2);
        fragments.add(fileFragment);
        fragments.add(localFragment);
        mViewPager.setAdapter(new AudioEditPagerAdapter(this, getSupportFragmentManager()));
        // The adapter is set first because the tab layout builds its tabs from the pager's
        // adapter.
        mTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new AudioEditPageListener(this));
    }

    @Override
    public void initData() {
    }
}
