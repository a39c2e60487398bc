/*
 * Stores BillCashFragment's list and refresh layout from its layout. It throws if either id is
 * missing or has the wrong type. unbind nulls both fields.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yz.android.wzx.R;

public class BillCashFragment_ViewBinding implements Unbinder {
  public BillCashFragment target;

  public BillCashFragment_ViewBinding(BillCashFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BillCashFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call fails at the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefresh = null;
  }
}
