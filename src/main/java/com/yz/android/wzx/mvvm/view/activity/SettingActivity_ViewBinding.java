package com.yz.android.wzx.mvvm.view.activity;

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

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;
        target.viewLine4 = Utils.findRequiredView(source, 2131231673, "field 'viewLine4'");
        View view = Utils.findRequiredView(source, 2131231531, "field 'tvLogoff' and method 'onViewClicked'");
        target.tvLogoff = Utils.castView(view, 2131231531, "field 'tvLogoff'", TextView.class);
        this.logoffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, 2131231532, "field 'tvLogOut' and method 'onViewClicked'");
        target.tvLogOut = Utils.castView(view2, 2131231532, "field 'tvLogOut'", TextView.class);
        this.logOutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, 2131231466, "method 'onViewClicked'");
        this.entryView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, 2131231435, "method 'onViewClicked'");
        this.itemView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view5 = Utils.findRequiredView(source, 2131231621, "method 'onViewClicked'");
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
