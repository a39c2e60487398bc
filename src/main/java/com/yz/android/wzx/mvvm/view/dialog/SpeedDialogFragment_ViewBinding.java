/*
 * Binds SpeedDialogFragment's only view field, the SpeedSeekBar, and clears it on unbind. No
 * listeners are attached here, because the fragment sets the seek listener itself.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;
import com.yz.android.wzx.widget.SpeedSeekBar;

public class SpeedDialogFragment_ViewBinding implements Unbinder {
    public SpeedDialogFragment target;

    public SpeedDialogFragment_ViewBinding(SpeedDialogFragment target, View source) {
        this.target = target;

        // Throws when the layout lacks mSpeedSeekBar or the view is not a SpeedSeekBar.
        target.mSpeedSeekBar = Utils.findRequiredViewAsType(source, R.id.mSpeedSeekBar, "field 'mSpeedSeekBar'", SpeedSeekBar.class);
    }

    @Override
    public void unbind() {
        SpeedDialogFragment target = this.target;
        // target is null after the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSpeedSeekBar = null;
    }
}
