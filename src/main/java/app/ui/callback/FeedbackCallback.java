package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.FeedbackActivity;

import e.a.a.c_2;

/**
 *
 * 反馈回调
 */
public class FeedbackCallback implements c_2 {

    // 活动页面
    public final FeedbackActivity activity;

    public FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

}
