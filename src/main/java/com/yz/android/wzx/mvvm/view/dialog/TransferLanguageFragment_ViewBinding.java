/*
 * Connects TransferLanguageFragment to its inflated layout. It looks up four clickable views,
 * stores the one the fragment has a field for, and sends every view's clicks to onViewClicked,
 * which tells them apart by id. All four views are kept here so unbind can detach their listeners.
 * unbind clears target first and may run only once.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class TransferLanguageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect a second call.
   */
  public TransferLanguageFragment target;

  public View ceToCeView;

  public View cToEView;

  public View eToCView;

  public View closeView;

  public TransferLanguageFragment_ViewBinding(final TransferLanguageFragment target, View source) {
    this.target = target;

    // findRequiredView throws if an id is missing from the layout, so the layout must contain all
    // four ids. castView throws if tv_ce_to_ce is not a TextView.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ce_to_ce, "field 'tvCeToCe' and method 'onViewClicked'");
    target.tvCeToCe = Utils.castView(view, R.id.tv_ce_to_ce, "field 'tvCeToCe'", TextView.class);
    ceToCeView = view;
    // DebouncingOnClickListener drops rapid repeat taps. A quick double tap on a direction
    // therefore reaches onViewClicked, and the fragment's listener, once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_c_to_e, "field 'tvCToE' and method 'onViewClicked'");
    // The cast result is not stored, because the fragment has no field for this view. The call
    // only checks the view's type.
    Utils.castView(view, R.id.tv_c_to_e, "field 'tvCToE'", TextView.class);
    cToEView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_e_to_c, "field 'tvEToC' and method 'onViewClicked'");
    Utils.castView(view, R.id.tv_e_to_c, "field 'tvEToC'", TextView.class);
    eToCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Removing each listener drops the view's reference to an anonymous listener that captures the
    // fragment.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ceToCeView.setOnClickListener(null);
    ceToCeView = null;
    cToEView.setOnClickListener(null);
    cToEView = null;
    eToCView.setOnClickListener(null);
    eToCView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
