/*
 * Wires the folder audio screen's layout into FolderAudioActivity. The constructor finds each view
 * by id, stores eleven of them in activity fields and gives eight of them a click listener. All
 * eight listeners forward to the activity's single onViewClicked method. unbind undoes this: it
 * clears the activity fields, detaches every listener and releases the activity, and a second call
 * throws.
 */
package com.yz.android.wzx.mvvm.view.activity;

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

public class FolderAudioActivity_ViewBinding implements Unbinder {
  public FolderAudioActivity target;

  /**
   * Each clickable view is kept here as well as in the activity, so unbind can detach its
   * listener. This includes back and menu, which have no activity field.
   */
  public View ivImportView;

  public View tvCompleteView;

  public View tvSearchView;

  public View tvSelectView;

  public View tvDeleteView;

  public View tvMoveView;

  public View ivBackView;

  public View ivMenuView;

  public FolderAudioActivity_ViewBinding(final FolderAudioActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and its message includes the
    // description string. So a layout that drops any of these ids fails here at construction, not
    // later with a null field.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_import, "field 'ivImport' and method 'onViewClicked'");
    // The same view is both a field and a click source, which is why the description names both.
    // castView checks that the view really is an ImageView before the field is assigned.
    target.ivImport = Utils.castView(view, R.id.iv_import, "field 'ivImport'", ImageView.class);
    ivImportView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener passes the clicked view to the same handler, so onViewClicked must tell
        // the buttons apart by view id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These three views, and the status bar and title above, are bound as fields only and get no
    // click handling.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.audio_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    target.llManageFile = Utils.findRequiredViewAsType(source, R.id.ll_manage_file, "field 'llManageFile'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onViewClicked'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move, "field 'tvMove' and method 'onViewClicked'");
    target.tvMove = Utils.castView(view, R.id.tv_move, "field 'tvMove'", TextView.class);
    tvMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Back and menu have no activity field, so only the listener is wired, and the description
    // mentions just the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onViewClicked'");
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FolderAudioActivity target = this.target;
    // target doubles as the bound flag, so calling unbind twice is an error rather than a silent
    // no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout. Any activity code
    // that reads them after unbind sees null.
    target.statusBar = null;
    target.tvTitle = null;
    target.ivImport = null;
    target.tvComplete = null;
    target.tvSearch = null;
    target.mRecyclerView = null;
    target.mSmartRefresh = null;
    target.llManageFile = null;
    target.tvSelect = null;
    target.tvDelete = null;
    target.tvMove = null;

    // Each anonymous listener captured the activity. Removing the listeners ends those references
    // through the views.
    ivImportView.setOnClickListener(null);
    ivImportView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvMoveView.setOnClickListener(null);
    tvMoveView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
  }
}
