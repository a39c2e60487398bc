/*
 * Attaches a BgMusicActivity to its layout: it assigns the status bar, tab layout and view pager
 * fields, and makes the back button close the activity through a debouncing listener. unbind
 * clears these fields, removes the listener and can succeed only once.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.yz.android.wzx.R;

public class BgMusicActivity_ViewBinding implements Unbinder {
  public BgMusicActivity target;

  public View backView;

  public BgMusicActivity_ViewBinding(final BgMusicActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'mStatusBar'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SegmentTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // The back button has no field in the activity; it is looked up only to receive the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitActivity();
      }
    });
  }

  @Override
  public void unbind() {
    BgMusicActivity target = this.target;
    // Calling unbind a second time throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // Removing the listener stops the view from keeping the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
  }
}
