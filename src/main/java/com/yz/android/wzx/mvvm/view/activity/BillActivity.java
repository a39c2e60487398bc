/*
 * Shows the consumption bills on two swipeable pages, one for duration bills and one for cash
 * bills, under a sliding tab bar. The fragments are created in initView, and the tab bar takes its
 * tabs from the pager. initData and initPresenter do nothing, so this screen loads no data itself.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.mvvm.view.fragment.BillCashFragment;
import com.yz.android.wzx.mvvm.view.fragment.BillGoldFragment;

import base.LoadingFragment;
import app.ui.callback.BillPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 ****************************************************************
 * 消费账单
 ****************************************************************
 */
public class BillActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    public SlidingTabLayout mTabLayout;

    @BindView(R.id.viewPager)
    public ViewPager mViewPager;

    /**
     * The titles follow the order of the fragments added below: the gold fragment first, then the
     * cash fragment.
     */
    public String[] tabTitles = {"时长账单", "现金账单"};
    public List<LoadingFragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    public void initView() {
        initTitleBar("消费账单");
        fragments = new ArrayList<>();
        BillGoldFragment goldFragment = new BillGoldFragment();
        goldFragment.setArguments(new Bundle());
        fragments.add(goldFragment);
        BillCashFragment cashFragment = new BillCashFragment();
        cashFragment.setArguments(new Bundle());
        fragments.add(cashFragment);
        // The adapter is given this activity.
        mViewPager.setAdapter(new BillPagerAdapter(this, getSupportFragmentManager()));
        // This must run after setAdapter, because the tab bar builds its tabs from the pager's
        // adapter.
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void initData() {}

    @Override
    public void initPresenter() {}
}
