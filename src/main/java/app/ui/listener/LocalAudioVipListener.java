/*
 * Handles the VIP upsell image dialog on the local audio screen. Both buttons dismiss the dialog
 * first and report the choice. The action button also opens the VIP purchase page.
 */
package app.ui.listener;

import android.content.Intent;

import com.yz.android.wzx.mvvm.view.activity.OpenVipActivity;
import com.yz.android.wzx.mvvm.view.fragment.LocalAudioFragment;

import app.common.view.helper.StringJoiner;
import app.ui.dialog.ImageActionDialog;
import api.AppUtils;

public class LocalAudioVipListener implements ImageActionDialog.CloseActionListener {
    public final LocalAudioFragment localAudioFragment;
    public final ImageActionDialog dialog;

    public LocalAudioVipListener(LocalAudioFragment localAudioFragment, ImageActionDialog dialog) {
        this.localAudioFragment = localAudioFragment;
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
        Intent intent = new Intent(localAudioFragment.getContext(), OpenVipActivity.class);
        // page_source audioModify is shared with the file-audio dialog, so only the local-audio
        // analytics label separates the two sources.
        intent.putExtra("key_data",StringJoiner.extraData("page_source", "audioModify", "analytics_source","音频修改-本地音频"));
        localAudioFragment.startActivity(intent);
        AppUtils.reportOpenVipDialog("开通");
    }
}
