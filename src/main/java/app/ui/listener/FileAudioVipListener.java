/*
 * Handles the two buttons of the VIP upsell image dialog on the file audio screen. Both buttons
 * dismiss the dialog and report which button was pressed. The action button also opens the VIP
 * purchase page.
 */
package app.ui.listener;

import android.content.Intent;

import com.yz.android.wzx.mvvm.view.activity.OpenVipActivity;
import com.yz.android.wzx.mvvm.view.fragment.FileAudioFragment;

import app.common.view.helper.StringJoiner;
import app.ui.dialog.ImageActionDialog;
import api.AppUtils;

public class FileAudioVipListener implements ImageActionDialog.CloseActionListener {
    public final FileAudioFragment fileAudioFragment;
    public final ImageActionDialog dialog;

    public FileAudioVipListener(FileAudioFragment fileAudioFragment, ImageActionDialog dialog) {
        this.fileAudioFragment = fileAudioFragment;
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
        Intent intent = new Intent(fileAudioFragment.getContext(), OpenVipActivity.class);
        // page_source audioModify plus the file-audio analytics label tell this entry point apart
        // from the local-audio one, which shares the same page_source.
        intent.putExtra("key_data", StringJoiner.extraData("page_source", "audioModify", "analytics_source","音频修改-文件音频"));
        fileAudioFragment.startActivity(intent);
        AppUtils.reportOpenVipDialog("开通");
    }
}
