/*
 * Update-dialog listener that captures the MainActivity, the version-check response and the
 * downloadApk argument (kept as flag). It declares no methods, so its behaviour comes from the
 * interface.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.model.CheckVersionResponse;
import com.yz.android.wzx.mvvm.view.activity.MainActivity;

import app.ui.dialog.UpdateDialog;

public class UpdateCheckListener implements UpdateDialog.UpdateListener {
    public final CheckVersionResponse response;
    public final MainActivity activity;
    public final boolean flag;

    public UpdateCheckListener(MainActivity mainActivity, CheckVersionResponse checkVersionResponse, boolean downloadApk) {
        activity = mainActivity;
        response = checkVersionResponse;
        flag = downloadApk;
    }
}
