/*
 * Binds CloudResponse items into item_cloud rows with file name, creation time, size, format, play
 * state and selection. Selection mode, given by isShow, replaces the play button with a checkbox.
 * Taps on the play button and on the whole cl_cloud container are registered as child clicks for
 * the host to handle.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.CloudResponse;

import app.common.view.helper.StringJoiner;
import api.AppUtils;
import app.util.AppUtil;
import app.util.DateFormat;

/**
 * 云端列表适配器
 */
public class CloudAdapter extends BaseQuickAdapter {

    public CloudAdapter() {
        super(R.layout.item_cloud);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        CloudResponse cloudResponse = (CloudResponse) item;

        helper.setText(R.id.tv_audio_name, cloudResponse.getFilename());
        helper.setText(R.id.tv_time, AppUtils
                .formatTime(cloudResponse.getCtime(), DateFormat.ONLY_MONTH_SEC));
        // The size is divided by 8 and cast to long before formatting, e.g. 8192 gives 1024.
        helper.setText(R.id.tv_duration, AppUtil.formatFileSize((long) (cloudResponse.getSize() / 8)));
        // The format name comes from the file url; without one the format view is hidden.
        if (!TextUtils.isEmpty(cloudResponse.getFileurl())) {
            helper.setText(R.id.tv_format, AppUtil.getAudioFormatName(cloudResponse.getFileurl()));
        } else {
            helper.getView(R.id.tv_format).setVisibility(View.GONE);
        }
        // Status 1 shows the progress bar in place of the button, 2 the audio_play icon, and
        // anything else audio_pause.
        if (cloudResponse.getPlayStatus() == 1) {
            StringJoiner.setVisibilities(helper, R.id.iv_audio_play, View.INVISIBLE,
                    R.id.pb_audio, View.VISIBLE);
        } else if (cloudResponse.getPlayStatus() == 2) {
            StringJoiner.setVisibilities(helper, R.id.iv_audio_play, View.VISIBLE,
                    R.id.pb_audio, View.GONE);
            helper.setImageResource(R.id.iv_audio_play, R.mipmap.audio_play);
        } else {
            StringJoiner.setVisibilities(helper, R.id.iv_audio_play, View.VISIBLE,
                    R.id.pb_audio, View.GONE);
            helper.setImageResource(R.id.iv_audio_play, R.mipmap.audio_pause);
        }

        // Outside selection mode the checkbox is INVISIBLE, not GONE, so it still holds its space
        // in the layout.
        if (cloudResponse.isShow()) {
            StringJoiner.setVisibilities(helper, R.id.iv_select, View.VISIBLE,
                    R.id.iv_audio_play, View.GONE);
        } else {
            StringJoiner.setVisibilities(helper, R.id.iv_select, View.INVISIBLE,
                    R.id.iv_audio_play, View.VISIBLE);
        }
        // The checkbox's selected state mirrors isSelect on every bind so recycled rows do not
        // carry an old check.
        if (cloudResponse.isSelect()) {
            helper.getView(R.id.iv_select).setSelected(true);
        } else {
            helper.getView(R.id.iv_select).setSelected(false);
        }
        helper.addOnClickListener(R.id.iv_audio_play);
        helper.addOnClickListener(R.id.cl_cloud);
    }

    /**
     * Delegates unchanged to the base count.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
