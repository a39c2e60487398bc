/*
 * Connects RechargeActivity's annotated fields and click handler to its layout. The constructor
 * resolves five required views into the activity's fields, and wires four clickable views (the two
 * payment rows, submit and extra) to onViewClicked through debouncing listeners. unbind clears
 * those fields and listeners and may run only once.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

  public class RechargeActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. A null value marks the bindings as already
     * cleared.
     */
    public RechargeActivity target;

    /**
     * These references are kept only so unbind can detach their listeners.
     */
    public View clWeChatView;

    public View clAliPayView;

    public View tvSubmitView;

    public View extraView;

    /**
     * Each findRequired lookup fails with a message naming the field or method when the id is
     * missing from the layout.
     */
    public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
      this.target = target;

      View view;
      target.tvAccountDuration = Utils.findRequiredViewAsType(source, R.id.tvAccountDuration, "field 'tvAccountDuration'", TextView.class);
      target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
      target.ivWeChatSelected = Utils.findRequiredViewAsType(source, R.id.ivWeChatSelected, "field 'ivWeChatSelected'", ImageView.class);
      view = Utils.findRequiredView(source, R.id.clWeChat, "field 'clWeChat' and method 'onViewClicked'");
      // The cast result is discarded because the activity has no field for this row. The call only
      // checks that the view is a ConstraintLayout.
      Utils.castView(view, R.id.clWeChat, "field 'clWeChat'", ConstraintLayout.class);
      clWeChatView = view;
      // The debouncing listener forwards the click to onViewClicked, which tells the rows apart by
      // view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.ivAliPaySelected = Utils.findRequiredViewAsType(source, R.id.ivAliPaySelected, "field 'ivAliPaySelected'", ImageView.class);
      view = Utils.findRequiredView(source, R.id.clAliPay, "field 'clAliPay' and method 'onViewClicked'");
      Utils.castView(view, R.id.clAliPay, "field 'clAliPay'", ConstraintLayout.class);
      clAliPayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
      view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClicked'");
      Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
      tvSubmitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      // extra is looked up without a type check because only its click is used.
      view = Utils.findRequiredView(source, R.id.extra, "method 'onViewClicked'");
      extraView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      RechargeActivity target = this.target;
      // A second unbind throws rather than failing on the already-nulled view references below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.tvAccountDuration = null;
      target.mRecyclerView = null;
      target.ivWeChatSelected = null;
      target.ivAliPaySelected = null;
      target.tvTotalPrice = null;


      // Detaching each listener drops the anonymous listener's reference to the activity along
      // with the stored view.
      clWeChatView.setOnClickListener(null);
      clWeChatView = null;
      clAliPayView.setOnClickListener(null);
      clAliPayView = null;
      tvSubmitView.setOnClickListener(null);
      tvSubmitView = null;
      extraView.setOnClickListener(null);
      extraView = null;

    }
  }
