/*
 * Binds AudioFragment to its layout. It fills ten view fields and gives eight views a debounced
 * click listener. Every listener calls the fragment's onViewClicked with the tapped view, so that
 * one method must tell them apart by id. Each clickable view is also kept in a field here so
 * unbind can detach its listener. Construction requires every listed id to be present with the
 * expected type, or the lookup throws.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yz.android.wzx.R;

public class AudioFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as already cleared.
   */
  public AudioFragment target;

  public View searchView;

  public View importView;

  public View completeView;

  public View selectView;

  public View deleteView;

  public View moveView;

  public View optionView;

  public View secondOptionView;

  public AudioFragment_ViewBinding(final AudioFragment target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View with no cast, so status_bar may be a view of any type.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    searchView = view;
    // Debounced, so a rapid second tap is dropped and one tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // recycler_view and smart_refresh are stored only. They get no click listener.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_import, "field 'ivImport' and method 'onViewClicked'");
    target.ivImport = Utils.castView(view, R.id.iv_import, "field 'ivImport'", ImageView.class);
    importView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_manage_file is stored but gets no listener of its own.
    target.llManageFile = Utils.findRequiredViewAsType(source, R.id.ll_manage_file, "field 'llManageFile'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onViewClicked'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move, "field 'tvMove' and method 'onViewClicked'");
    target.tvMove = Utils.castView(view, R.id.tv_move, "field 'tvMove'", TextView.class);
    moveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_cloud and tv_folder have no field in the fragment. optionView and secondOptionView are
    // their only references here, and unbind needs them.
    view = Utils.findRequiredView(source, R.id.iv_cloud, "method 'onViewClicked'");
    optionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_folder, "method 'onViewClicked'");
    secondOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AudioFragment target = this.target;
    // Throws on a second call because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all ten fields the constructor filled. After this, the fragment must not touch these
    // views, or it will hit a NullPointerException.
    target.statusBar = null;
    target.tvSearch = null;
    target.mRecyclerView = null;
    target.mSmartRefresh = null;
    target.ivImport = null;
    target.tvComplete = null;
    target.llManageFile = null;
    target.tvSelect = null;
    target.tvDelete = null;
    target.tvMove = null;

    // Each of the eight kept views loses its listener. This drops the views' references to
    // listeners that capture the fragment. The kept references are then cleared as well.
    searchView.setOnClickListener(null);
    searchView = null;
    importView.setOnClickListener(null);
    importView = null;
    completeView.setOnClickListener(null);
    completeView = null;
    selectView.setOnClickListener(null);
    selectView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    moveView.setOnClickListener(null);
    moveView = null;
    optionView.setOnClickListener(null);
    optionView = null;
    secondOptionView.setOnClickListener(null);
    secondOptionView = null;
  }
}
