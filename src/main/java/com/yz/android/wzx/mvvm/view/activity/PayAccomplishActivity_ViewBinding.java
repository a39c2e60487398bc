/*
 * Connects PayAccomplishActivity's view fields to the inflated layout and wires tvQueryOrder's
 * click. Once uploaded, a click opens MainActivity with "position" 1; before that, it calls
 * startTranscribe to retry. unbind releases the fields and the listener, and it may run only once.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class PayAccomplishActivity_ViewBinding implements Unbinder {
    public PayAccomplishActivity target;

    public View queryOrderView;

    public PayAccomplishActivity_ViewBinding(PayAccomplishActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or has the wrong type; the quoted
        // text names the field in that error.
        target.viewUpload = Utils.findRequiredView(source, R.id.view_upload, "field 'viewUpload'");
        target.tvUpdateProgress = Utils.findRequiredViewAsType(source, R.id.tv_update_progress, "field 'tvUpdateProgress'", TextView.class);
        target.ivUploadS = Utils.findRequiredViewAsType(source, R.id.iv_upload_s, "field 'ivUploadS'", ImageView.class);
        target.tvUpdateTips = Utils.findRequiredViewAsType(source, R.id.tv_update_tips, "field 'tvUpdateTips'", TextView.class);
        target.tvNeedTime = Utils.findRequiredViewAsType(source, R.id.tv_need_time, "field 'tvNeedTime'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_query_order, "field 'tvQueryOrder' and method 'onViewClicked'");
        target.tvQueryOrder = Utils.castView(view, R.id.tv_query_order, "field 'tvQueryOrder'", TextView.class);
        queryOrderView = view;

        // DebouncingOnClickListener drops rapid repeat clicks. This keeps one tap from starting
        // more than one upload or MainActivity launch.
        queryOrderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                if (target.uploaded) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 1);
                    target.openActivityWithExtras(MainActivity.class, bundle);
                } else {
                    target.startTranscribe();
                }
            }
        });
    }

    @Override
    public void unbind() {
        PayAccomplishActivity target = this.target;
        // A second unbind fails here, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.viewUpload = null;
        target.tvUpdateProgress = null;
        target.ivUploadS = null;
        target.tvUpdateTips = null;
        target.tvNeedTime = null;
        target.tv2 = null;
        target.tvQueryOrder = null;

        // Removing the listener drops its reference to target, so the activity can be released
        // after unbinding.
        queryOrderView.setOnClickListener(null);
        queryOrderView = null;
    }
}
