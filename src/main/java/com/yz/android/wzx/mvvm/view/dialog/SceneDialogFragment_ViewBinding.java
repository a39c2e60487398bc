/*
 * Binds SceneDialogFragment's close image and RecyclerView, and makes the close image dismiss the
 * dialog. unbind clears the RecyclerView field and the close listener, and works only once.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class SceneDialogFragment_ViewBinding implements Unbinder {
    public SceneDialogFragment target;

    /**
     * Kept so unbind can detach the close listener.
     */
    public View closeView;

    public SceneDialogFragment_ViewBinding(final SceneDialogFragment target, View source) {
        this.target = target;

        View view;
        // The close view is found once and serves both as the ivClose field and as the click
        // target; its click dismisses the dialog directly.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismiss();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SceneDialogFragment target = this.target;
        // target is null after the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
