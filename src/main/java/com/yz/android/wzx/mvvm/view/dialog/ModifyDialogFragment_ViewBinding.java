/*
 * Binds ModifyDialogFragment's seek bars, value labels and radio group, and wires the OK view. The
 * OK view hands the fragment's current sample rate, bit rate and channel mode to its listener. The
 * dialog is not dismissed here, so closing it is left to the listener. unbind clears the five
 * fields and the OK listener, and throws if it runs twice.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class ModifyDialogFragment_ViewBinding implements Unbinder {
    public ModifyDialogFragment target;

    public View okClickView;

    public ModifyDialogFragment_ViewBinding(final ModifyDialogFragment fragment, View source) {
        target = fragment;

        fragment.seekBar1 = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'seekBar1'", SeekBar.class);
        // The min and max labels are looked up only as required views and are kept nowhere; a
        // layout without them makes this constructor throw.
        TextView tvSampleRateMin = Utils.findRequiredViewAsType(source, R.id.tv_sample_rate_min, "field 'tvSampleRateMin'", TextView.class);
        fragment.tvSampleRateValue = Utils.findRequiredViewAsType(source, R.id.tv_sample_rate_value, "field 'tvSampleRateValue'", TextView.class);
        TextView tvSampleRateMax = Utils.findRequiredViewAsType(source, R.id.tv_sample_rate_max, "field 'tvSampleRateMax'", TextView.class);

        fragment.seekBar2 = Utils.findRequiredViewAsType(source, R.id.seekBar2, "field 'seekBar2'", SeekBar.class);
        TextView tvCodeRateMin = Utils.findRequiredViewAsType(source, R.id.tv_code_rate_min, "field 'tvCodeRateMin'", TextView.class);
        fragment.tvCodeRateValue = Utils.findRequiredViewAsType(source, R.id.tv_code_rate_value, "field 'tvCodeRateValue'", TextView.class);
        TextView tvCodeRateMax = Utils.findRequiredViewAsType(source, R.id.tv_code_rate_max, "field 'tvCodeRateMax'", TextView.class);

        fragment.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.mRadioGroup, "field 'mRadioGroup'", RadioGroup.class);

        View okView = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
        TextView tvOk = Utils.castView(okView, R.id.tv_ok, "", TextView.class);
        this.okClickView = okView;
        okView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // With no listener set, tapping OK does nothing.
                if (fragment.clickListener != null) {
                    // Whatever the fields hold at tap time is sent. Untouched controls give the
                    // defaults "16000", "96" and "1".
                    fragment.clickListener.onModifyConfirmed(fragment.sampleRate, fragment.codeRate, fragment.channelMode);
                }
            }
        });
    }

    @Override
    public void unbind() {
        ModifyDialogFragment target = this.target;
        // target is cleared on the first call, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seekBar1 = null;
        target.tvSampleRateValue = null;
        target.seekBar2 = null;
        target.tvCodeRateValue = null;
        target.mRadioGroup = null;


        okClickView.setOnClickListener(null);
        okClickView = null;
    }
}
