package com.yz.android.wzx.mvvm.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.yz.android.wzx.R;

/**
 * Assigns the list and the loading panel. findRequiredViewAsType throws if either ID is absent or
 * the view has another type.
 */
public class VideoSmartFragment_ViewBinding implements Unbinder {
    public VideoSmartFragment target;

    public VideoSmartFragment_ViewBinding(VideoSmartFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_smart, "field 'mRecyclerView'", RecyclerView.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VideoSmartFragment target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.llLoading = null;
    }
}
