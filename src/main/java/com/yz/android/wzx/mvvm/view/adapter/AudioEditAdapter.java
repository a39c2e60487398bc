/*
 * Binds AudioResponse items into the rows of an audio edit dialog, showing name, creation time,
 * duration, format, type label and play state. The editType passed at construction decides which
 * action view (option, insert, top, split-left or cut) is made visible in each row. All five
 * action views and the play button are registered as child click targets, so the dialog handles
 * them through the adapter's child-click listener.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;

import app.common.view.helper.StringJoiner;
import api.AppUtils;
import app.util.AppUtil;
import app.util.DateFormat;

/**
 * 音源编辑列表适配器
 */
public class AudioEditAdapter extends BaseQuickAdapter {

    /**
     * Read on every bind, so a change takes effect only after the rows are bound again.
     */
    public String editType;

    public AudioEditAdapter(String editType) {
        super(R.layout.dialog_edit_audio_item);
        this.editType = editType;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        AudioResponse audioResponse = (AudioResponse) item;
        // When no branch matches, no action view is made visible here, and a view shown on an
        // earlier bind is never hidden again.
        if ("".equals(editType)) {
            helper.getView(R.id.tv_option).setVisibility(View.VISIBLE);
        } else if ("".equals(editType)) {
            helper.getView(R.id.rl_insert).setVisibility(View.VISIBLE);
        } else if ("".equals(editType)) {
            helper.getView(R.id.rl_top).setVisibility(View.VISIBLE);
        } else if ("".equals(editType)) {
            helper.getView(R.id.rl_split_left).setVisibility(View.VISIBLE);
        } else if ("".equals(editType)) {
            helper.getView(R.id.rl_cut).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.tv_audio_name, audioResponse.getWkname());

        helper.setText(R.id.tv_time, AppUtils
                .formatTime(audioResponse.getCtime(), DateFormat.ONLY_MONTH_SEC));
        // Scaled by 1000, so 45 becomes 45000; for type "3" this text is overwritten further down.
        helper.setText(R.id.tv_duration, AppUtil
                .formatElapsedHms(audioResponse.getAudiosc() * 1000));

        // The local path takes priority over the remote url for the format name.
        if (!TextUtils.isEmpty(audioResponse.getAudiolocalurl())) {
            helper.setText(R.id.tv_format, AppUtil.getAudioFormatName(audioResponse.getAudiolocalurl()));
        } else if (!TextUtils.isEmpty(audioResponse.getAudiourl())) {
            helper.setText(R.id.tv_format, AppUtil.getAudioFormatName(audioResponse.getAudiourl()));
        } else {
            helper.getView(R.id.tv_format).setVisibility(View.GONE);
        }

        if ("0".equals(audioResponse.getType())) {
            helper.setText(R.id.iv_type, "");
        } else if ("1".equals(audioResponse.getType())) {
            helper.setText(R.id.iv_type, "");
        } else if ("2".equals(audioResponse.getType())) {
            helper.setText(R.id.iv_type, "");
        } else if ("3".equals(audioResponse.getType())) {
            helper.setText(R.id.iv_type, "");
            helper.setText(R.id.tv_duration, AppUtil.formatFileSize(audioResponse.getAudiolength()));
        }

        // Status 1 shows the progress bar in place of the button, 2 the audio_play icon, and any
        // other value audio_pause.
        if (audioResponse.getPlayStatus() == 1) {
            StringJoiner.setVisibilities(helper, R.id.iv_play, View.INVISIBLE,
                    R.id.pb_audio, View.VISIBLE);
        } else if (audioResponse.getPlayStatus() == 2) {
            StringJoiner.setVisibilities(helper, R.id.iv_play, View.VISIBLE,
                    R.id.pb_audio, View.GONE);
            helper.setImageResource(R.id.iv_play, R.mipmap.audio_play);
        } else {
            StringJoiner.setVisibilities(helper, R.id.iv_play, View.VISIBLE,
                    R.id.pb_audio, View.GONE);
            helper.setImageResource(R.id.iv_play, R.mipmap.audio_pause);
        }

        helper.addOnClickListener(R.id.iv_play);
        helper.addOnClickListener(R.id.tv_option);
        helper.addOnClickListener(R.id.rl_insert);
        helper.addOnClickListener(R.id.rl_top);
        helper.addOnClickListener(R.id.rl_split_left);
        helper.addOnClickListener(R.id.rl_cut);
    }

    /**
     * Delegates unchanged to the base count.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

}
