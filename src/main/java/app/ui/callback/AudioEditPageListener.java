/*
 * Keeps the audio edit screen's tab strip in step with its ViewPager and stops playback when a
 * page is selected. Page 0 stops the local-audio fragment and page 1 the file-audio fragment. Only
 * onPageSelected acts; the two scroll callbacks are empty.
 */
package app.ui.callback;

import androidx.viewpager.widget.ViewPager;

import com.yz.android.wzx.mvvm.view.activity.AudioEditActivity;
import com.yz.android.wzx.mvvm.view.fragment.FileAudioFragment;
import com.yz.android.wzx.mvvm.view.fragment.LocalAudioFragment;

/**
 * 音频编辑页面监听器
 */
public class AudioEditPageListener implements ViewPager.OnPageChangeListener {

    // 活动页面
    public final AudioEditActivity activity;

    public AudioEditPageListener(AudioEditActivity activity) {
        this.activity = activity;
    }

    /**
     * 页面滚动回调
     *
     * @param position             位置
     * @param positionOffset       偏移量
     * @param positionOffsetPixels 偏移像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 无实现
    }

    /**
     * 页面选择回调
     *
     * @param position 位置
     */
    @Override
    public void onPageSelected(int position) {
        // Mirrors the pager position onto the tab layout so a swipe also moves the highlighted
        // tab.
        activity.mTabLayout.setCurrentTab(position);
        switch (position) {
            case 0:
                LocalAudioFragment localFragment = activity.localFragment;
                // The fragment reference on the activity can still be null if that page has not
                // been assigned yet, so the stop call is guarded.
                if (localFragment != null) {
                    localFragment.stopPlaying();
                }
                break;
            case 1:
                FileAudioFragment fileFragment = activity.fileFragment;
                if (fileFragment != null) {
                    fileFragment.stopPlaying();
                }
                break;
            // Positions other than 0 and 1 have no fragment to stop, so only the tab is updated.
            default:
                break;
        }
    }

    /**
     * 页面滚动状态变更回调
     *
     * @param state 滚动状态
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // 无实现
    }

}
