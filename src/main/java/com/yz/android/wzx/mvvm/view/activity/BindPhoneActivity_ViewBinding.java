/*
 * Connects BindPhoneActivity's annotated fields and click handler to its inflated layout. The
 * constructor looks up each required view in source, casts it and assigns it to the target. The
 * five clickable views get listeners that route into onViewClicked. unbind reverses all of this
 * once, clearing the fields and listeners so the views are no longer referenced.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which also marks the binding as spent.
     */
    public BindPhoneActivity target;

    public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
        this.target = target;

        // The description string labels the field in the error raised when the id is missing or
        // has the wrong type.
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        // Kept so that unbind can remove this listener later.
        ivDeleteView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, which
        // limits duplicate SMS or login requests from double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etImgCode = Utils.findRequiredViewAsType(source, R.id.et_img_code, "field 'etImgCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_img_code, "field 'ivImgCode' and method 'onViewClicked'");
        target.ivImgCode = Utils.castView(view, R.id.iv_img_code, "field 'ivImgCode'", ImageView.class);
        ivImgCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etMsgCode = Utils.findRequiredViewAsType(source, R.id.et_msgcode, "field 'etMsgCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_msgcode, "field 'tvMsgCode' and method 'onViewClicked'");
        target.tvMsgCode = Utils.castView(view, R.id.tv_msgcode, "field 'tvMsgCode'", TextView.class);
        tvMsgCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_phone_bind, "field 'llPhoneBind' and method 'onViewClicked'");
        target.llPhoneBind = Utils.castView(view, R.id.ll_phone_bind, "field 'llPhoneBind'", LinearLayout.class);
        llPhoneBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are only looked up and assigned.
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
        target.groupImgCode = Utils.findRequiredViewAsType(source, R.id.group_img_code, "field 'groupImgCode'", Group.class);
    }

    @Override
    public void unbind() {
        BindPhoneActivity target = this.target;
        // A second unbind call throws because target was already nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTips = null;
        target.etPhone = null;
        target.ivDelete = null;
        target.etImgCode = null;
        target.ivImgCode = null;
        target.etMsgCode = null;
        target.tvMsgCode = null;
        target.tvSubmit = null;
        target.llPhoneBind = null;
        target.llBottom = null;
        target.checkBox = null;
        target.groupImgCode = null;

        // Removing listeners drops the anonymous classes that hold target, so a clicked view
        // cannot reach a released activity.
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
        ivImgCodeView.setOnClickListener(null);
        ivImgCodeView = null;
        tvMsgCodeView.setOnClickListener(null);
        tvMsgCodeView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
        llPhoneBindView.setOnClickListener(null);
        llPhoneBindView = null;
    }

    /**
     * These fields are set only in the constructor, for clickable views, and are read back in
     * unbind.
     */
    public View ivDeleteView;
    public View ivImgCodeView;
    public View tvMsgCodeView;
    public View tvSubmitView;
    public View llPhoneBindView;
}
