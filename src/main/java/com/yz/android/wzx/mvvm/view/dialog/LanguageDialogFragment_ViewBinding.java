/*
 * Binds LanguageDialogFragment's RecyclerView field and makes the cancel view close the sheet
 * directly, without going through a fragment method. unbind clears the field and the listener, and
 * throws if it runs twice.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class LanguageDialogFragment_ViewBinding implements Unbinder {
    public LanguageDialogFragment target;

    public View cancelClickView;

    public LanguageDialogFragment_ViewBinding(final LanguageDialogFragment fragment, View source) {
        target = fragment;

        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The lookup is required, so the layout must contain tv_cancel.
        View cancelView = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        this.cancelClickView = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Cancel calls dismiss directly, so the language listener is never notified.
                fragment.dismiss();
            }
        });
    }

    @Override
    public void unbind() {
        LanguageDialogFragment target = this.target;
        // The first call clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
