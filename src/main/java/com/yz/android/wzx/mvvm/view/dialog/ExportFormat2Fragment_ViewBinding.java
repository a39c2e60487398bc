/*
 * Connects the format dialog's layout to ExportFormat2Fragment. Five views are looked up by id,
 * each gets a debouncing click listener that calls the fragment's onViewClicked, and each is kept
 * here so unbind can detach it. Only the audio view is also stored on the fragment; the other four
 * are only checked for type. unbind throws if called twice.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.yz.android.wzx.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExportFormat2Fragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which makes a second unbind throw.
   */
  public ExportFormat2Fragment target;

  /**
   * These references are kept only so unbind can remove the listeners.
   */
  public View tvExportAudioView;

  public View tvExportWordView;

  public View tvExportTxtView;

  public View llExportLinkView;

  public View tvCancelView;

  public ExportFormat2Fragment_ViewBinding(final ExportFormat2Fragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws when the layout has no view with this id, so the layout must contain all
    // five ids.
    view = Utils.findRequiredView(source, R.id.tv_export_audio, "field 'tvExportAudio' and method 'onViewClicked'");
    // This is the only view copied into a fragment field; unbind below leaves that field as it is.
    target
        .tvExportAudio = Utils.castView(view, R.id.tv_export_audio, "field 'tvExportAudio'", TextView.class);
    tvExportAudioView = view;
    // The debouncing wrapper ignores a repeated tap that comes before it re-enables, so the dialog
    // is not dismissed twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The fragment dispatches on v's id, so one handler serves all five views.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_export_word, "field 'tvExportWord' and method 'onViewClicked'");
    // type check only, the result is not kept
    Utils.castView(view, R.id.tv_export_word, "field 'tvExportWord'", TextView.class);
    tvExportWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_export_txt, "field 'tvExportTxt' and method 'onViewClicked'");
    // type check only, the result is not kept
    Utils.castView(view, R.id.tv_export_txt, "field 'tvExportTxt'", TextView.class);
    tvExportTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_export_link, "field 'llExportLink' and method 'onViewClicked'");
    // type check only, the result is not kept
    Utils.castView(view, R.id.ll_export_link, "field 'llExportLink'", LinearLayout.class);
    llExportLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    // type check only, the result is not kept
    Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target null and throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each listener releases the anonymous class that holds the fragment.
    tvExportAudioView.setOnClickListener(null);
    tvExportAudioView = null;
    tvExportWordView.setOnClickListener(null);
    tvExportWordView = null;
    tvExportTxtView.setOnClickListener(null);
    tvExportTxtView = null;
    llExportLinkView.setOnClickListener(null);
    llExportLinkView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
