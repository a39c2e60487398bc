/*
 * Drives a countdown display. CountDownTimer calls onTick at each interval with the remaining
 * time, which is split into hours, minutes, seconds and tenths and written to four TextViews.
 * onFinish zeroes the views and then notifies the optional listener. Counting begins with the
 * inherited start().
 */
package app.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * 优惠券倒计时，按时、分、秒显示剩余时间
 */
public class CouponTimer extends CountDownTimer {

    public Context context;
    public TextView hourView;
    public TextView minuteView;
    public TextView secondView;
    public TextView millisView;
    public OnTimerFinishListener onTimerFinishListener;

    public CouponTimer(Context context, TextView hourView, TextView minuteView, TextView secondView,
                       TextView millisView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.hourView = hourView;
        this.minuteView = minuteView;
        this.secondView = secondView;
        this.millisView = millisView;
    }

    public void setOnTimerFinishListener(OnTimerFinishListener listener) {
        this.onTimerFinishListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Hours are not wrapped, so 100 hours or more shows three digits.
        long hour = millisUntilFinished / 3600000;
        long minute = millisUntilFinished / 60000 % 60;
        long second = millisUntilFinished / 1000 % 60;
        // Tenths of a second, one digit. For example, 3,723,456 ms gives hour 1, minute 62 % 60 =
        // 2, second 3723 % 60 = 3 and tenths 456 / 100 = 4, shown as 01 02 03 4.
        long millis = millisUntilFinished % 1000 / 100;
        hourView.setText(String.format(Locale.getDefault(), "%02d", hour));
        minuteView.setText(String.format(Locale.getDefault(), "%02d", minute));
        secondView.setText(String.format(Locale.getDefault(), "%02d", second));
        millisView.setText(String.valueOf(millis));
    }

    @Override
    public void onFinish() {
        hourView.setText("00");
        minuteView.setText("00");
        secondView.setText("00");
        millisView.setText("0");
        // The listener is optional; the views are reset even when none is set.
        if (onTimerFinishListener != null) {
            onTimerFinishListener.onFinish();
        }
    }

    public interface OnTimerFinishListener {
        void onFinish();
    }
}
