/*
 * Binds BgMusicResponse items as background-music tabs, taking the label from getCatsubname and
 * the highlight from isSelect.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.BgMusicResponse;

/**
 * 背景音乐tab列表适配器
 */
public class BgMusicTabAdapter extends BaseQuickAdapter {

    public BgMusicTabAdapter() {
        super(R.layout.item_bg_music);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {

        BgMusicResponse bgMusicResponse = (BgMusicResponse) item;
        // An empty name skips setText, so a recycled row keeps the label it showed before.
        if (!TextUtils.isEmpty(bgMusicResponse.getCatsubname())) {
            helper.setText(R.id.tv_bg_music, bgMusicResponse.getCatsubname());
        }
        TextView tv_bg_music = helper.getView(R.id.tv_bg_music);
        // Selected tabs get the selected background, the check icon and white text; others get the
        // normal background, no icon and textcolor_999.
        if (bgMusicResponse.isSelect()) {
            helper.setBackgroundRes(R.id.rl_mainLayout, R.color.bg_music_selected);
            helper.getView(R.id.iv_selected).setVisibility(View.VISIBLE);
            tv_bg_music.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.rl_mainLayout, R.color.bg_music_normal);
            helper.getView(R.id.iv_selected).setVisibility(View.GONE);
            tv_bg_music.setTextColor(mContext.getResources().getColor(R.color.textcolor_999));
        }

    }
}
