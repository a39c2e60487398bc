/*
 * Binds the RttDetailActivity screen's views to the activity's fields and sends every click on the
 * listed controls to target.onViewClicked. The constructor looks up each view by id, casts it
 * where a field needs it, and keeps the clickable views in this object's fields. unbind later uses
 * those fields to remove the listeners. unbind must run at most once: it clears the target
 * reference first, so a second call throws. The activity's fields stay valid only between
 * construction and unbind.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;
import com.yz.android.wzx.widget.lrcview.LrcView;

public class RttDetailActivity_ViewBinding implements Unbinder {
  public RttDetailActivity target;

  /**
   * These fields hold the views that get click listeners, so unbind can detach them. viewFour is
   * the same tv_speed view that is also stored in target.tvSpeed.
   */
  public View tvConvertView;
  public View ivPlayView;
  public View viewOne;
  public View viewTwo;
  public View viewThree;
  public View viewFour;
  
  public RttDetailActivity_ViewBinding(RttDetailActivity target, View source) {
    this.target = target;
    
    View view;
    
    target.llUnConvert = Utils.findRequiredViewAsType(source, R.id.ll_un_convert, "field 'llUnConvert'", LinearLayout.class);
    target.tvConvertTips = Utils.findRequiredViewAsType(source, R.id.tv_convert_tips, "field 'tvConvertTips'", TextView.class);
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field or method in that error. The view is cast in a separate step because it is
    // used both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.tv_convert, "field 'tvConvert' and method 'onViewClicked'");
    target.tvConvert = Utils.castView(view, R.id.tv_convert, "field 'tvConvert'", TextView.class);
    tvConvertView = view;
    // DebouncingOnClickListener passes a click to doClick but drops further clicks that arrive
    // right after it. The handler hands the clicked view to onViewClicked, which tells the
    // controls apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRttWords = Utils.findRequiredViewAsType(source, R.id.ll_rtt_words, "field 'llRttWords'", LinearLayout.class);
    target.lrcView = Utils.findRequiredViewAsType(source, R.id.lrcView, "field 'lrcView'", LrcView.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // lin_cut, tv_copy and lin_export are click targets only. No target field receives them; only
    // this binding keeps a reference.
    view = Utils.findRequiredView(source, R.id.lin_cut, "method 'onViewClicked'");
    viewOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewClicked'");
    viewTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_export, "method 'onViewClicked'");
    viewThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_speed was already bound as target.tvSpeed above. It is looked up again here so its
    // listener reference is kept in viewFour.
    view = Utils.findRequiredView(source, R.id.tv_speed, "method 'onViewClicked'");
    viewFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }
  
  @Override
  public void unbind() {
    // The target is read into a local and this.target is cleared before the fields are nulled. A
    // repeated call therefore fails the null check and throws.
    RttDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    
    target.llUnConvert = null;
    target.tvConvertTips = null;
    target.tvConvert = null;
    target.llRttWords = null;
    target.lrcView = null;
    target.sbProgress = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.ivPlay = null;
    target.progressBar = null;
    target.tvSpeed = null;
    target.listView = null;
    
    // The listeners are removed before the references are dropped. Otherwise the views would keep
    // the anonymous listeners, which capture the activity.
    tvConvertView.setOnClickListener(null);
    tvConvertView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    viewOne.setOnClickListener(null);
    viewOne = null;
    viewTwo.setOnClickListener(null);
    viewTwo = null;
    viewThree.setOnClickListener(null);
    viewThree = null;
    viewFour.setOnClickListener(null);
    viewFour = null;
  }
}
