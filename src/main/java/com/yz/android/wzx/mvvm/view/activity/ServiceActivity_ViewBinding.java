/*
 * Binds ServiceActivity's ID text and copy button from the source view and sends copy clicks to
 * onViewClicked through a debounced listener. unbind clears the text field and the listener, and
 * throws on a second call.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class ServiceActivity_ViewBinding implements Unbinder {
  public ServiceActivity target;
  
  public View viewOne;
  
  public ServiceActivity_ViewBinding(final ServiceActivity target, View source) {
    this.target = target;
    
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    // The result is not stored, but findRequiredViewAsType still throws if iv_qr_code is missing
    // or is not an ImageView.
    Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.copy_weChat_id, "method 'onViewClicked'");
    viewOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }
  
  @Override
  public void unbind() {
    ServiceActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    
    target.tvService = null;
    
    // Detaching the listener drops the handler that captures the activity.
    viewOne.setOnClickListener(null);
    viewOne = null;
  }
}
