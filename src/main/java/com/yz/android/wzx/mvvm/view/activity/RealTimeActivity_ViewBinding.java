/*
 * Connects eight RealTimeActivity view fields to the inflated layout. Four of those views (close
 * tips, record, language and save) send their clicks to the activity's onViewClicked, which
 * receives the clicked view and can tell them apart by id. The four listener views are kept in
 * this object so that unbind can detach them after clearing the activity's fields. unbind may run
 * only once; a second call throws.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;
import com.yz.android.wzx.widget.AudioView;

public class RealTimeActivity_ViewBinding implements Unbinder {
    public RealTimeActivity target;

    /**
     * These hold the views that carry listeners, because unbind must reach them after the target
     * fields are cleared.
     */
    public View closeTipsView;
    public View recordView;
    public View languageView;
    public View saveView;

    public RealTimeActivity_ViewBinding(RealTimeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class, naming the field in the message.
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_close_tips, "field 'ivCloseTips' and method 'onViewClicked'");
        target.ivCloseTips = Utils.castView(view, R.id.iv_close_tips, "field 'ivCloseTips'", ImageView.class);
        closeTipsView = view;

        // All four click handlers share this pattern: DebouncingOnClickListener filters rapid
        // repeats, then the clicked view is passed unchanged to target.onViewClicked.
        closeTipsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.etTransfer = Utils.findRequiredViewAsType(source, R.id.et_transfer, "field 'etTransfer'", EditText.class);
        target.audioView = Utils.findRequiredViewAsType(source, R.id.audio_view, "field 'audioView'", AudioView.class);
        target.tvTimer2 = Utils.findRequiredViewAsType(source, R.id.tv_timer2, "field 'tvTimer2'", TextView.class);
        View view3;
        view3 = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
        target.ivRecord = Utils.castView(view3, R.id.iv_record, "field 'ivRecord'", ImageView.class);
        recordView = view3;

        recordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View view4;
        view4 = Utils.findRequiredView(source, R.id.tv_language, "field 'tvLanguage' and method 'onViewClicked'");
        target.tvLanguage = Utils.castView(view4, R.id.tv_language, "field 'tvLanguage'", TextView.class);
        languageView = view4;

        languageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View view5;
        view5 = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view5, R.id.tv_save, "field 'tvSave'", TextView.class);
        saveView = view5;

        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        RealTimeActivity target = this.target;
        // Guards against unbinding twice; the first call sets target to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvTips = null;
        target.ivCloseTips = null;
        target.etTransfer = null;
        target.audioView = null;
        target.tvTimer2 = null;
        target.ivRecord = null;
        target.tvLanguage = null;
        target.tvSave = null;

        // Detaching each listener before dropping the view removes the last reference to target
        // from the views, which may outlive the activity.
        closeTipsView.setOnClickListener(null);
        closeTipsView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        languageView.setOnClickListener(null);
        languageView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
