/*
 * Connects GetVipFragment's layout to its fields and click handler. The constructor looks up the
 * four text views and the close icon by id, assigns the fragment's fields, and routes every click
 * to onViewClicked through debounced listeners. unbind reverses all of this exactly once: it
 * clears the fragment's fields and detaches the listeners. A second call throws.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class GetVipFragment_ViewBinding implements Unbinder {
    public GetVipFragment target;

    /**
     * Listener-bearing views are kept here so unbind can detach their listeners.
     */
    public View tipsClickView;
    public View inviteClickView;
    public View abandonClickView;
    public View cancelClickView;

    public GetVipFragment_ViewBinding(final GetVipFragment fragment, View source) {
        target = fragment;

        // findRequiredView throws if the id is missing from the inflated layout, so every id
        // listed here must exist in the dialog layout.
        fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View tipsView = Utils.findRequiredView(source, R.id.tv_tips, "field 'tvTips' and method 'onViewClicked'");
        fragment.tvTips = Utils.castView(tipsView, R.id.tv_tips, "field 'tvTips'", TextView.class);
        this.tipsClickView = tipsView;
        // ButterKnife's debouncing listener drops a repeat tap that arrives before the next frame,
        // so one tap leads to one onViewClicked call.
        tipsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        View inviteView = Utils.findRequiredView(source, R.id.tv_invite, "field 'tvInvite' and method 'onViewClicked'");
        fragment.tvInvite = Utils.castView(inviteView, R.id.tv_invite, "field 'tvInvite'", TextView.class);
        this.inviteClickView = inviteView;
        inviteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        View abandonView = Utils.findRequiredView(source, R.id.tv_abandon, "field 'tvAbandon' and method 'onViewClicked'");
        fragment.tvAbandon = Utils.castView(abandonView, R.id.tv_abandon, "field 'tvAbandon'", TextView.class);
        this.abandonClickView = abandonView;
        abandonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        View cancelView = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
        // The close icon is looked up only to check it exists and to attach the listener; the
        // fragment has no field for it.
        ImageView ivCancel = Utils.castView(cancelView, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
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
        GetVipFragment target = this.target;
        // Calling unbind a second time fails, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTips = null;
        target.tvInvite = null;
        target.tvAbandon = null;

        // Each listener is detached before the view reference is dropped, so a late tap cannot
        // call into a fragment that has been unbound.
        tipsClickView.setOnClickListener(null);
        tipsClickView = null;
        inviteClickView.setOnClickListener(null);
        inviteClickView = null;
        abandonClickView.setOnClickListener(null);
        abandonClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
