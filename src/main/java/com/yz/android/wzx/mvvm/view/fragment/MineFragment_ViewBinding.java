/*
 * Connects MineFragment's @BindView fields and its onViewClicked method to the inflated layout.
 * The constructor looks up each view by id and casts the ones that back a field. For every
 * clickable view it installs a listener that passes the tapped view to target.onViewClicked, and
 * it keeps that view in a field of this class. unbind reverses this by clearing the fragment's
 * view fields and every stored listener, and it can run only once.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  public MineFragment target;

  /**
   * Each field of this kind holds one clicked view only so that unbind can detach its listener;
   * the fragment never sees these fields.
   */
  public View view2131231033;

  public View view2131231620;

  public View view2131231629;

  public View view2131231627;

  public View view2131231459;

  public View view2131231677;

  public View view2131231293;

  public View view2131231291;

  public View view2131231289;

  public View view2131231297;

  public View view2131231287;

  public View view2131231294;

  public View view2131231295;

  // the rows 消费账单 and 使用教程
  public View viewBill;

  public View viewCourse;

  /**
   * source is the root that is searched. findRequiredView throws for an id missing from the
   * layout, so a mismatch fails here instead of leaving a null field.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once and then cast with castView;
    // the description string names both uses in any error.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    view2131231033 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been reset,
    // so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler go through findRequiredViewAsType, which finds and casts in
    // one call; they are not kept in this class.
    target.ivVipStatus = Utils.findRequiredViewAsType(source, R.id.iv_vip_status, "field 'ivVipStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_unlogin, "field 'tvUnLogin' and method 'onViewClicked'");
    target.tvUnLogin = Utils.castView(view, R.id.tv_unlogin, "field 'tvUnLogin'", TextView.class);
    view2131231620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onViewClicked'");
    target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    view2131231629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_id, "field 'tvUserId' and method 'onViewClicked'");
    target.tvUserId = Utils.castView(view, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    view2131231627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    view2131231459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTransferValue = Utils.findRequiredViewAsType(source, R.id.tv_transfer_value, "field 'tvTransferValue'", TextView.class);
    // Rows that only take clicks have no field in the fragment, so this class is the only holder
    // of the view.
    view = Utils.findRequiredView(source, R.id.vip_layout, "method 'onViewClicked'");
    view2131231677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge, "method 'onViewClicked'");
    view2131231293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order, "method 'onViewClicked'");
    view2131231291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bill, "method 'onViewClicked'");
    viewBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course, "method 'onViewClicked'");
    viewCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "method 'onViewClicked'");
    view2131231289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_transfer, "method 'onViewClicked'");
    view2131231297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onViewClicked'");
    view2131231287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service, "method 'onViewClicked'");
    view2131231294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onViewClicked'");
    view2131231295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references to the old view tree; any later use of
    // them in MineFragment would throw NullPointerException.
    target.ivHead = null;
    target.ivVipStatus = null;
    target.tvUnLogin = null;
    target.tvUserName = null;
    target.tvUserId = null;
    target.tvVipTime = null;
    target.tvTips = null;
    target.tvBuy = null;
    target.tvTransferValue = null;

    // Each listener captures the fragment, so it is detached before the reference is dropped and
    // the view no longer holds it.
    view2131231033.setOnClickListener(null);
    view2131231033 = null;
    view2131231620.setOnClickListener(null);
    view2131231620 = null;
    view2131231629.setOnClickListener(null);
    view2131231629 = null;
    view2131231627.setOnClickListener(null);
    view2131231627 = null;
    view2131231459.setOnClickListener(null);
    view2131231459 = null;
    view2131231677.setOnClickListener(null);
    view2131231677 = null;
    view2131231293.setOnClickListener(null);
    view2131231293 = null;
    view2131231291.setOnClickListener(null);
    view2131231291 = null;
    view2131231289.setOnClickListener(null);
    view2131231289 = null;
    view2131231297.setOnClickListener(null);
    view2131231297 = null;
    view2131231287.setOnClickListener(null);
    view2131231287 = null;
    view2131231294.setOnClickListener(null);
    view2131231294 = null;
    view2131231295.setOnClickListener(null);
    view2131231295 = null;
    viewBill.setOnClickListener(null);
    viewBill = null;
    viewCourse.setOnClickListener(null);
    viewCourse = null;
  }
}
