/*
 * A dialog whose seek bar sets word size. On open, the bar is set from a stored value. After that,
 * each change the user makes is reported to a registered listener. The window is centred and full
 * width. This class writes nothing back itself, so saving or applying the size is left to the
 * listener. The seek bar and a close button are wired by WordSizeFragment_ViewBinding.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import base.BaseDialogFragment;
import app.util.NetworkUtils;

import butterknife.BindView;

import com.yz.android.wzx.R;

public class WordSizeFragment extends BaseDialogFragment {
    @BindView(R.id.seek_bar)
    public SeekBar seekBar;
    /**
     * May be null, in which case seek-bar changes are reported to no one.
     */
    public OnWordSizeSelectedListener sizeListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_word_size;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViews() {
        // Reads the int stored under word_size, with 1 passed as the default value.
        int wordSize = NetworkUtils.getInt(getContext(), "word_size", 1);
        seekBar.setProgress(wordSize);
    }

    @Override
    public void loadData() {
        // Same window setup as the language dialog, but centred instead of at the bottom.
        // getDialog() must already be non-null here.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void initListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips changes made in code, such as the setProgress call in initViews, so only
                // the user's own moves are reported. Every intermediate step of a drag is
                // reported, not just the value on release.
                if (fromUser) {
                    if (sizeListener != null) sizeListener.onWordSizeSelected(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setOnWordSizeClickListener(OnWordSizeSelectedListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public interface OnWordSizeSelectedListener {
        void onWordSizeSelected(int progress);
    }
}
