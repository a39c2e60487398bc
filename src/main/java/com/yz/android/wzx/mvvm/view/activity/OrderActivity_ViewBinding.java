/*
 * Finds the order list's RecyclerView and SmartRefreshLayout in a root view and assigns them to
 * OrderActivity's fields. unbind nulls both once and throws if it is called again. No click
 * listeners are attached here; the activity registers its own in initData.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yz.android.wzx.R;

import butterknife.internal.Utils;

public class OrderActivity_ViewBinding implements Unbinder {
  public OrderActivity target;

  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
        RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'",
        SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefresh = null;
  }
}
