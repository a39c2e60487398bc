/*
 * Binds the tab layout and view pager of AudioEditActivity by id and fails if either is missing.
 * unbind clears both fields, and a second unbind throws.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.yz.android.wzx.R;

public class AudioEditActivity_ViewBinding implements Unbinder {
  public AudioEditActivity target;

  public AudioEditActivity_ViewBinding(AudioEditActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AudioEditActivity target = this.target;
    // Guards against a double release; after this line the binding holds no reference to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
