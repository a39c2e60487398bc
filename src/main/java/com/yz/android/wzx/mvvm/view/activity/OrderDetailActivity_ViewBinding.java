/*
 * Attaches OrderDetailActivity's view fields to views found by id inside a source view, and routes
 * clicks on the query, service and delete views to its onViewClicked. The constructor does every
 * lookup and listener setup. unbind undoes them once, nulling the activity's fields and detaching
 * the listeners, and a second call throws. The three View fields keep the clickable views so that
 * unbind can still reach them after the activity's fields are cleared.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; it is set to null by unbind, which marks the
   * binding as used up.
   */
  public OrderDetailActivity target;

  public View queryView;

  public View serviceView;

  public View deleteView;

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvAudioName = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'tvAudioName'", TextView.class);
    target.tvAudioSource = Utils.findRequiredViewAsType(source, R.id.tv_audio_source, "field 'tvAudioSource'", TextView.class);
    target.tvAudioStatus = Utils.findRequiredViewAsType(source, R.id.tv_audio_status, "field 'tvAudioStatus'", TextView.class);
    target.tvStatusDesc = Utils.findRequiredViewAsType(source, R.id.tv_status_desc, "field 'tvStatusDesc'", TextView.class);
    target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'tvAudioTime'", TextView.class);
    target.tvAudioDuration = Utils.findRequiredViewAsType(source, R.id.tv_audio_duration, "field 'tvAudioDuration'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvOutputType = Utils.findRequiredViewAsType(source, R.id.tv_output_type, "field 'tvOutputType'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.tvCompleteTime = Utils.findRequiredViewAsType(source, R.id.tv_complete_time, "field 'tvCompleteTime'", TextView.class);
    target.tvExpendDuration = Utils.findRequiredViewAsType(source, R.id.tv_expend_duration, "field 'tvExpendDuration'", TextView.class);
    // tv_query is both a field and a click target, so it is looked up once as a plain View, then
    // cast for the field and also kept in queryView.
    view = Utils.findRequiredView(source, R.id.tv_query, "field 'tvQuery' and method 'onViewClicked'");
    target.tvQuery = Utils.castView(view, R.id.tv_query, "field 'tvQuery'", TextView.class);
    queryView = view;
    // Each click goes through a DebouncingOnClickListener, which filters out rapid repeat taps
    // before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The service and delete views are click targets only and are not stored in the activity.
    view = Utils.findRequiredView(source, R.id.btn_service, "method 'onViewClicked'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Rejects a second unbind, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAudioName = null;
    target.tvAudioSource = null;
    target.tvAudioStatus = null;
    target.tvStatusDesc = null;
    target.tvAudioTime = null;
    target.tvAudioDuration = null;
    target.tv1 = null;
    target.tvOrderNo = null;
    target.tvCreateTime = null;
    target.tvOutputType = null;
    target.tv4 = null;
    target.tvCompleteTime = null;
    target.tvExpendDuration = null;
    target.tvQuery = null;

    // The listeners are removed so the views no longer hold the activity through the click
    // callbacks.
    queryView.setOnClickListener(null);
    queryView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
