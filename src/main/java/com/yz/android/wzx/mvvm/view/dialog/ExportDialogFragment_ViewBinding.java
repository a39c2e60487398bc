/*
 * Connects the export dialog's layout to its fragment. The constructor looks up each required view
 * by id, copies some of them into the fragment's fields, and sends clicks on five views to the
 * fragment's one onViewClicked method. It keeps its own reference to each clickable view so that
 * unbind can detach those listeners later. The constructor needs an inflated view tree that holds
 * every listed id, because a required lookup that finds nothing throws instead of returning null.
 * unbind may run only once.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.yz.android.wzx.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExportDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what makes a second unbind throw.
   */
  public ExportDialogFragment target;

  /**
   * These five references exist only so unbind can remove the click listeners; the fragment does
   * not see them.
   */
  public View llWeChatView;

  public View llCircleView;

  public View llQqView;

  public View llDownloadView;

  public View tvCancelView;

  public ExportDialogFragment_ViewBinding(final ExportDialogFragment target, View source) {
    this.target = target;

    // The title view only gets a field and no click handling.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWeChat' and method 'onViewClicked'");
    // type check only, the result is not kept
    Utils.castView(view, R.id.ll_wechat, "field 'llWeChat'", LinearLayout.class);
    llWeChatView = view;
    // The debouncing listener drops a repeated click that arrives before it re-enables itself, so
    // a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five views share this handler, so onViewClicked must tell them apart by the id of v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_circle, "field 'llCircle' and method 'onViewClicked'");
    target.llCircle = Utils.castView(view, R.id.ll_circle, "field 'llCircle'", LinearLayout.class);
    llCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQq' and method 'onViewClicked'");
    target.llQq = Utils.castView(view, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    llQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_download, "field 'llDownload' and method 'onViewClicked'");
    target.llDownload = Utils.castView(view, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
    llDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    // type check only, the result is not kept
    Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ExportDialogFragment target = this.target;
    // Guards against a second unbind, or an unbind after the target is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first releases the fragment even if a later step fails.
    this.target = null;

    // Only the fragment fields this class assigned are cleared; the two views that were just
    // type-checked were never stored on the fragment.
    target.tvTitle = null;
    target.llCircle = null;
    target.llQq = null;
    target.llDownload = null;

    // Removing each listener drops the anonymous listener's hold on the fragment.
    llWeChatView.setOnClickListener(null);
    llWeChatView = null;
    llCircleView.setOnClickListener(null);
    llCircleView = null;
    llQqView.setOnClickListener(null);
    llQqView = null;
    llDownloadView.setOnClickListener(null);
    llDownloadView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
