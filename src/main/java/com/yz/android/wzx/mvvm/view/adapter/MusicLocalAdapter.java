/*
 * Binds local music files to the shared music row. Each row shows the title, a fixed "local music"
 * source label, the size, a format name taken from the file path, and a play control driven by
 * playStatus. Both the play icon and its text label report taps as child clicks, so either can
 * toggle playback for the listener.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.LocalMusicBean;

import app.util.AppUtil;
import app.common.view.helper.StringJoiner;

public class MusicLocalAdapter extends BaseQuickAdapter {

    public MusicLocalAdapter() {
        super(R.layout.rv_music_item_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        LocalMusicBean localMusicBean = (LocalMusicBean) item;
        //音频的标题
        helper.setText(R.id.path_title, localMusicBean.getMusicName());
        helper.setText(R.id.from_title, "来源：本地音乐");
        //音频大小
        helper.setText(R.id.music_size_title, AppUtil.formatFileSize(localMusicBean.getMusicLength()));
        //音频格式
        helper.setText(R.id.attach_music_title, AppUtil.getAudioFormatName(localMusicBean.getMusicPath()));
        // Status 1 shows the progress bar in place of the play icon and leaves music_bgm_title as
        // it was. Status 2 shows the pause icon with the label 暂停. Any other value shows the play
        // icon with the label 播放.
        if (localMusicBean.getPlayStatus() == 1) {
            StringJoiner.setVisibilities(helper, R.id.music_play_iv, View.INVISIBLE, R.id.play_music_pb, View.VISIBLE);
        } else if (localMusicBean.getPlayStatus() == 2) {
            helper.setText(R.id.music_bgm_title,"暂停");
            // Both views get a visibility in every non-loading branch. This way a recycled row
            // that was showing the progress bar goes back to showing the icon.
            helper.getView(R.id.music_play_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.play_music_pb).setVisibility(View.GONE);
            helper.setImageResource(R.id.music_play_iv, R.mipmap.ic_item_pause);
        } else {
            helper.setText(R.id.music_bgm_title,"播放");
            helper.getView(R.id.music_play_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.play_music_pb).setVisibility(View.GONE);
            helper.setImageResource(R.id.music_play_iv, R.mipmap.ic_item_play);
        }
        // Taps on the icon and on the label are both reported, so either one can act on the row.
        helper.addOnClickListener(R.id.music_play_iv);
        helper.addOnClickListener(R.id.music_bgm_title);
    }
}
