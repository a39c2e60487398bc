/*
 * Connects LoginActivity to its layout. It finds the checkbox and puts it in target.checkBox, then
 * attaches a debouncing click listener to each of five buttons. Every listener calls
 * target.onViewClicked, which decides what to do from the view id. The button views are kept only
 * so that unbind can remove those listeners later.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings have already been cleared.
   */
  public LoginActivity target;

  /**
   * view2131231636 holds the login_wechat view; each of the next four fields holds the button
   * bound in the same order below.
   */
  public View view2131231636;

  public View view2131231539;

  public View view2131231551;

  public View view2131231616;

  public View view2131231562;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups fail when the layout lacks the id, and the quoted text names the field or
    // method in the error.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_wechat, "method 'onViewClicked'");
    view2131231636 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_one_key, "method 'onViewClicked'");
    view2131231539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_phone, "method 'onViewClicked'");
    view2131231551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pyrights, "method 'onViewClicked'");
    view2131231616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onViewClicked'");
    view2131231562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;

    // Removing each listener drops the views' references back to the activity.
    view2131231636.setOnClickListener(null);
    view2131231636 = null;
    view2131231539.setOnClickListener(null);
    view2131231539 = null;
    view2131231551.setOnClickListener(null);
    view2131231551 = null;
    view2131231616.setOnClickListener(null);
    view2131231616 = null;
    view2131231562.setOnClickListener(null);
    view2131231562 = null;
  }
}
