/*
 * Wires click handling for CourseActivity's four course entries, with no field bindings. Each view
 * is looked up as required, given a debouncing listener that forwards to onViewClicked, and kept
 * in an itemNView field. unbind detaches those listeners, and like the other bindings it may run
 * only once.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class CourseActivity_ViewBinding implements Unbinder {
  public CourseActivity target;

  public View item1View;

  public View item2View;

  public View item3View;

  public View item4View;

  public CourseActivity_ViewBinding(CourseActivity target, View source) {
    this.target = target;

    View view;
    // The description mentions only the method, because the activity has no field for this view;
    // this object's reference is what lets unbind reach it.
    view = Utils.findRequiredView(source, R.id.item1, "method 'onViewClicked'");
    item1View = view;
    // The listener forwards the clicked view, so onViewClicked can tell the four entries apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item2, "method 'onViewClicked'");
    item2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item3, "method 'onViewClicked'");
    item3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item4, "method 'onViewClicked'");
    item4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseActivity target = this.target;
    // The check against a second unbind is the same as in the other bindings. No target fields
    // exist to null, so only listeners are cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Each listener captures target, so removing it stops the view from keeping the activity
    // reachable.
    item1View.setOnClickListener(null);
    item1View = null;
    item2View.setOnClickListener(null);
    item2View = null;
    item3View.setOnClickListener(null);
    item3View = null;
    item4View.setOnClickListener(null);
    item4View = null;
  }
}
