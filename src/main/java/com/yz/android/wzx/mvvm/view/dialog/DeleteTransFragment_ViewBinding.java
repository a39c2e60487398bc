/*
 * Binds the delete and cancel views of DeleteTransFragment's layout to its onViewClicked.
 * Debouncing listeners make a rapid double tap trigger one call, and no fields are filled on the
 * fragment.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class DeleteTransFragment_ViewBinding implements Unbinder {
  public DeleteTransFragment target;

  public View deleteView;

  public View cancelView;

  public DeleteTransFragment_ViewBinding(DeleteTransFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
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
    // A second unbind throws. Otherwise the target is dropped and both views lose their listeners,
    // so they no longer reference the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
