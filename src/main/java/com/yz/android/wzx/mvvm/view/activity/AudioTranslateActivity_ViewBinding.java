/*
 * Attaches an AudioTranslateActivity to its inflated layout. The constructor looks up each
 * required view by id in source, casts it where the field needs a specific type, and assigns it to
 * the activity's fields. Six of these views (close tips, from, to, start translate, delete, copy)
 * get a debouncing click listener that hands the clicked view to the activity's single
 * onViewClicked handler. Those six views are also kept in this object's own fields so that unbind
 * can remove their listeners later. unbind may succeed only once: it clears the activity's view
 * fields, detaches the listeners and drops every reference.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;
import com.yz.android.wzx.widget.TimeView;

public class AudioTranslateActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, so a null value means the bindings are
   * already cleared.
   */
  public AudioTranslateActivity target;

  /**
   * Kept only so unbind can remove the listener on the close-tips view; the other five view fields
   * below serve the same purpose for their views.
   */
  public View closeTipsView;

  public View fromView;

  public View toView;

  public View startTranslateView;

  public View deleteView;

  public View copyView;

  public AudioTranslateActivity_ViewBinding(final AudioTranslateActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, stored in both the activity and this
    // binding, then given its listener.
    View view;
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    // findRequiredView fails when the id is not in the layout, and the description string names
    // the field and method for that failure message.
    view = Utils.findRequiredView(source, R.id.iv_close_tips, "field 'ivCloseTips' and method 'onViewClicked'");
    target.ivCloseTips = Utils.castView(view, R.id.iv_close_tips, "field 'ivCloseTips'", ImageView.class);
    closeTipsView = view;
    // The debouncing listener drops clicks that come too soon after a previous one, and it passes
    // the clicked view to onViewClicked so the one handler receives the source view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // viewFrom is assigned the found view directly, with no castView call; the same holds for
    // viewTo below.
    view = Utils.findRequiredView(source, R.id.view_from, "field 'viewFrom' and method 'onViewClicked'");
    target.viewFrom = view;
    fromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivFromFlag = Utils.findRequiredViewAsType(source, R.id.iv_from_flag, "field 'ivFromFlag'", ImageView.class);
    target.tvFromNational = Utils.findRequiredViewAsType(source, R.id.tv_from_national, "field 'tvFromNational'", TextView.class);
    target.ivFromArrow = Utils.findRequiredViewAsType(source, R.id.iv_from_arrow, "field 'ivFromArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.view_to, "field 'viewTo' and method 'onViewClicked'");
    target.viewTo = view;
    toView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivToFlag = Utils.findRequiredViewAsType(source, R.id.iv_to_flag, "field 'ivToFlag'", ImageView.class);
    target.tvToNational = Utils.findRequiredViewAsType(source, R.id.tv_to_national, "field 'tvToNational'", TextView.class);
    target.ivToArrow = Utils.findRequiredViewAsType(source, R.id.iv_to_arrow, "field 'ivToArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_start_translate, "field 'ivStartTranslate' and method 'onViewClicked'");
    target.ivStartTranslate = Utils.castView(view, R.id.iv_start_translate, "field 'ivStartTranslate'", ImageView.class);
    startTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views take part in no click handling; they are only located and assigned.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.clRecognize = Utils.findRequiredViewAsType(source, R.id.cl_recognize, "field 'clRecognize'", ConstraintLayout.class);
    target.tvWords = Utils.findRequiredViewAsType(source, R.id.tv_words, "field 'tvWords'", TextView.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
    target.llManage = Utils.findRequiredViewAsType(source, R.id.ll_manage, "field 'llManage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onViewClicked'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // TimeView is the app's own widget type, and it is checked by the same typed lookup as the
    // platform views.
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'timeView'", TimeView.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable for the clearing below after this.target is set to
    // null.
    AudioTranslateActivity target = this.target;
    // A second call to unbind throws here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means the activity keeps no references to the views of the
    // released layout.
    target.tvTips = null;
    target.ivCloseTips = null;
    target.viewFrom = null;
    target.ivFromFlag = null;
    target.tvFromNational = null;
    target.ivFromArrow = null;
    target.viewTo = null;
    target.ivToFlag = null;
    target.tvToNational = null;
    target.ivToArrow = null;
    target.ivStartTranslate = null;
    target.mRecyclerView = null;
    target.clRecognize = null;
    target.tvWords = null;
    target.clBottom = null;
    target.llManage = null;
    target.tvDelete = null;
    target.tvCopy = null;
    target.timeView = null;

    // Each listener is removed before its view reference is dropped; otherwise the view would
    // still hold a listener that refers to the activity.
    closeTipsView.setOnClickListener(null);
    closeTipsView = null;
    fromView.setOnClickListener(null);
    fromView = null;
    toView.setOnClickListener(null);
    toView = null;
    startTranslateView.setOnClickListener(null);
    startTranslateView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
