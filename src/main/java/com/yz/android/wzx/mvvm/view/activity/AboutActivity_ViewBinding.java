/*
 * Wires AboutActivity to its inflated layout. The constructor looks up views by id, stores the
 * body and the icon on the activity, and attaches click listeners to the two link rows that
 * forward to AboutActivity.onClick. unbind later detaches those listeners and drops the
 * references, so the views stop pointing back at the activity. It must be built after the layout
 * is inflated, because every lookup is required.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;

  public View userManagerView;

  public View privacyView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws an IllegalStateException naming the field if the id is missing
    // from the layout, so a renamed or removed view fails here rather than later as a null.
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", LinearLayout.class);
    Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    Utils.findRequiredViewAsType(source, R.id.tv_app_intro, "field 'tvAppIntro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_manager, "field 'tvUserManager' and method 'onClick'");
    Utils.castView(view, R.id.tv_user_manager, "field 'tvUserManager'", TextView.class);
    // The view is kept so that unbind can remove its listener later.
    userManagerView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap triggers onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onClick'");
    Utils.castView(view, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call. The local copy
    // keeps the activity reachable for the rest of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;

    userManagerView.setOnClickListener(null);
    userManagerView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
