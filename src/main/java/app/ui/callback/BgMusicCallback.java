package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.BgMusicActivity;

/**
 *
 * 背景音乐回调
 */
public class BgMusicCallback implements f.c.a.c.a {

    // 活动页面
    public final BgMusicActivity activity;

    public BgMusicCallback(BgMusicActivity activity) {
        this.activity = activity;
    }

}
