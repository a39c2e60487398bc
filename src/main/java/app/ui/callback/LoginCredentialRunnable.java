/*
 * Captures a username and password at construction; run only reads LoginActivity.TAG into a local
 * and returns, so executing it has no visible effect.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.LoginActivity;

public final class LoginCredentialRunnable implements Runnable {

    private final String username;
    private final String password;

    @Override
    public final void run() {
        String tag = LoginActivity.TAG;
    }

    public LoginCredentialRunnable(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
