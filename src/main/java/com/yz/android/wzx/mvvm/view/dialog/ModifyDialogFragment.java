/*
 * Lets the user pick the audio sample rate, bit rate and channel count for a recording from a
 * bottom sheet. Each seek bar's position indexes a fixed table of values. The chosen value is
 * copied into a field and shown in a label when the user lets go of the bar. A radio group sets
 * the channel count. The fields start at 16000, 96 and mono. The OK button in the matching binding
 * class passes all three fields to the listener.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.yz.android.wzx.R;

import base.BaseDialogFragment;

public class ModifyDialogFragment extends BaseDialogFragment {

    @BindView(R.id.seekBar1)
    public SeekBar seekBar1;
    @BindView(R.id.tv_sample_rate_value)
    public TextView tvSampleRateValue;

    @BindView(R.id.seekBar2)
    public SeekBar seekBar2;
    @BindView(R.id.tv_code_rate_value)
    public TextView tvCodeRateValue;

    @BindView(R.id.mRadioGroup)
    public RadioGroup mRadioGroup;


    /**
     * Seven sample rates in Hz, indexed by seekBar1's progress. The bar's maximum must stay at 6
     * or less, or the lookup runs past the array.
     */
    public String[] sampleRates = new String[]{"8000", "11025", "16000", "22050",
            "32000", "44100", "48000"};
    /**
     * Seven bit rates, indexed by seekBar2's progress under the same limit of 6.
     */
    public String[] codeRates = new String[]{"32", "64", "96", "128",
            "160", "192", "320"};
    /**
     * The default 16000 sits at index 2 of sampleRates, and the default 96 sits at index 3 of
     * codeRates.
     */
    public String sampleRate = "16000";
    public String codeRate = "96";
    /**
     * Channel count as text: "1" for mono, "2" for stereo.
     */
    public String channelMode = "1";
    public OnModifyClickListener clickListener;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_modify;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initWindow() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(0x000000));
    }

    @Override
    public void initListener() {
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Values change only when the finger is lifted, not during the drag. For example,
            // progress 5 sets sampleRate to "44100".
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                sampleRate = sampleRates[progress];
                tvSampleRateValue.setText(sampleRates[progress]);
            }
        });
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The same lookup applies to the bit rate: progress 6 gives "320".
                int progress = seekBar.getProgress();
                codeRate = codeRates[progress];
                tvCodeRateValue.setText(codeRates[progress]);
            }
        });

        // Any checked id other than the two known buttons leaves channelMode unchanged.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_stereo:
                    channelMode = "2";
                    break;
                case R.id.rb_mono:
                    channelMode = "1";
                    break;
            }
        });
    }

    @Override
    public void initData() {

    }

    public void setOnModifyClickListener(OnModifyClickListener listener) {
        clickListener = listener;
    }

    public interface OnModifyClickListener {
        void onModifyConfirmed(String sampleRate, String codeRate, String channelMode);
    }
}
