/*
 * Export-dialog callbacks for FolderAudioActivity. Each button sets the activity's shareType (0
 * WeChat friend, 1 Moments, 2 QQ, 3 download), then either calls shareAudio or shares the selected
 * audio's web link directly. The WeChat and QQ paths first check that the app is installed,
 * returning with a toast before shareType changes.
 */
package app.ui.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.view.activity.FolderAudioActivity;
import com.yz.android.wzx.mvvm.view.dialog.ExportDialogFragment;

import api.AppUtils;
import app.util.ToastUtil;

public class ShareDialogListener implements ExportDialogFragment.ExportListener {
    public final FolderAudioActivity folderAudioActivity;

    public ShareDialogListener(FolderAudioActivity folderAudioActivity) {
        this.folderAudioActivity = folderAudioActivity;
    }

    @Override
    public void onWeChatExport() {
        FolderAudioActivity activity = folderAudioActivity;
        if (!AppUtils.isWeChatInstalled(activity.context)) {
            ToastUtil.showToast(activity, "您还没有安装微信");
            return;
        }
        FolderAudioActivity shareActivity = folderAudioActivity;

        shareActivity.shareType = 0;
        // The audio, word and txt exports all go through shareAudio, and link shares a webpage.
        // Any other exportType only leaves shareType set to 0.
        if ("audio".equals(shareActivity.exportType)) {
            shareActivity.shareAudio();
        } else if ("word".equals(shareActivity.exportType)) {
            shareActivity.shareAudio();
        } else if ("txt".equals(shareActivity.exportType)) {
            shareActivity.shareAudio();
        } else if ("link".equals(shareActivity.exportType)) {
            String shareUrl = shareActivity.selectedAudio.getShareurl();
            // A null or empty share URL gives the invalid-link toast instead of sharing.
            if (!TextUtils.isEmpty(shareUrl)) {
                Bitmap thumb = BitmapFactory.decodeResource(folderAudioActivity.getResources(), R.drawable.bg_default);
                AppUtils.shareWebpage(shareActivity.context, shareUrl, folderAudioActivity.selectedAudio.getWkname(), "", thumb, 0);
                // The thumbnail is recycled as soon as shareWebpage returns, so that call must be
                // finished with the bitmap by then.
                thumb.recycle();
                AppUtils.reportExportFile("微信好友", folderAudioActivity.exportType);
            } else {
                ToastUtil.showToast(shareActivity, "无效的分享链接");
            }
        }
    }

    @Override
    public void onDownloadExport() {
        FolderAudioActivity shareActivity = folderAudioActivity;
        // Download sets shareType 3 and calls shareAudio with no install check.
        shareActivity.shareType = 3;
        shareActivity.shareAudio();
    }

    @Override
    public void onCircleExport() {
        FolderAudioActivity activity = folderAudioActivity;
        if (!AppUtils.isWeChatInstalled(activity.context)) {
            ToastUtil.showToast(activity, "您还没有安装微信");
            return;
        }
        FolderAudioActivity shareActivity = folderAudioActivity;
        // Unlike onWeChatExport, this path always shares the link whatever exportType is. It
        // passes 1 as the last shareWebpage argument where the friend path passes 0.
        shareActivity.shareType = 1;
        String shareUrl = shareActivity.selectedAudio.getShareurl();
        if (!TextUtils.isEmpty(shareUrl)) {
            Bitmap thumb = BitmapFactory.decodeResource(folderAudioActivity.getResources(), R.drawable.bg_default);
            AppUtils.shareWebpage(shareActivity.context, shareUrl, folderAudioActivity.selectedAudio.getWkname(), "", thumb, 1);
            thumb.recycle();
            AppUtils.reportExportFile("微信朋友圈", shareActivity.exportType);
        } else {
            ToastUtil.showToast(shareActivity, "无效的分享链接");
        }
    }

    @Override
    public void onQqExport() {
        FolderAudioActivity activity = folderAudioActivity;
        if (!AppUtils.isQQInstalled(activity.context)) {
            ToastUtil.showToast(activity, "您还没有安装QQ");
            return;
        }
        FolderAudioActivity shareActivity = folderAudioActivity;
        shareActivity.shareType = 2;
        shareActivity.shareAudio();
    }
}
