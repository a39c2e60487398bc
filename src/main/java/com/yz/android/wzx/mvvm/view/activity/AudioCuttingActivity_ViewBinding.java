/*
 * Binds the cutting screen's views onto AudioCuttingActivity and sends clicks on the play, cancel
 * and cut views to the activity's single onViewClicked handler. The constructor finds every view
 * by id and fails at once if one is missing or has the wrong type. It keeps the three clickable
 * views in its own fields. unbind may be called only once: it nulls the activity's view fields and
 * detaches the click listeners, so the views and the activity stop referencing each other.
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
import com.yz.android.wzx.widget.AudioEditView;

public class AudioCuttingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value here means the bindings were already released.
   */
  public AudioCuttingActivity target;

  /**
   * Held apart from the activity's field so that unbind can still remove the listener after the
   * activity field has been nulled.
   */
  public View viewIvPlay;

  public View viewTvCancel;

  public View viewTvCutting;

  public AudioCuttingActivity_ViewBinding(final AudioCuttingActivity target, View source) {
    this.target = target;

    View view;
    target.tvAudioName = Utils.findRequiredViewAsType(source, R.id.tv_videoName, "field 'tvAudioName'", TextView.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_playTime, "field 'tvPlayTime'", TextView.class);
    target.audioEditView = Utils.findRequiredViewAsType(source, R.id.audio_edit_view, "field 'audioEditView'", AudioEditView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
    // The view is found once and used both for the typed field and as the click source; the
    // description string is what the error reports if the id is absent.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    // Debounced, so a burst of taps in quick succession reaches the handler once rather than many
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The progress bar is looked up but not kept on the activity
    ProgressBar progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cutting, "field 'tvCutting' and method 'onViewClicked'");
    target.tvCutting = Utils.castView(view, R.id.tv_cutting, "field 'tvCutting'", TextView.class);
    viewTvCutting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AudioCuttingActivity target = this.target;
    // A second unbind fails here instead of dereferencing listener views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAudioName = null;
    target.tvPlayTime = null;
    target.audioEditView = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.ivPlay = null;
    target.tvCancel = null;
    target.tvCutting = null;

    // Listeners are removed before the references are dropped; otherwise the views would keep
    // click objects that capture the activity.
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvCutting.setOnClickListener(null);
    viewTvCutting = null;
  }
}
