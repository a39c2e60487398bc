/*
 * Attaches debounced click listeners for InviteVipFragment's login button and close icon, and
 * forwards both clicks to onViewClicked. The fragment has no bound fields, so unbind only detaches
 * the two listeners and drops its references. It throws if called twice.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class InviteVipFragment_ViewBinding implements Unbinder {
    public InviteVipFragment target;

    public View loginClickView;
    public View cancelClickView;

    public InviteVipFragment_ViewBinding(final InviteVipFragment fragment, View source) {
        target = fragment;

        // A layout without tv_login or iv_cancel makes this constructor throw, because both
        // lookups are required.
        View loginView = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
        this.loginClickView = loginView;
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)  {
                fragment.onViewClicked(v);
            }
        });
        View cancelView = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
        this.cancelClickView = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The first unbind clears target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listeners are removed so a tap after unbind cannot reach the fragment.
        loginClickView.setOnClickListener(null);
        loginClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
