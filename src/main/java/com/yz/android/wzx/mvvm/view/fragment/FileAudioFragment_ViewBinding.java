/*
 * Binds FileAudioFragment's RecyclerView and SmartRefreshLayout from a source view by layout id,
 * throwing if either view is missing or of another type, and nulls both fields on unbind.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yz.android.wzx.R;

public class FileAudioFragment_ViewBinding implements Unbinder {
  public FileAudioFragment target;

  public FileAudioFragment_ViewBinding(FileAudioFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FileAudioFragment target = this.target;
    // A second unbind throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefresh = null;
  }
}
