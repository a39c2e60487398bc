/*
 * Connects CloudActivity's view fields to the views found under the given root and sends clicks on
 * the search, select and delete views to onViewClicked; unbind undoes both. The findRequired calls
 * fail when an id is missing, and the string passed with each call names the field for that error.
 * unbind may run only once: a second call throws IllegalStateException because target is already
 * null.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yz.android.wzx.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CloudActivity_ViewBinding implements Unbinder {
    public CloudActivity target;

    public CloudActivity_ViewBinding(CloudActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search,
                "field 'tvSearch'", TextView.class);
        // Clickable views are kept in fields so unbind() can remove their listeners.
        searchView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
                RecyclerView.class);
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh,
                "field 'mSmartRefresh'", SmartRefreshLayout.class);
        target.llManageFile = Utils.findRequiredViewAsType(source, R.id.ll_manage_file, "field 'llManageFile'",
                LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onViewClicked'");
        target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
        selectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CloudActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before anything else, so a repeated unbind reaches the exception
            // above.
            this.target = null;

            target.tvSearch = null;
            target.mRecyclerView = null;
            target.mSmartRefresh = null;
            target.llManageFile = null;
            target.tvSelect = null;
            target.tvDelete = null;

            searchView.setOnClickListener(null);
            searchView = null;
            selectView.setOnClickListener(null);
            selectView = null;
            deleteView.setOnClickListener(null);
            deleteView = null;
        }
    }

    /**
     * Held only so unbind can remove their click listeners; all three are null after unbinding.
     */
    public View searchView;
    public View selectView;
    public View deleteView;
}
