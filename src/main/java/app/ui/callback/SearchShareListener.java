/*
 * Routes each export choice on the search screen. Each handler checks that the target app is
 * installed where needed, records a shareType on the activity (1 circle, 3 download, 0 chat, 2
 * QQ), then either calls shareOrSaveAudio or shares the selected audio's share link as a web page.
 * A missing app or an empty link ends in an error toast.
 */
package app.ui.callback;

import com.yz.android.wzx.R;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.yz.android.wzx.mvvm.view.activity.SearchActivity;
import com.yz.android.wzx.mvvm.view.dialog.ExportDialogFragment;

import api.AppUtils;

import app.util.ToastUtil;

/**
 *
 * 搜索分享监听器
 */
public class SearchShareListener implements ExportDialogFragment.ExportListener {

    // 活动页面
    public final SearchActivity activity;

    public SearchShareListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCircleExport() {
        // Circle export always shares the link, whatever exportFormat is; only onWeChatExport
        // branches on the format.
        boolean installed = AppUtils.isWeChatInstalled(activity.context);
        if (installed) {
            activity.shareType = 1;
            String shareUrl = activity.selectedAudio.getShareurl();
            // TextUtils.isEmpty counts both null and "" as missing, so either leads to the error
            // toast.
            if (!TextUtils.isEmpty(shareUrl)) {
                // 分享缩略图资源
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                // The last argument picks the share scene: 1 here, 0 in onWeChatExport.
                AppUtils.shareWebpage(activity.context, shareUrl, activity.workName, "", bitmap, 1);
                // Recycling right after the call relies on shareWebpage having finished with the
                // bitmap by the time it returns.
                bitmap.recycle();

                // The export is reported only after a share is attempted; the error branches
                // report nothing.
                AppUtils.reportExportFile("", activity.exportFormat);
            } else {
                ToastUtil.showErrorToast(activity, "\u65e0\u6548\u7684\u5206\u4eab\u94fe\u63a5");
            }
        } else {
            ToastUtil.showErrorToast(activity, "\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1");
        }
    }

    @Override
    public void onDownloadExport() {
        // 下载分享
        activity.shareType = 3;
        // Download needs no installed-app check.
        activity.shareOrSaveAudio();
    }

    @Override
    public void onWeChatExport() {
        boolean installed = AppUtils.isWeChatInstalled(activity.context);
        if (installed) {
            activity.shareType = 0;
            // audio, word and txt all go through shareOrSaveAudio alike and link shares the web
            // page; any other format does nothing beyond setting shareType.
            if ("audio".equals(activity.exportFormat)) {
                activity.shareOrSaveAudio();
            } else if ("word".equals(activity.exportFormat)) {
                activity.shareOrSaveAudio();
            } else if ("txt".equals(activity.exportFormat)) {
                activity.shareOrSaveAudio();
            } else if ("link".equals(activity.exportFormat)) {
                String shareUrl = activity.selectedAudio.getShareurl();
                if (!TextUtils.isEmpty(shareUrl)) {
                    // 分享缩略图资源
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                    AppUtils.shareWebpage(activity.context, shareUrl, activity.workName, "", bitmap, 0);
                    bitmap.recycle();

                    AppUtils.reportExportFile("", activity.exportFormat);
                } else {
                    ToastUtil.showErrorToast(activity, "\u65e0\u6548\u7684\u5206\u4eab\u94fe\u63a5");
                }
            }
        } else {
            ToastUtil.showErrorToast(activity, "\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1");
        }
    }

    @Override
    public void onQqExport() {
        // QQ export ignores exportFormat and always goes through shareOrSaveAudio once the app is
        // found.
        boolean installed = AppUtils.isQQInstalled(activity.context);
        if (installed) {
            activity.shareType = 2;
            activity.shareOrSaveAudio();
        } else {
            ToastUtil.showErrorToast(activity, "\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5QQ");
        }
    }

}
