/*
 * Implements the export listener for the transcript detail screen by holding a reference to that
 * activity; no listener callbacks are overridden here.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.RttDetailActivity;
import com.yz.android.wzx.mvvm.view.dialog.Export2DialogFragment;

/**
 *
 * 转写导出监听器
 */
public class RttExportListener implements Export2DialogFragment.Export2Listener {

    // 活动页面
    public final RttDetailActivity activity;

    public RttExportListener(RttDetailActivity activity) {
        this.activity = activity;
    }

}
