/*
 * Binds FeedbackActivity's views and sends clicks on the three category tabs and the submit button
 * to onViewClicked. Each click target is fetched once, cast to the type its field needs, given a
 * debouncing listener and kept here for unbind. unbind nulls the activity's fields and detaches
 * the four listeners, and it throws if it is called a second time.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;
import com.yz.android.wzx.widget.FeedbackGridView;

public class FeedbackActivity_ViewBinding implements Unbinder {
  public FeedbackActivity target;

  public View tvAdviseView;

  public View tvExceptionView;

  public View tvOtherView;

  public View tvSubmitView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first, so the same instance is both cast into the field and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.tv_advise, "field 'tvAdvise' and method 'onViewClicked'");
    target.tvAdvise = Utils.castView(view, R.id.tv_advise, "field 'tvAdvise'", TextView.class);
    tvAdviseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exception, "field 'tvException' and method 'onViewClicked'");
    target.tvException = Utils.castView(view, R.id.tv_exception, "field 'tvException'", TextView.class);
    tvExceptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other, "field 'tvOther' and method 'onViewClicked'");
    target.tvOther = Utils.castView(view, R.id.tv_other, "field 'tvOther'", TextView.class);
    tvOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The edit texts and the grid only need field bindings, so no View reference is kept for them.
    target.etFeedbackContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'etFeedbackContent'", EditText.class);
    target.etContactWay = Utils.findRequiredViewAsType(source, R.id.et_contact_way, "field 'etContactWay'", EditText.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.mGridView, "field 'mGridView'", FeedbackGridView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    // The cast only checks the view's type, and its result is discarded because the activity
    // declares no tvSubmit field; tvSubmitView is the only reference kept.
    Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // The first call leaves target null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the six fields the constructor assigned are nulled; the submit button has no field to
    // clear.
    target.tvAdvise = null;
    target.tvException = null;
    target.tvOther = null;
    target.etFeedbackContent = null;
    target.etContactWay = null;
    target.mGridView = null;

    // Listeners capture target, so they are removed through the saved views to drop those
    // references.
    tvAdviseView.setOnClickListener(null);
    tvAdviseView = null;
    tvExceptionView.setOnClickListener(null);
    tvExceptionView = null;
    tvOtherView.setOnClickListener(null);
    tvOtherView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
