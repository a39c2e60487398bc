/*
 * Binds SearchCloudActivity's status bar, search field, list and refresh layout from the source
 * view. It also wires the search button to start a new keyword search. unbind nulls those fields
 * and detaches the button listener, and throws if it has already run.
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

public class SearchCloudActivity_ViewBinding implements Unbinder {
  public SearchCloudActivity target;
  
  public View button;
  
  public SearchCloudActivity_ViewBinding(final SearchCloudActivity target, View source) {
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
        // The typed text is stored in target.keyword before the empty check, so a blank entry
        // still overwrites the previous keyword that refresh and load-more would send.
        if (TextUtils.isEmpty(target.keyword = target.etAudio.getText().toString())) {
          ToastUtil.showErrorToast(target, "请输入文件名");
        } else {
          //新的搜索从第一页开始
          target.pageNum = 1;
          // cloudList is cleared before the fetch so the page-1 branch of the clouds observer
          // starts from an empty list. fetchCloudList(true) shows the loading dialog while the
          // request runs.
          target.cloudList.clear();
          target.fetchCloudList(true);
        }
      }
    });
  }
  
  @Override
  public void unbind() {
    SearchCloudActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    
    target.mStatusBar = null;
    target.etAudio = null;
    target.mRecyclerView = null;
    target.mSmartRefresh = null;
    
    // Removing the listener drops the handler's reference to the activity before the button
    // reference is cleared.
    button.setOnClickListener(null);
    button = null;
  }
}
