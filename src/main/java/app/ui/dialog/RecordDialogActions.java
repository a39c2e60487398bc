/*
 * Handles the two taps of an ImageActionDialog for a SceneDialogFragment. Both taps dismiss the
 * dialog and report the choice through AppUtils.reportOpenVipDialog. The action tap also opens
 * OpenVipActivity from the fragment, with a key_data extra built by StringJoiner.join.
 */
package app.ui.dialog;

import android.content.Intent;

import com.yz.android.wzx.mvvm.view.activity.OpenVipActivity;
import com.yz.android.wzx.mvvm.view.dialog.SceneDialogFragment;

import api.AppUtils;
import app.common.view.helper.StringJoiner;

public class RecordDialogActions implements ImageActionDialog.CloseActionListener {

    public final ImageActionDialog dialog;
    public final SceneDialogFragment fragment;

    public RecordDialogActions(SceneDialogFragment fragment, ImageActionDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClose() {
        dialog.dismiss();
        AppUtils.reportOpenVipDialog("关闭");
    }

    @Override
    public void onAction() {
        dialog.dismiss();
        Intent intent = new Intent(fragment.getContext(), OpenVipActivity.class);
        intent.putExtra("key_data", StringJoiner.join("page_source", "recordModel", "analytics_source", "录音-录音模式"));
        fragment.startActivity(intent);
        AppUtils.reportOpenVipDialog("开通");
    }
}
