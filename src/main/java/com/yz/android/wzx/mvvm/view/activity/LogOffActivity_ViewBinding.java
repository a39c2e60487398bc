/*
 * Gives the log-off button of LogOffActivity a debounced click listener. Each click builds and
 * shows a ConfirmDialog whose button handling is a LogOffListener created for the activity. unbind
 * detaches the listener and releases the activity, and a second call throws.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

import app.ui.callback.LogOffListener;
import app.ui.dialog.ConfirmDialog;

public class LogOffActivity_ViewBinding implements Unbinder {
  public LogOffActivity target;

  public View logOffNowView;

  public LogOffActivity_ViewBinding(final LogOffActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.log_off_now, "method 'onViewClicked'");
    logOffNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // A new dialog is built on every click, using the activity's context.
        ConfirmDialog dialog = new ConfirmDialog(target.context);
        dialog.titleText = "账号注销后所有数据将被清空，确定注销账号吗？";
        dialog.confirmText = "取消";
        dialog.cancelText = "确定";
        dialog.setOnClickBottomListener(new LogOffListener(target));
        dialog.show();
      }
    });
  }

  @Override
  public void unbind() {
    LogOffActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the listener is cleared here, because the activity holds no field for this view.
    logOffNowView.setOnClickListener(null);
    logOffNowView = null;
  }
}
