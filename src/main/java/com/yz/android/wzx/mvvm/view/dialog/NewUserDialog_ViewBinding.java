/*
 * Fills NewUserDialog's three view fields from a source view and clears them again on unbind. It
 * attaches no listeners, because the dialog registers its own in onCreate.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class NewUserDialog_ViewBinding implements Unbinder {
  public NewUserDialog target;

  public NewUserDialog_ViewBinding(NewUserDialog target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different type.
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewUserDialog target = this.target;
    // Throws on a second unbind, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecord = null;
    target.tvOk = null;
    target.ivClose = null;
  }
}
