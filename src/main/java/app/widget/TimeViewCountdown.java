/*
 * CountDownTimer that on each tick writes the remaining whole seconds and a derived progress into
 * the given TimeView and asks it to redraw. It then calls the view's finish listener, if one is
 * set, when time runs out.
 */
package app.widget;

import android.os.CountDownTimer;

import com.yz.android.wzx.widget.TimeView;

public class TimeViewCountdown extends CountDownTimer {
    public final TimeView view;

    public TimeViewCountdown(TimeView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long leftTime) {
        // Long division truncates, so 2500 ms left stores 2; progress below is the negated ratio
        // of that value to view.size.
        view.startAngle = leftTime / 1000;
        view.progress = -(view.startAngle / view.size);
        // postInvalidate queues the redraw on the view's UI thread rather than drawing
        // immediately.
        view.postInvalidate();
    }

    @Override
    public void onFinish() {
        if (view.finishListener != null) {
            view.finishListener.onFinish();
        }
    }
}
