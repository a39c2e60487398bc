/*
 * Wires Export2DialogFragment to its layout. The constructor fills tvTitle, llCircle, llQq and
 * llDownload, and attaches a debouncing click listener to each of the five option views, every one
 * calling onViewClicked. unbind reverses this once, clearing the four fields and detaching all
 * five listeners; a second call throws IllegalStateException.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class Export2DialogFragment_ViewBinding implements Unbinder {
  public Export2DialogFragment target;

  public View weChatView;

  public View circleView;

  public View qqView;

  public View downloadView;

  public View cancelView;

  public Export2DialogFragment_ViewBinding(Export2DialogFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWeChat' and method 'onViewClicked'");
    // The WeChat view is type-checked as a LinearLayout but not stored, since the fragment
    // declares no field for it. castView throws if the view has another type.
    Utils.castView(view, R.id.ll_wechat, "field 'llWeChat'", LinearLayout.class);
    weChatView = view;
    // Debouncing drops a second click that lands before the first has been handled, so one tap
    // cannot start two exports.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_circle, "field 'llCircle' and method 'onViewClicked'");
    target.llCircle = Utils.castView(view, R.id.ll_circle, "field 'llCircle'", LinearLayout.class);
    circleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQq' and method 'onViewClicked'");
    target.llQq = Utils.castView(view, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_download, "field 'llDownload' and method 'onViewClicked'");
    target.llDownload = Utils.castView(view, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    // Cancel is likewise only type-checked as a TextView; just its listener is kept.
    Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    Export2DialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four fields the constructor set are cleared; the dialog's format and exportListener
    // are left as they are.
    target.tvTitle = null;
    target.llCircle = null;
    target.llQq = null;
    target.llDownload = null;

    // Each held view loses its listener, so the anonymous listeners, which capture the fragment,
    // no longer keep it reachable from the view tree.
    weChatView.setOnClickListener(null);
    weChatView = null;
    circleView.setOnClickListener(null);
    circleView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
