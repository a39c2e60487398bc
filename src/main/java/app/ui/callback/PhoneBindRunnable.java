/*
 * Runnable holding one string; run only reads BindPhoneActivity.TAG into a local variable.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.BindPhoneActivity;

public final class PhoneBindRunnable implements Runnable {
    private final String text;

    public PhoneBindRunnable(String text) {
        this.text = text;
    }

    @Override
    public final void run() {
        String tag = BindPhoneActivity.TAG;
    }
}
