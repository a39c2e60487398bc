/*
 * Routes the choices of the export dialog on the audio screen to a sharing path. Each handler
 * first records a numeric exportPlatform on the fragment: 0 for WeChat friend, 1 for Moments, 2
 * for QQ and 3 for download. It then either calls the fragment's shareAudio or shares the audio's
 * link as a webpage. The WeChat and QQ handlers first check that the app is installed and show an
 * error toast if it is not.
 */
package app.ui.listener;

import com.yz.android.wzx.R;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.yz.android.wzx.mvvm.view.dialog.ExportDialogFragment;
import com.yz.android.wzx.mvvm.view.fragment.AudioFragment;

import api.AppUtils;
import app.util.ToastUtil;

public class AudioShareListener implements ExportDialogFragment.ExportListener {
    /**
     * Holds the fragment whose exportType, currentAudio and workName feed every export, and whose
     * exportPlatform each handler writes.
     */
    public final AudioFragment audioFragment;

    public AudioShareListener(AudioFragment audioFragment) {
        this.audioFragment = audioFragment;
    }

    @Override
    public void onWeChatExport() {
        if (!AppUtils.isWeChatInstalled(audioFragment.getContext())) {
            ToastUtil.showErrorToast(audioFragment.getActivity(), "您还没有安装微信");
            return;
        }
        // The platform is set before the type check, so an exportType outside the four handled
        // values leaves only this assignment behind.
        audioFragment.exportPlatform = 0;
        if ("audio".equals(audioFragment.exportType)) {
            audioFragment.shareAudio();
        } else if ("word".equals(audioFragment.exportType)) {
            audioFragment.shareAudio();
        } else if ("txt".equals(audioFragment.exportType)) {
            audioFragment.shareAudio();
        } else if ("link".equals(audioFragment.exportType)) {
            // Link mode shares the audio's share URL as a webpage titled with workName and an
            // empty description; a null or empty URL shows an error toast and reports nothing.
            String extend = audioFragment.currentAudio.getShareurl();
            if (!TextUtils.isEmpty(extend)) {
                Bitmap thumb = BitmapFactory.decodeResource(audioFragment.getResources(), R.mipmap.ic_launcher);
                AppUtils.shareWebpage(audioFragment.getContext(), extend, audioFragment.workName, "", thumb, 0);
                // The thumbnail is recycled right after shareWebpage returns, and the export is
                // reported only on this successful path.
                thumb.recycle();
                AppUtils.reportExportFile("微信好友", audioFragment.exportType);
            } else {
                ToastUtil.showErrorToast(audioFragment.getActivity(), "无效的分享链接");
            }
        }
    }

    @Override
    public void onDownloadExport() {
        // Download needs no installed app, so unlike the other handlers nothing is checked before
        // setting 3.
        audioFragment.exportPlatform = 3;
        audioFragment.shareAudio();
    }

    @Override
    public void onCircleExport() {
        if (!AppUtils.isWeChatInstalled(audioFragment.getContext())) {
            ToastUtil.showErrorToast(audioFragment.getActivity(), "您还没有安装微信");
            return;
        }
        audioFragment.exportPlatform = 1;
        // Moments always shares the link, whatever exportType is; the final argument 1 here versus
        // 0 in onWeChatExport lines up with the Moments and friend labels that are reported.
        String extend = audioFragment.currentAudio.getShareurl();
        if (!TextUtils.isEmpty(extend)) {
            Bitmap thumb = BitmapFactory.decodeResource(audioFragment.getResources(), R.mipmap.ic_launcher);
            AppUtils.shareWebpage(audioFragment.getContext(), extend, audioFragment.workName, "", thumb, 1);
            thumb.recycle();
            AppUtils.reportExportFile("微信朋友圈", audioFragment.exportType);
        } else {
            ToastUtil.showErrorToast(audioFragment.getActivity(), "无效的分享链接");
        }
    }

    @Override
    public void onQqExport() {
        if (!AppUtils.isQQInstalled(audioFragment.getContext())) {
            ToastUtil.showErrorToast(audioFragment.getActivity(), "您还没有安装QQ");
            return;
        }
        audioFragment.exportPlatform = 2;
        audioFragment.shareAudio();
    }
}
