/*
 * Binds the import screen's format hint, tab layout and view pager into ImportAudioActivity fields
 * by id. findRequiredViewAsType throws if an id is missing or the view has the wrong type. unbind
 * clears the three fields and releases the activity, and a second call throws because target is
 * already null.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.yz.android.wzx.R;

public class ImportAudioActivity_ViewBinding implements Unbinder {
  public ImportAudioActivity target;

  public ImportAudioActivity_ViewBinding(ImportAudioActivity target, View source) {
    this.target = target;

    target.tvSupportFormat = Utils.findRequiredViewAsType(source, R.id.tv_support_format, "field 'tvSupportFormat'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ImportAudioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSupportFormat = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
