package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.yz.android.wzx.R;

import d.c.b;
import d.c.c_2;

public class FormatDialogFragment_ViewBinding implements Unbinder {
  public FormatDialogFragment target;

  public View tvCancelView;

  public FormatDialogFragment_ViewBinding(final FormatDialogFragment target, View source) {
    this.target = target;

    target
        .mRecyclerView = c_2.b(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // Cancel calls dismiss() directly; FormatDialogFragment declares no onViewClicked.
    view = c_2.a(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancelView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    FormatDialogFragment target = this.target;
    // A repeat unbind throws, because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
