/*
 * Binds AudioResponse items into one of two row layouts, picked per row by the view type the
 * multi-item adapter reports. Type 0 is a full audio row with type label, time, duration, format,
 * query status, play state and selection. Type 1 is a shorter record row with name, time,
 * selection and a cloud button. Everything is set inside convert on each bind, and taps on the
 * play, status, more and cloud views are only registered as child clicks, so the hosting screen
 * handles them through the adapter's child-click listener.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;

import app.common.view.helper.StringJoiner;
import api.AppUtils;
import app.util.AppUtil;
import app.util.DateFormat;

import java.util.List;

/**
 * 音源列表适配器
 */
public class AudioAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Maps view type 0 to item_audio and type 1 to item_audio_simple; a row whose type matches
     * neither falls into the empty default branch of convert.
     */
    public AudioAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_audio);
        addItemType(1, R.layout.item_audio_simple);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {

        // The cast throws ClassCastException if the list holds anything other than AudioResponse.
        AudioResponse audioResponse = (AudioResponse) item;
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_audio_name, audioResponse.getWkname());
                // Only types "0", "1" and "2" set the label; any other value, including null,
                // leaves whatever a recycled row showed.
                if ("0".equals(audioResponse.getType())) {
                    helper.setText(R.id.iv_type, "");
                } else if ("1".equals(audioResponse.getType())) {
                    helper.setText(R.id.iv_type, "");
                } else if ("2".equals(audioResponse.getType())) {
                    helper.setText(R.id.iv_type, "");
                }
                helper.setText(R.id.tv_time, AppUtils
                        .formatTime(audioResponse.getCtime(), DateFormat.ONLY_MONTH_SEC));
                // The stored value is scaled by 1000 before formatting, so 75 becomes 75000.
                helper.setText(R.id.tv_duration, AppUtil.formatElapsedHms(audioResponse.getAudiosc() * 1000));
                // The local path wins over the remote url, and the format name is taken from
                // whichever is non-empty; the format view is hidden when both are empty.
                if (!TextUtils.isEmpty(audioResponse.getAudiolocalurl())) {
                    helper.setText(R.id.tv_format, AppUtil.getAudioFormatName(audioResponse.getAudiolocalurl()));
                } else if (!TextUtils.isEmpty(audioResponse.getAudiourl())) {
                    helper.setText(R.id.tv_format, AppUtil.getAudioFormatName(audioResponse.getAudiourl()));
                } else {
                    helper.getView(R.id.tv_format).setVisibility(View.GONE);
                }

                // Statuses "0" through "5" each set text, background and white text color, and
                // only "4" uses the success background; any other status leaves the status view as
                // it was.
                if ("0".equals(audioResponse.getQrystatus()) || "1".equals(audioResponse.getQrystatus())) {
                    helper.setText(R.id.tv_status, "");
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_status_default);
                    StringJoiner.setTextColor(mContext, R.color.white, helper, R.id.tv_status);
                } else if ("2".equals(audioResponse.getQrystatus())) {
                    helper.setText(R.id.tv_status, "");
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_status_default);
                    StringJoiner.setTextColor(mContext, R.color.white, helper, R.id.tv_status);
                } else if ("3".equals(audioResponse.getQrystatus())) {
                    helper.setText(R.id.tv_status, "");
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_status_default);
                    StringJoiner.setTextColor(mContext, R.color.white, helper, R.id.tv_status);
                } else if ("4".equals(audioResponse.getQrystatus())) {
                    helper.setText(R.id.tv_status, "");
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_status_success);
                    StringJoiner.setTextColor(mContext, R.color.white, helper, R.id.tv_status);
                } else if ("5".equals(audioResponse.getQrystatus())) {
                    helper.setText(R.id.tv_status, "");
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_status_default);
                    StringJoiner.setTextColor(mContext, R.color.white, helper, R.id.tv_status);
                }

                // Play status 1 shows the progress bar and makes the play button INVISIBLE, so it
                // keeps its space; 2 shows the audio_play icon, and every other value shows
                // audio_pause.
                if (audioResponse.getPlayStatus() == 1) {
                    StringJoiner.setVisibilities(helper, R.id.iv_audio_play, View.INVISIBLE,
                            R.id.pb_audio, View.VISIBLE);
                } else if (audioResponse.getPlayStatus() == 2) {
                    StringJoiner.setVisibilities(helper, R.id.iv_audio_play, View.VISIBLE,
                            R.id.pb_audio, View.GONE);
                    helper.setImageResource(R.id.iv_audio_play, R.mipmap.audio_play);
                } else {
                    StringJoiner.setVisibilities(helper, R.id.iv_audio_play, View.VISIBLE,
                            R.id.pb_audio, View.GONE);
                    helper.setImageResource(R.id.iv_audio_play, R.mipmap.audio_pause);
                }

                // In selection mode the checkbox replaces the status and more views; leaving
                // selection mode restores them together with the play button.
                if (audioResponse.isShow()) {
                    StringJoiner.setVisibilities(helper, R.id.iv_select, View.VISIBLE,
                            R.id.tv_status, View.GONE);
                    helper.getView(R.id.iv_more).setVisibility(View.GONE);
                } else {
                    StringJoiner.setVisibilities(helper, R.id.iv_select, View.GONE,
                            R.id.iv_audio_play, View.VISIBLE);
                    StringJoiner.setVisibilities(helper, R.id.tv_status, View.VISIBLE,
                            R.id.iv_more, View.VISIBLE);
                }
                // The selected state is written on every bind so a recycled row does not keep the
                // previous item's check.
                if (audioResponse.isSelect()) {
                    helper.getView(R.id.iv_select).setSelected(true);
                } else {
                    helper.getView(R.id.iv_select).setSelected(false);
                }

                // These calls only register the views as child click targets; the behavior lives
                // in the listener set on the adapter.
                helper.addOnClickListener(R.id.iv_audio_play);
                helper.addOnClickListener(R.id.tv_status);
                helper.addOnClickListener(R.id.iv_more);
                break;
            case 1:
                // The simple row shows only the name and creation time, without duration or
                // format.
                helper.setText(R.id.tv_record_name, audioResponse.getWkname());
                helper.setText(R.id.tv_record_time, AppUtils
                        .formatTime(audioResponse.getCtime(), DateFormat.ONLY_MONTH_SEC));
                // Selection mode swaps the cloud button for the checkbox; otherwise both cloud
                // views are shown and the checkbox is hidden.
                if (audioResponse.isShow()) {
                    StringJoiner.setVisibilities(helper, R.id.iv_record_select, View.VISIBLE,
                            R.id.iv_cloud, View.GONE);
                } else {
                    StringJoiner.setVisibilities(helper, R.id.iv_record_select, View.GONE,
                            R.id.iv_cloud_status, View.VISIBLE);
                    helper.getView(R.id.iv_cloud).setVisibility(View.VISIBLE);
                }
                if (audioResponse.isSelect()) {
                    helper.getView(R.id.iv_record_select).setSelected(true);
                } else {
                    helper.getView(R.id.iv_record_select).setSelected(false);
                }

                // Only the cloud button is a child click target in this layout.
                helper.addOnClickListener(R.id.iv_cloud);
                break;
            default:
                break;
        }
    }


}
