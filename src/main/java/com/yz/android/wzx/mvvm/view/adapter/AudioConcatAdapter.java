/*
 * Binds AudioResponse items into item_audio_concat rows for choosing audio to join, showing name,
 * type label, creation time, duration and format, plus an index badge and play state. A selected
 * item shows its merge index in the badge, so the order comes from getMergeIndex, which the caller
 * must set before the rows rebind. The play button is the only child click target.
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

public class AudioConcatAdapter extends BaseQuickAdapter {

    public AudioConcatAdapter() {
        super(R.layout.item_audio_concat);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        AudioResponse audioResponse = (AudioResponse) item;
        helper.setText(R.id.tv_audio_name, audioResponse.getWkname());

        // Types other than "0", "1" and "2" leave the label untouched.
        if ("0".equals(audioResponse.getType())) {
            helper.setText(R.id.iv_type, "");
        } else if ("1".equals(audioResponse.getType())) {
            helper.setText(R.id.iv_type, "");
        } else if ("2".equals(audioResponse.getType())) {
            helper.setText(R.id.iv_type, "");
        }
        helper.setText(R.id.tv_time, AppUtils
                .formatTime(audioResponse.getCtime(), DateFormat.ONLY_MONTH_SEC));
        // Scaled by 1000 before formatting, so 30 becomes 30000.
        helper.setText(R.id.tv_duration, AppUtil.formatElapsedHms(audioResponse.getAudiosc() * 1000));
        // Prefers the local path over the remote url for the format name, and hides the view when
        // both are empty.
        if (!TextUtils.isEmpty(audioResponse.getAudiolocalurl())) {
            helper.setText(R.id.tv_format, AppUtil.getAudioFormatName(audioResponse.getAudiolocalurl()));
        } else if (!TextUtils.isEmpty(audioResponse.getAudiourl())) {
            helper.setText(R.id.tv_format, AppUtil.getAudioFormatName(audioResponse.getAudiourl()));
        } else {
            helper.getView(R.id.tv_format).setVisibility(View.GONE);
        }

        // Selected rows get the selector background and the merge index as text, e.g. index 2
        // shows "2"; unselected rows clear the text and use the plain background.
        if (audioResponse.isSelect()) {
            helper.getView(R.id.tv_index).setSelected(true);
            helper.setBackgroundRes(R.id.tv_index, R.drawable.selector_audio_concat_s);
            helper.setText(R.id.tv_index, String.valueOf(audioResponse.getMergeIndex()));
        } else {
            helper.getView(R.id.tv_index).setSelected(false);
            helper.setBackgroundRes(R.id.tv_index, R.mipmap.bg_audio_concat_n);
            helper.setText(R.id.tv_index, "");
        }
        // Status 1 shows the progress bar in place of the button, 2 the audio_play icon, and
        // anything else audio_pause.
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
    }

    /**
     * Delegates unchanged to the base count.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

}
