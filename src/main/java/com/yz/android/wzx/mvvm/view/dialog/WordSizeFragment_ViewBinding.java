/*
 * Binds WordSizeFragment to its layout. It stores the seek bar in the fragment, and the
 * ib_close_word button calls dismiss directly instead of going through a fragment handler. unbind
 * nulls the seek-bar field and detaches the close listener.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yz.android.wzx.R;

public class WordSizeFragment_ViewBinding implements Unbinder {
  public WordSizeFragment target;

  public View closeView;

  public WordSizeFragment_ViewBinding(final WordSizeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if seek_bar is missing or is not a SeekBar.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.ib_close_word, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    WordSizeFragment target = this.target;
    // A second unbind call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
