/*
 * Binds MusicLineFragment's two lists and two layouts to views looked up by id in the inflated
 * layout, and nulls those fields on unbind.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class MusicLineFragment_ViewBinding implements Unbinder {
  public MusicLineFragment target;

  /**
   * Each lookup requires the view to exist with the given type; the quoted field name is used in
   * the failure message.
   */
  public MusicLineFragment_ViewBinding(MusicLineFragment target, View source) {
    this.target = target;

    target.mRvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'mRvLeft'", RecyclerView.class);
    target.mRvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'mRvRight'", RecyclerView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // unbind works only once: the first call clears target before nulling the fields, so a second
    // call finds null and throws.
    MusicLineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLeft = null;
    target.mRvRight = null;
    target.llContent = null;
    target.llEmpty = null;
  }
}
