/*
 * Assigns BillActivity's tab layout and view pager from the inflated layout. No click listeners
 * are involved, so unbind only nulls the two fields and marks the binding as cleared.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.yz.android.wzx.R;

public class BillActivity_ViewBinding implements Unbinder {
  public BillActivity target;

  public BillActivity_ViewBinding(BillActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BillActivity target = this.target;
    // Like the other bindings, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
