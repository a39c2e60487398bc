/*
 * Runnable that stores two strings at construction; run only reads BindPhoneActivity.TAG into a
 * local and uses neither string.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.BindPhoneActivity;

public final class PhoneBindArgsRunnable implements Runnable {
    private final String text;
    private final String detail;

    public PhoneBindArgsRunnable(String text, String detail) {
        this.text = text;
        this.detail = detail;
    }

    @Override
    public final void run() {
        String tag = BindPhoneActivity.TAG;
    }
}
