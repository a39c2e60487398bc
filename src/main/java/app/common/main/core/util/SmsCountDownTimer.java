/*
 * Drives a countdown on a TextView: each tick disables it and shows the remaining whole seconds,
 * and finishing re-enables it with the prompt text.
 */
package app.common.main.core.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 短信验证码倒计时：计时中按钮显示剩余秒数且不可点，结束后恢复
 */
public class SmsCountDownTimer extends CountDownTimer {
    public final Activity activity;
    public final TextView textView;

    public SmsCountDownTimer(Activity activity, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division drops the remainder, so 59,999 ms left shows as "59s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("获取验证码");
    }
}
