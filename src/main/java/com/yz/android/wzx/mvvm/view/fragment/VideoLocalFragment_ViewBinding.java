package com.yz.android.wzx.mvvm.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.yz.android.wzx.R;

/**
 * Assigns both RecyclerViews. findRequiredViewAsType throws if an ID is missing or the view is not
 * a RecyclerView.
 */
public class VideoLocalFragment_ViewBinding implements Unbinder {
    public VideoLocalFragment target;

    public VideoLocalFragment_ViewBinding(VideoLocalFragment target, View source) {
        this.target = target;

        target.mRvPathStack = Utils.findRequiredViewAsType(source, R.id.rv_path_stack, "field 'mRvPathStack'", RecyclerView.class);
        target.mRvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'mRvFile'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VideoLocalFragment target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvPathStack = null;
        target.mRvFile = null;
    }
}
