package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.yz.android.wzx.R;

import d.c.b;
import d.c.c_2;

/**
 * Holds the views and click listeners bound onto OpenVipActivity; unbind() releases them and may
 * run only once per instance.
 */
public class OpenVipActivity_ViewBinding implements Unbinder {
  public OpenVipActivity target;

  public View viewOpenVip;

  public View viewConfirm;

  /**
   * Kept only so its listener can be detached in unbind(); this view has no matching field on the
   * target.
   */
  public View viewClickable;

  public OpenVipActivity_ViewBinding(final OpenVipActivity target, View source) {
    this.target = target;

    View view;
    target.tvVipStatus = c_2.b(source, R.id.tv_vip_status, "field 'tvVipStatus'",
        TextView.class);
    target.mRecyclerView = c_2.b(source, R.id.recycler_view, "field 'mRecyclerView'",
        RecyclerView.class);
    target.clCoupon = c_2.b(source, R.id.cl_coupon, "field 'clCoupon'",
        ConstraintLayout.class);
    target.rvCoupon = c_2.b(source, R.id.rv_coupon, "field 'rvCoupon'",
        RecyclerView.class);
    target.tvTips4 = c_2.b(source, R.id.tv_tips4, "field 'tvTips4'", TextView.class);
    target.tvTips6 = c_2.b(source, R.id.tv_tips6, "field 'tvTips6'", TextView.class);
    view = c_2.a(source, R.id.tv_open_vip, "field 'tvOpenVip' and method 'onViewClicked'");
    target.tvOpenVip = c_2.a(view, R.id.tv_open_vip, "field 'tvOpenVip'", TextView.class);
    viewOpenVip = view;
    // All three clickable views route to the same target.onViewClicked, which receives the clicked
    // view.
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    view = c_2.a(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = c_2.a(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    view = c_2.a(source, R.id.clickableView, "method 'onViewClicked'");
    viewClickable = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    OpenVipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind() call hit the exception above.
    this.target = null;

    target.tvVipStatus = null;
    target.mRecyclerView = null;
    target.clCoupon = null;
    target.rvCoupon = null;
    target.tvTips4 = null;
    target.tvTips6 = null;
    target.tvOpenVip = null;
    target.tvConfirm = null;

    // Detaching listeners stops the views from keeping a reference to the binding after unbind().
    viewOpenVip.setOnClickListener(null);
    viewOpenVip = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewClickable.setOnClickListener(null);
    viewClickable = null;
  }
}
