/*
 * Binds UserInfoActivity's views. The constructor looks up the nickname field and the three
 * tappable rows in source, stores them into the activity's fields and routes each row's clicks to
 * onViewClicked. unbind clears those fields and listeners and may be called only once.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected and rejected.
   */
  public UserInfoActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  public View view2131231538;

  public View view2131231635;

  public View view2131231532;

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has the wrong type, so the
    // layout must contain all of these views.
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nickName, "field 'etNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile' and method 'onViewClicked'");
    target.tvMobile = Utils.castView(view, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    view2131231538 = view;
    // DebouncingOnClickListener drops a click that comes right after another one, so a fast double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weChat, "field 'tvWeChat' and method 'onViewClicked'");
    target.tvWeChat = Utils.castView(view, R.id.tv_weChat, "field 'tvWeChat'", TextView.class);
    view2131231635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logOut, "field 'tvLogOut' and method 'onViewClicked'");
    // The log-out row has no field in the activity. The cast only checks its type, and the view is
    // kept for its listener.
    Utils.castView(view, R.id.tv_logOut, "field 'tvLogOut'", TextView.class);
    view2131231532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNickName = null;
    target.tvMobile = null;
    target.tvWeChat = null;

    // Detaching the listeners drops their hold on target, so the views no longer keep the activity
    // reachable.
    view2131231538.setOnClickListener(null);
    view2131231538 = null;
    view2131231635.setOnClickListener(null);
    view2131231635 = null;
    view2131231532.setOnClickListener(null);
    view2131231532 = null;
  }
}
