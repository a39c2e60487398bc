/*
 * Binds a mixed list of AudioResponse records to two row layouts: a full audio card for view type
 * 0 and a compact row for view type 1. The multi-item adapter looks up each item's view type and
 * uses the layout registered for it in the constructor. Each bind reads the record's fields and
 * turns its coded string values for source and transcription status into Chinese labels, button
 * backgrounds and text colors. Taps on the play, operation and back buttons are registered as
 * child clicks, so whoever listens on the adapter decides what they do.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;

import api.AppUtils;
import app.util.AppUtil;
import app.util.DateFormat;
import app.common.view.helper.StringJoiner;

import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Registers layouts for view types 0 and 1. Each row's type comes from its item, so every item
     * in data must report one of these two types.
     */
    public HomeAdapter(List data) {
        super(data);
        addItemType(0, R.layout.rv_file_item_layout);
        addItemType(1, R.layout.rv_audio_item_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to AudioResponse whatever its view type, so both kinds of row must be
        // backed by that class.
        AudioResponse audioResponse = (AudioResponse) item;
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.audio_title, audioResponse.getWkname());
                // The type code picks the source label: "0" recorded, "1" imported, "2" real-time
                // transcription. Any other code sets no label here.
                if ("0".equals(audioResponse.getType())) {
                    helper.setText(R.id.audio_category, "录音");
                } else if ("1".equals(audioResponse.getType())) {
                    helper.setText(R.id.audio_category, "导入");
                } else if ("2".equals(audioResponse.getType())) {
                    helper.setText(R.id.audio_category, "实时转写");
                }
                helper.setText(R.id.audio_time, AppUtils.formatTime(audioResponse.getCtime(), DateFormat.ONLY_MONTH_SEC));
                // The audiosc value is multiplied by 1000 before formatting as hours, minutes and
                // seconds, so a value of 90 is passed on as 90000.
                helper.setText(R.id.audio_file_size, AppUtil.formatElapsedHms(audioResponse.getAudiosc() * 1000));
                // prefer the local file, fall back to the remote one
                helper.getView(R.id.audio_format).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(audioResponse.getAudiolocalurl())) {
                    helper.setText(R.id.audio_format, AppUtil.getAudioFormatName(audioResponse.getAudiolocalurl()));
                } else if (!TextUtils.isEmpty(audioResponse.getAudiourl())) {
                    helper.setText(R.id.audio_format, AppUtil.getAudioFormatName(audioResponse.getAudiourl()));
                } else {
                    // With neither a local nor a remote path there is no format to name, so the
                    // badge is hidden. The VISIBLE set above brings it back when a recycled row is
                    // later bound to an item that has a path.
                    helper.getView(R.id.audio_format).setVisibility(View.GONE);
                }
                // The status code drives the operation button. "0" and "1" both show the blue
                // convert-to-text button; "2" upload, "3" transcribing, "4" closed and "5" view
                // text all share the second background and color_516582.
                if ("0".equals(audioResponse.getQrystatus()) || "1".equals(audioResponse.getQrystatus())) {
                    helper.setText(R.id.operationButton, "转文字");
                    helper.setBackgroundRes(R.id.operationButton, R.drawable.ellipse_blue_corners_rect_bg);
                    StringJoiner.setTextColorRes(mContext, R.color.color_status_text, helper, R.id.operationButton);
                } else if ("2".equals(audioResponse.getQrystatus())) {
                    helper.setText(R.id.operationButton, "上传音频");
                    helper.setBackgroundRes(R.id.operationButton, R.drawable.ellipse_blue_corners_rect_bg2);
                    StringJoiner.setTextColorRes(mContext, R.color.color_516582, helper, R.id.operationButton);
                } else if ("3".equals(audioResponse.getQrystatus())) {
                    helper.setText(R.id.operationButton, "转写中");
                    helper.setBackgroundRes(R.id.operationButton, R.drawable.ellipse_blue_corners_rect_bg2);
                    StringJoiner.setTextColorRes(mContext, R.color.color_516582, helper, R.id.operationButton);
                } else if ("4".equals(audioResponse.getQrystatus())) {
                    helper.setText(R.id.operationButton, "已关闭");
                    helper.setBackgroundRes(R.id.operationButton, R.drawable.ellipse_blue_corners_rect_bg2);
                    StringJoiner.setTextColorRes(mContext, R.color.color_516582, helper, R.id.operationButton);
                } else if ("5".equals(audioResponse.getQrystatus())) {
                    helper.setText(R.id.operationButton, "查看文字");
                    helper.setBackgroundRes(R.id.operationButton, R.drawable.ellipse_blue_corners_rect_bg2);
                    StringJoiner.setTextColorRes(mContext, R.color.color_516582, helper, R.id.operationButton);
                }
                // Play status 1 passes the play button INVISIBLE and the progress bar VISIBLE.
                // Status 2 shows the pause icon, and any other value, 0 included, shows the play
                // icon.
                if (audioResponse.getPlayStatus() == 1) {
                    StringJoiner.setVisibilities(helper, R.id.playButton, View.INVISIBLE, R.id.play_music_pb, View.VISIBLE);
                } else if (audioResponse.getPlayStatus() == 2) {
                    StringJoiner.setVisibilities(helper, R.id.playButton, View.VISIBLE, R.id.play_music_pb, View.GONE);
                    helper.setImageResource(R.id.playButton, R.mipmap.ic_item_pause);
                } else {
                    StringJoiner.setVisibilities(helper, R.id.playButton, View.VISIBLE, R.id.play_music_pb, View.GONE);
                    helper.setImageResource(R.id.playButton, R.mipmap.ic_item_play);
                }
                // Registered as child clicks, so the adapter's item-child click listener receives
                // taps on these two buttons together with the row.
                helper.addOnClickListener(R.id.playButton);
                helper.addOnClickListener(R.id.operationButton);
                break;
            case 1:
                // In the compact row, only the name and the creation time are shown.
                helper.setText(R.id.tv_playTime, audioResponse.getWkname());
                helper.setText(R.id.moudle_time, AppUtils.formatTime(audioResponse.getCtime(), DateFormat.ONLY_MONTH_SEC));
                // isShow decides between showing the sub title and showing the back button. In the
                // hidden case the back button's visibility is set a second time, directly.
                if (audioResponse.isShow()) {
                    StringJoiner.setVisibilities(helper, R.id.audio_sub_title2, View.VISIBLE,
                            R.id.back_btn, View.GONE);
                } else {
                    StringJoiner.setVisibilities(helper, R.id.audio_sub_title2, View.GONE,
                            R.id.back_btn, View.VISIBLE);
                    helper.getView(R.id.back_btn).setVisibility(View.VISIBLE);
                }
                helper.addOnClickListener(R.id.back_btn);
                break;

        }
    }


}
