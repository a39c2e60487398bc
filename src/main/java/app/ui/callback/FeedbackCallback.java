/*
 * Receives photos picked through GalleryFinal for the feedback screen, appends each photo's path
 * to the activity's selectedPhotos list, then points the grid adapter at that list and redraws it.
 * Failures are ignored.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.FeedbackActivity;

import java.util.List;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 *
 * 反馈回调
 */
public class FeedbackCallback implements GalleryFinal.OnHanlderResultCallback {

    // 活动页面
    public final FeedbackActivity activity;

    public FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
        // Paths are appended rather than replaced, so repeated picks accumulate and a photo picked
        // twice appears twice.
        for (PhotoInfo photoInfo : resultList) {
            activity.selectedPhotos.add(photoInfo.getPhotoPath());
        }
        activity.gridAdapter.imagePaths = activity.selectedPhotos;
        activity.gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHanlderFailure(int requestCode, String errorMsg) {
    }

}
