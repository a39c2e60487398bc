/*
 * Connects FormatDialogFragment's layout: it stores the RecyclerView into the fragment and makes
 * the cancel view close the dialog through a debouncing listener. unbind clears both and throws if
 * it is called twice.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.yz.android.wzx.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FormatDialogFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which makes a second unbind throw.
   */
  public FormatDialogFragment target;

  public View tvCancelView;

  public FormatDialogFragment_ViewBinding(final FormatDialogFragment target, View source) {
    this.target = target;

    target
        .mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // The cancel view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Cancel calls dismiss directly; the fragment has no click method of its own.
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    FormatDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the RecyclerView field that this class set in the constructor.
    target.mRecyclerView = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
