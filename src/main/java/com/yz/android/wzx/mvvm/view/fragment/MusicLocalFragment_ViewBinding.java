/*
 * Binds MusicLocalFragment's list and loading layout to views looked up by id, and nulls both
 * fields on unbind.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class MusicLocalFragment_ViewBinding implements Unbinder {
  public MusicLocalFragment target;

  /**
   * Each lookup requires the view to exist with the given type.
   */
  public MusicLocalFragment_ViewBinding(MusicLocalFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws IllegalStateException.
    MusicLocalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.llLoading = null;
  }
}
