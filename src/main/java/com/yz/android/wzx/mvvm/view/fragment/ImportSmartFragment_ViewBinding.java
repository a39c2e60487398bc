/*
 * Binds ImportSmartFragment's list and loading layout by id from the root view into its public
 * fields; unbind clears both and the fragment reference.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class ImportSmartFragment_ViewBinding implements Unbinder {
  public ImportSmartFragment target;

  public ImportSmartFragment_ViewBinding(ImportSmartFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ImportSmartFragment target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.llLoading = null;
  }
}
