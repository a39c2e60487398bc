/*
 * Connects SettingActivity to its inflated layout: the constructor looks up each required view by
 * id, stores three of them in the activity's fields, and gives five of them a debounced click
 * listener that forwards to the activity's onViewClicked. The five clickable views are also kept
 * in this object's fields so that unbind can later detach their listeners and drop every
 * reference; a second unbind call throws.
 */
package com.yz.android.wzx.mvvm.view.activity;

import com.yz.android.wzx.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
    public SettingActivity target;
    public View logoffView;
    public View logOutView;
    public View entryView;
    public View itemView;
    public View optionView;

    /**
     * Both arguments must be non-null, and findRequiredView throws if an id is absent from source.
     * A layout missing any of these six ids therefore fails here at binding time rather than later
     * on a click.
     */
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;
        target.viewLine4 = Utils.findRequiredView(source, R.id.view_line_4, "field 'viewLine4'");
        View view = Utils.findRequiredView(source, R.id.tv_logoff, "field 'tvLogoff' and method 'onViewClicked'");
        target.tvLogoff = Utils.castView(view, R.id.tv_logoff, "field 'tvLogoff'", TextView.class);
        this.logoffView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_log_out, "field 'tvLogOut' and method 'onViewClicked'");
        target.tvLogOut = Utils.castView(view2, R.id.tv_log_out, "field 'tvLogOut'", TextView.class);
        this.logOutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The three views bound from here on get no activity field and are reachable only through
        // the View passed to onViewClicked.
        View view3 = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'onViewClicked'");
        this.entryView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onViewClicked'");
        this.itemView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.tv_grade, "method 'onViewClicked'");
        this.optionView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.viewLine4 = null;
        target.tvLogoff = null;
        target.tvLogOut = null;
        // Removing each listener breaks the link from the view back to the activity that the
        // anonymous listener captures.
        this.logoffView.setOnClickListener(null);
        this.logoffView = null;
        this.logOutView.setOnClickListener(null);
        this.logOutView = null;
        this.entryView.setOnClickListener(null);
        this.entryView = null;
        this.itemView.setOnClickListener(null);
        this.itemView = null;
        this.optionView.setOnClickListener(null);
        this.optionView = null;
    }
}
