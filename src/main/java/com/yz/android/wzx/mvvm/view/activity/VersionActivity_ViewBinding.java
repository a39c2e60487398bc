/*
 * Binds VersionActivity's views. The version text, update button and icon go into the activity's
 * fields, and update clicks go to onClick. unbind clears them and throws if it is called twice.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class VersionActivity_ViewBinding implements Unbinder {
  public VersionActivity target;

  /**
   * Kept so that unbind can detach the update button's listener.
   */
  public View view2131231621;

  public VersionActivity_ViewBinding(final VersionActivity target, View source) {
    this.target = target;

    View view;
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'onClick'");
    target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    view2131231621 = view;
    // The debouncing listener drops a tap that comes right after another, so a fast double tap
    // starts UpdateActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are looked up only so that the layout must contain them; the results are not
    // stored.
    Utils.findRequiredViewAsType(source, R.id.tv_appName, "field 'tvAppName'", TextView.class);
    Utils.findRequiredViewAsType(source, R.id.tv_appChannel, "field 'tvAppChannel'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    VersionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvUpdate = null;
    target.ivIcon = null;

    view2131231621.setOnClickListener(null);
    view2131231621 = null;
  }
}
