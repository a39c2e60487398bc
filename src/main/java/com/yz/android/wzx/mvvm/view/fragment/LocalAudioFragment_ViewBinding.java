/*
 * Finds the fragment's list and loading views by id in the inflated root and assigns them to its
 * fields; unbind clears them again.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class LocalAudioFragment_ViewBinding implements Unbinder {

    public LocalAudioFragment target;

    public LocalAudioFragment_ViewBinding(LocalAudioFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type, and puts the
        // quoted field name in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_ring, "field 'mRecyclerView'", RecyclerView.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LocalAudioFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mRecyclerView = null;
        target.llLoading = null;
    }
}
