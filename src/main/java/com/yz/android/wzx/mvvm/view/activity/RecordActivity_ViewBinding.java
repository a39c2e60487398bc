/*
 * Connects RecordActivity's fields and click handler to its layout. The constructor resolves
 * sixteen required views into the activity's fields, and routes clicks on seven of them
 * (ivCloseTips, both scene selectors, ivRecord, tvDel, tvLanguage and tvSave) to onViewClicked
 * through debouncing listeners. Each clickable view is also stored here, so unbind can null every
 * field, remove each listener and mark the binding cleared; a second unbind throws.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;
import com.yz.android.wzx.widget.AudioView;

  public class RecordActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. A null value means the bindings are already
     * cleared.
     */
    public RecordActivity target;

    /**
     * Keeps each clickable view only so its listener can be removed in unbind, after the target's
     * own field is nulled.
     */
    public View ivCloseTipsView;

    public View tvSelectScene1View;

    public View tvSelectScene2View;

    public View ivRecordView;

    public View tvDelView;

    public View tvLanguageView;

    public View tvSaveView;

    /**
     * Views are looked up in the order of the activity's field declarations, and any id missing
     * from the layout fails at once.
     */
    public RecordActivity_ViewBinding(final RecordActivity target, View source) {
      this.target = target;

      View view;
      target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
      view = Utils.findRequiredView(source, R.id.ivCloseTips, "field 'ivCloseTips' and method 'onViewClicked'");
      // For clickable views, the single lookup both fills the typed field and receives the click
      // listener, so both refer to the same view.
      target.ivCloseTips = Utils.castView(view, R.id.ivCloseTips, "field 'ivCloseTips'", ImageView.class);
      ivCloseTipsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        // The debouncing listener forwards to the one onViewClicked, which tells these sources
        // apart by view id.
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.clNormal = Utils.findRequiredViewAsType(source, R.id.clNormal, "field 'clNormal'", ConstraintLayout.class);
      target.tvTimer1 = Utils.findRequiredViewAsType(source, R.id.tvTimer1, "field 'tvTimer1'", TextView.class);
      view = Utils.findRequiredView(source, R.id.tvSelectScene1, "field 'tvSelectScene1' and method 'onViewClicked'");
      target.tvSelectScene1 = Utils.castView(view, R.id.tvSelectScene1, "field 'tvSelectScene1'", TextView.class);
      tvSelectScene1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      // The arrow views are stored as plain View with no cast, so any view type under that id is
      // accepted.
      target.viewArrow1 = Utils.findRequiredView(source, R.id.viewArrow1, "field 'viewArrow1'");
      target.clRealtime = Utils.findRequiredViewAsType(source, R.id.clRealtime, "field 'clRealtime'", ConstraintLayout.class);
      target.etTransfer = Utils.findRequiredViewAsType(source, R.id.etTransfer, "field 'etTransfer'", EditText.class);
      // The layout id is the lowercase audioview, while the field it fills is audioView.
      target.audioView = Utils.findRequiredViewAsType(source, R.id.audioview, "field 'audioView'", AudioView.class);
      target.tvTimer2 = Utils.findRequiredViewAsType(source, R.id.tvTimer2, "field 'tvTimer2'", TextView.class);
      view = Utils.findRequiredView(source, R.id.tvSelectScene2, "field 'tvSelectScene2' and method 'onViewClicked'");
      target.tvSelectScene2 = Utils.castView(view, R.id.tvSelectScene2, "field 'tvSelectScene2'", TextView.class);
      tvSelectScene2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.viewArrow2 = Utils.findRequiredView(source, R.id.viewArrow2, "field 'viewArrow2'");
      view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'onViewClicked'");
      target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
      ivRecordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = Utils.findRequiredView(source, R.id.tvDel, "field 'tvDel' and method 'onViewClicked'");
      target.tvDel = Utils.castView(view, R.id.tvDel, "field 'tvDel'", TextView.class);
      tvDelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = Utils.findRequiredView(source, R.id.tvLanguage, "field 'tvLanguage' and method 'onViewClicked'");
      target.tvLanguage = Utils.castView(view, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
      tvLanguageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
      target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
      tvSaveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      RecordActivity target = this.target;
      // Guards against a second unbind, which would otherwise hit the view references already
      // nulled below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Nulls all sixteen fields in the activity so it no longer holds the layout's views.
      target.tvTips = null;
      target.ivCloseTips = null;
      target.clNormal = null;
      target.tvTimer1 = null;
      target.tvSelectScene1 = null;
      target.viewArrow1 = null;
      target.clRealtime = null;
      target.etTransfer = null;
      target.audioView = null;
      target.tvTimer2 = null;
      target.tvSelectScene2 = null;
      target.viewArrow2 = null;
      target.ivRecord = null;
      target.tvDel = null;
      target.tvLanguage = null;
      target.tvSave = null;

      // Removing each listener drops the anonymous listener's reference to the activity before the
      // stored view is released.
      ivCloseTipsView.setOnClickListener(null);
      ivCloseTipsView = null;
      tvSelectScene1View.setOnClickListener(null);
      tvSelectScene1View = null;
      tvSelectScene2View.setOnClickListener(null);
      tvSelectScene2View = null;
      ivRecordView.setOnClickListener(null);
      ivRecordView = null;
      tvDelView.setOnClickListener(null);
      tvDelView = null;
      tvLanguageView.setOnClickListener(null);
      tvLanguageView = null;
      tvSaveView.setOnClickListener(null);
      tvSaveView = null;

    }
  }
