/*
 * Binds ImportLocalFragment's two RecyclerViews: the constructor finds each by id in the given
 * root view and stores it in the fragment's public field, and unbind clears both fields along with
 * the reference to the fragment.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class ImportLocalFragment_ViewBinding implements Unbinder {
  public ImportLocalFragment target;

  public ImportLocalFragment_ViewBinding(ImportLocalFragment target, View source) {
    this.target = target;

    target.mRvPathStack = Utils.findRequiredViewAsType(source, R.id.rv_path_stack, "field 'mRvPathStack'", RecyclerView.class);
    target.mRvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'mRvFile'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ImportLocalFragment target = this.target;
    // A second unbind throws, since the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPathStack = null;
    target.mRvFile = null;
  }
}
