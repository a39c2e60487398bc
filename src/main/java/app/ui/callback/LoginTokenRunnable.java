/*
 * Holds a token given at construction; run only reads LoginActivity.TAG into a local and returns.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.LoginActivity;

public final class LoginTokenRunnable implements Runnable {

    private final String token;

    @Override
    public final void run() {
        String tag = LoginActivity.TAG;
    }

    public LoginTokenRunnable(String token) {
        this.token = token;
    }
}
