package app.ui.callback;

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
        boolean installed = AppUtils.isWeChatInstalled(SearchActivity.getTimelineShareContext(activity));
        if (installed) {
            activity.shareChannel = 1;
            String shareUrl = activity.shareInfo.getShareurl();
            if (!TextUtils.isEmpty(shareUrl)) {
                // 分享缩略图资源
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), 2131558451);
                AppUtils.shareWebpage(activity.context, shareUrl, activity.shareTitle, "", bitmap, 1);
                bitmap.recycle();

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
        activity.shareChannel = 3;
        activity.doShare();
    }

    @Override
    public void onWeChatExport() {
        boolean installed = AppUtils.isWeChatInstalled(SearchActivity.getActivityContext(activity));
        if (installed) {
            activity.shareChannel = 0;
            if ("audio".equals(activity.exportFormat)) {
                activity.doShare();
            } else if ("word".equals(activity.exportFormat)) {
                activity.doShare();
            } else if ("txt".equals(activity.exportFormat)) {
                activity.doShare();
            } else if ("link".equals(activity.exportFormat)) {
                String shareUrl = activity.shareInfo.getShareurl();
                if (!TextUtils.isEmpty(shareUrl)) {
                    // 分享缩略图资源
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), 2131558451);
                    AppUtils.shareWebpage(activity.context, shareUrl, activity.shareTitle, "", bitmap, 0);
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
        boolean installed = AppUtils.isQQInstalled(SearchActivity.getQqShareContext(activity));
        if (installed) {
            activity.shareChannel = 2;
            activity.doShare();
        } else {
            ToastUtil.showErrorToast(activity, "\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5QQ");
        }
    }

}
