/*
 * Holds a SplashActivity for AgreementDialogFragment callbacks; it declares no methods, so its
 * listener behaviour comes from the interface itself.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.SplashActivity;
import com.yz.android.wzx.mvvm.view.dialog.AgreementDialogFragment;

public class SplashAgreementListener implements AgreementDialogFragment.AgreementListener {
    public final SplashActivity activity;

    public SplashAgreementListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }
}
