/*
 * Connects MoreOpeFragment to its inflated layout. The constructor finds each required view by id,
 * stores five of them in the fragment's fields, and routes clicks from all seven clickable views
 * to onViewClicked. The View fields keep every clickable view so that unbind can remove its
 * listener. unbind also clears the fragment fields and may be called only once.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class MoreOpeFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
     */
    public MoreOpeFragment target;

    /**
     * These View fields are held only so unbind can detach the click listeners.
     */
    public View exportView;
    public View cloudView;
    public View renameView;
    public View cuttingView;
    public View moveView;
    public View deleteView;
    public View cancelView;

    public MoreOpeFragment_ViewBinding(final MoreOpeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field and method when the layout lacks
        // the id, so a missing row fails at bind time rather than on the first click.
        view = Utils.findRequiredView(source, R.id.ll_export, "field 'llExport' and method 'onViewClicked'");
        // castView checks that the found view is a LinearLayout before it is stored on the
        // fragment.
        target.llExport = Utils.castView(view, R.id.ll_export, "field 'llExport'", LinearLayout.class);
        exportView = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so a fast double tap does not run
        // the same action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cloud, "field 'llCloud' and method 'onViewClicked'");
        target.llCloud = Utils.castView(view, R.id.ll_cloud, "field 'llCloud'", LinearLayout.class);
        cloudView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tv_cloud is only a label, so it is bound without a listener.
        target.tvCloud = Utils.findRequiredViewAsType(source, R.id.tv_cloud, "field 'tvCloud'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_cutting, "field 'llCutting' and method 'onViewClicked'");
        target.llCutting = Utils.castView(view, R.id.ll_cutting, "field 'llCutting'", LinearLayout.class);
        cuttingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_move, "field 'llMove' and method 'onViewClicked'");
        target.llMove = Utils.castView(view, R.id.ll_move, "field 'llMove'", LinearLayout.class);
        moveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_rename, "field 'llRename' and method 'onViewClicked'");
        // The rename, delete and cancel views are type-checked but not stored on the fragment;
        // only the local View fields keep them.
        Utils.castView(view, R.id.ll_rename, "field 'llRename'", LinearLayout.class);
        renameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onViewClicked'");
        Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local and nulling the field first makes a second call throw instead of
        // clearing twice.
        MoreOpeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only the five fragment fields that the constructor assigned are cleared.
        target.llExport = null;
        target.llCloud = null;
        target.tvCloud = null;
        target.llCutting = null;
        target.llMove = null;

        // Removing the listeners drops the anonymous classes that capture the fragment, so the
        // views stop referencing it.
        exportView.setOnClickListener(null);
        exportView = null;
        cloudView.setOnClickListener(null);
        cloudView = null;
        cuttingView.setOnClickListener(null);
        cuttingView = null;
        moveView.setOnClickListener(null);
        moveView = null;
        renameView.setOnClickListener(null);
        renameView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
