/*
 * Binds background music entries to the same row layout as the local music list. Each row shows
 * the name, a duration formatted as minutes and seconds, and the same three-way play state. It
 * sets no source, size or format text, so those views keep whatever the layout or a recycled row
 * holds.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.BgMusicBean;

import app.util.AppUtil;
import app.common.view.helper.StringJoiner;

public class MusicTabAdapter extends BaseQuickAdapter {

    public MusicTabAdapter() {
        super(R.layout.rv_music_item_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        BgMusicBean bgMusicBean = (BgMusicBean) item;
        //音频的标题
        helper.setText(R.id.path_title, bgMusicBean.getBgname());
        //音频时长
        helper.setText(R.id.music_size_title, AppUtil.formatElapsedMs(bgMusicBean.getBgtimelen()));
        // Same mapping as the local list: status 1 shows loading, 2 shows the pause icon and
        // label, and any other value shows the play icon and label.
        if (bgMusicBean.getPlayStatus() == 1) {
            StringJoiner.setVisibilities(helper, R.id.music_play_iv, View.INVISIBLE, R.id.play_music_pb, View.VISIBLE);
        } else if (bgMusicBean.getPlayStatus() == 2) {
            helper.setText(R.id.music_bgm_title,"暂停");
            helper.getView(R.id.music_play_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.play_music_pb).setVisibility(View.GONE);
            helper.setImageResource(R.id.music_play_iv, R.mipmap.ic_item_pause);
        } else {
            helper.setText(R.id.music_bgm_title,"播放");
            helper.getView(R.id.music_play_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.play_music_pb).setVisibility(View.GONE);
            helper.setImageResource(R.id.music_play_iv, R.mipmap.ic_item_play);
        }
        helper.addOnClickListener(R.id.iv_start_or_pause);
    }
}
