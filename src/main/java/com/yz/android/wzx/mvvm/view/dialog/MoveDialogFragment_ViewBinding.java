/*
 * Binds MoveDialogFragment's RecyclerView field and makes the cancel view dismiss the dialog
 * directly. unbind clears both and may run only once.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class MoveDialogFragment_ViewBinding implements Unbinder {
    public MoveDialogFragment target;

    /**
     * Kept only so unbind can remove the cancel listener.
     */
    public View cancelView;

    public MoveDialogFragment_ViewBinding(final MoveDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // tv_cancel is required but not stored on the fragment; its click calls dismiss() rather
        // than a fragment handler.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismiss();
            }
        });
    }

    @Override
    public void unbind() {
        MoveDialogFragment target = this.target;
        // A second unbind throws, because target was nulled on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
