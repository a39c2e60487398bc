/*
 * Binds SearchActivity's status bar, search field, result list and refresh layout from the source
 * view. It also wires the search button to a debounced handler that reads the typed text and
 * starts a search. unbind nulls those fields and detaches the button listener, and throws if it
 * has already run.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yz.android.wzx.R;
import app.util.ToastUtil;

public class SearchActivity_ViewBinding implements Unbinder {
  public SearchActivity target;
  
  public View button;
  
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;
  
    View view;
    view = Utils.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = view;
    target.etAudio = Utils.findRequiredViewAsType(source, R.id.et_audio, "field 'etAudio'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.mSmartRefresh, "field 'mSmartRefresh'", SmartRefreshLayout
      .class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The assignment runs inside the empty check, so target.searchKeyword is overwritten even
        // when the field is blank. Only non-empty text calls search(true); blank text shows a
        // toast and nothing is requested.
        if (TextUtils.isEmpty(target.searchKeyword = target.etAudio.getText().toString())) {
          ToastUtil.showErrorToast(target, "请输入文件名");
        } else {
          target.search(true);
        }
      }
    });
  }
  
  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    
    target.mStatusBar = null;
    target.etAudio = null;
    target.mRecyclerView = null;
    target.mSmartRefresh = null;
    
    // Detaching the listener releases the anonymous handler, which holds the activity through
    // target.
    button.setOnClickListener(null);
    button = null;
  }
}
