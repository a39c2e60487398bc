/*
 * Connects the activity to its layout. Each view is looked up by id and assigned to the matching
 * field. Clicks on the play, cancel and split views go through a debouncing listener to
 * onViewClicked. unbind clears those fields and listeners and may be called only once.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;
import com.yz.android.wzx.widget.AudioSplitView;

public class AudioSplitActivity_ViewBinding implements Unbinder {
  public AudioSplitActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  public View ivPlayView;

  public View tvCancelView;

  public View tvSplitView;

  public AudioSplitActivity_ViewBinding(final AudioSplitActivity target, View source) {
    this.target = target;

    View view;
    target.tvAudioName = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'tvAudioName'", TextView.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
    target.audioSplitView = Utils.findRequiredViewAsType(source, R.id.audio_split_view, "field 'audioSplitView'", AudioSplitView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The progress bar must be present in the layout, otherwise the lookup fails, but the result
    // is not stored.
    Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_split, "field 'tvSplit' and method 'onViewClicked'");
    target.tvSplit = Utils.castView(view, R.id.tv_split, "field 'tvSplit'", TextView.class);
    tvSplitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AudioSplitActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAudioName = null;
    target.tvPlayTime = null;
    target.audioSplitView = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.ivPlay = null;
    target.tvCancel = null;
    target.tvSplit = null;

    // Removing the listeners drops their references to the target.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSplitView.setOnClickListener(null);
    tvSplitView = null;
  }
}
