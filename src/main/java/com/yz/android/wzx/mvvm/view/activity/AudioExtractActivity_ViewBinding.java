/*
 * Binds the support-format text, tab layout and view pager of AudioExtractActivity by id and fails
 * if any of them is missing. unbind clears those three fields and may run only once; a second call
 * throws.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.yz.android.wzx.R;

public class AudioExtractActivity_ViewBinding implements Unbinder {
  public AudioExtractActivity target;

  public AudioExtractActivity_ViewBinding(AudioExtractActivity target, View source) {
    this.target = target;

    target.tvSupportFormat = Utils.findRequiredViewAsType(source, R.id.tv_supportFormat, "field 'tvSupportFormat'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AudioExtractActivity target = this.target;
    // After this check the binding drops its activity reference before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSupportFormat = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
