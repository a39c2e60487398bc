/*
 * Binds the views of CompoundActivity's inflated layout into the activity's fields and sends
 * clicks on seven of them to its single onViewClicked method. The constructor looks up every id in
 * source through ButterKnife's Utils, which throws if an id is missing or the view has the wrong
 * type. Clickable views are also kept in this object's own fields so that unbind can later detach
 * their listeners. unbind then reverses the work, and it may run only once per binding.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class CompoundActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind, which sets it to null and treats null as the mark
   * that the bindings are already cleared.
   */
  public CompoundActivity target;

  /**
   * These View fields are the only references to the clickable views that unbind still has once
   * target's typed fields have been nulled.
   */
  public View llBgMusicView;

  public View tvAudioMinusView;

  public View tvAudioPlusView;

  public View tvBgMinusView;

  public View tvBgPlusView;

  public View tvAuditionView;

  public View btnSaveView;

  public CompoundActivity_ViewBinding(CompoundActivity target, View source) {
    this.target = target;

    View view;
    target.sbAudioVolume = Utils.findRequiredViewAsType(source, R.id.sb_audio_volume, "field 'sbAudioVolume'", SeekBar.class);
    target.tvAudioVolume = Utils.findRequiredViewAsType(source, R.id.tv_audio_volume, "field 'tvAudioVolume'", TextView.class);
    target.switchBg = Utils.findRequiredViewAsType(source, R.id.switch_bg, "field 'switchBg'", Switch.class);
    // For an id that is both a field and a click target, the view is fetched untyped once and then
    // cast, so the same instance is stored and gets the listener. The description string names
    // both the field and the method, so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.ll_bg_music, "field 'llBgMusic' and method 'onViewClicked'");
    target.llBgMusic = Utils.castView(view, R.id.ll_bg_music, "field 'llBgMusic'", LinearLayout.class);
    llBgMusicView = view;
    // ButterKnife's debouncing listener drops a click that comes while an earlier one is still
    // being debounced, then forwards the view. All seven listeners call the same onViewClicked,
    // which must tell them apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    target.tvAudioName = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'tvAudioName'", TextView.class);
    target.tvLoop = Utils.findRequiredViewAsType(source, R.id.tv_loop, "field 'tvLoop'", TextView.class);
    target.switchLoop = Utils.findRequiredViewAsType(source, R.id.switch_loop, "field 'switchLoop'", Switch.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_audio_minus, "field 'tvAudioMinus' and method 'onViewClicked'");
    target.tvAudioMinus = Utils.castView(view, R.id.tv_audio_minus, "field 'tvAudioMinus'", TextView.class);
    tvAudioMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_audio_plus, "field 'tvAudioPlus' and method 'onViewClicked'");
    target.tvAudioPlus = Utils.castView(view, R.id.tv_audio_plus, "field 'tvAudioPlus'", TextView.class);
    tvAudioPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSecondOne = Utils.findRequiredViewAsType(source, R.id.tv_second_one, "field 'tvSecondOne'", TextView.class);
    target.tvSecondAudio = Utils.findRequiredViewAsType(source, R.id.tv_second_audio, "field 'tvSecondAudio'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bg_minus, "field 'tvBgMinus' and method 'onViewClicked'");
    target.tvBgMinus = Utils.castView(view, R.id.tv_bg_minus, "field 'tvBgMinus'", TextView.class);
    tvBgMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bg_plus, "field 'tvBgPlus' and method 'onViewClicked'");
    target.tvBgPlus = Utils.castView(view, R.id.tv_bg_plus, "field 'tvBgPlus'", TextView.class);
    tvBgPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSecondTwo = Utils.findRequiredViewAsType(source, R.id.tv_second_two, "field 'tvSecondTwo'", TextView.class);
    target.tvSecondBg = Utils.findRequiredViewAsType(source, R.id.tv_second_bg, "field 'tvSecondBg'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.sbBgVolume = Utils.findRequiredViewAsType(source, R.id.sb_bg_volume, "field 'sbBgVolume'", SeekBar.class);
    target.tvBgVolume = Utils.findRequiredViewAsType(source, R.id.tv_bg_volume, "field 'tvBgVolume'", TextView.class);
    // tvAudition follows the same field-plus-click pattern, so its listener also goes to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_audition, "field 'tvAudition' and method 'onViewClicked'");
    target.tvAudition = Utils.castView(view, R.id.tv_audition, "field 'tvAudition'", TextView.class);
    tvAuditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These are plain field bindings with no listener, so unbind only nulls them and keeps no View
    // reference for them.
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, because this.target is cleared right away while the
    // field nulling below still needs the activity.
    CompoundActivity target = this.target;
    // A second call fails fast, because the first call left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is set back to null, so the activity stops
    // referencing views from the old layout.
    target.sbAudioVolume = null;
    target.tvAudioVolume = null;
    target.switchBg = null;
    target.llBgMusic = null;
    target.tvSelect = null;
    target.tvAudioName = null;
    target.tvLoop = null;
    target.switchLoop = null;
    target.tv3 = null;
    target.tvAudioMinus = null;
    target.tvAudioPlus = null;
    target.tvSecondOne = null;
    target.tvSecondAudio = null;
    target.tvBgMinus = null;
    target.tvBgPlus = null;
    target.tvSecondTwo = null;
    target.tvSecondBg = null;
    target.tv2 = null;
    target.tv4 = null;
    target.sbBgVolume = null;
    target.tvBgVolume = null;
    target.tvAudition = null;
    target.sbProgress = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.btnSave = null;

    // Listeners are removed through the saved references rather than target's fields, which are
    // already null. The anonymous listeners capture target, so leaving them attached would keep
    // the activity reachable from its views.
    llBgMusicView.setOnClickListener(null);
    llBgMusicView = null;
    tvAudioMinusView.setOnClickListener(null);
    tvAudioMinusView = null;
    tvAudioPlusView.setOnClickListener(null);
    tvAudioPlusView = null;
    tvBgMinusView.setOnClickListener(null);
    tvBgMinusView = null;
    tvBgPlusView.setOnClickListener(null);
    tvBgPlusView = null;
    tvAuditionView.setOnClickListener(null);
    tvAuditionView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
