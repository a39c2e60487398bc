/*
 * Wires UpdateActivity's fields to views in its layout, with the lookups throwing if any of the
 * five ids is missing. Debounced taps on the download button are routed to onClick. unbind
 * detaches that listener and nulls the fields it clears, and calling it twice throws.
 */
package com.yz.android.wzx.mvvm.view.activity;

import com.yz.android.wzx.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateActivity_ViewBinding implements Unbinder {
    public UpdateActivity target;
    /**
     * Kept only so unbind can remove the click listener.
     */
    public View downloadView;

    public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType also checks the view's class, so a layout using a different
        // widget type for this id fails here.
        target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersionCode'", TextView.class);
        target.ivUpdateInfo = Utils.findRequiredViewAsType(source, R.id.iv_update_info, "field 'ivUpdateInfo'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onClick'");
        target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", Button.class);
        this.downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvUpdateText = Utils.findRequiredViewAsType(source, R.id.tv_update_text, "field 'tvUpdateText'", TextView.class);
    }

    @Override
    public void unbind() {
        UpdateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivUpdateInfo = null;
        target.btnDownload = null;
        target.progressBar = null;
        target.tvUpdateText = null;
        // Clearing the listener drops the anonymous listener's reference to the activity.
        this.downloadView.setOnClickListener(null);
        this.downloadView = null;
    }
}
