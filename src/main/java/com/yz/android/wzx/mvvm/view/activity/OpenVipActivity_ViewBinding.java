/*
 * Finds the membership screen's views inside a root view, stores them in OpenVipActivity's fields,
 * and sends clicks on the open, confirm and close views to the activity's single onViewClicked
 * handler, which receives the tapped view. The constructor does all the wiring. unbind reverses it
 * once: it nulls the activity fields and detaches the three listeners, and a second call throws.
 * The three click views are also kept here because unbind still needs them after it has cleared
 * the activity's fields.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.yz.android.wzx.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OpenVipActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the binding as already cleared.
   */
  public OpenVipActivity target;

  public View viewOpenVip;

  public View viewConfirm;

  public View viewClickable;

  /**
   * Each lookup throws at once if source lacks the id or the view has the wrong type, and the
   * quoted description names the field or method in that error, so all nine ids must exist in the
   * layout.
   */
  public OpenVipActivity_ViewBinding(final OpenVipActivity target, View source) {
    this.target = target;

    View view;
    target.tvVipStatus = Utils.findRequiredViewAsType(source, R.id.tv_vip_status, "field 'tvVipStatus'",
        TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
        RecyclerView.class);
    target.clCoupon = Utils.findRequiredViewAsType(source, R.id.cl_coupon, "field 'clCoupon'",
        ConstraintLayout.class);
    target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rvCoupon'",
        RecyclerView.class);
    target.tvTips4 = Utils.findRequiredViewAsType(source, R.id.tv_tips4, "field 'tvTips4'", TextView.class);
    target.tvTips6 = Utils.findRequiredViewAsType(source, R.id.tv_tips6, "field 'tvTips6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_vip, "field 'tvOpenVip' and method 'onViewClicked'");
    target.tvOpenVip = Utils.castView(view, R.id.tv_open_vip, "field 'tvOpenVip'", TextView.class);
    viewOpenVip = view;
    // The debouncing listener drops further clicks that arrive before the first one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The close view has no activity field, so this binding keeps the only reference to it and
    // uses it solely to remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    OpenVipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVipStatus = null;
    target.mRecyclerView = null;
    target.clCoupon = null;
    target.rvCoupon = null;
    target.tvTips4 = null;
    target.tvTips6 = null;
    target.tvOpenVip = null;
    target.tvConfirm = null;

    viewOpenVip.setOnClickListener(null);
    viewOpenVip = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewClickable.setOnClickListener(null);
    viewClickable = null;
  }
}
