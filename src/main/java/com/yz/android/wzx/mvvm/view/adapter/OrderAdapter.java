/*
 * Binds AudioResponse records as order rows. Each row shows the same title, source label, time and
 * duration as the home list, plus a status area with an action button, a status word and a sub
 * line. The qrystatus code sets all three of those together in a single branch. Only the action
 * button reports taps to the adapter's child click listener.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;

import api.AppUtils;
import app.util.AppUtil;
import app.util.DateFormat;
import app.common.view.helper.StringJoiner;

public class OrderAdapter extends BaseQuickAdapter {

    public OrderAdapter() {
        super(R.layout.rv_order_item_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        AudioResponse audioResponse = (AudioResponse) item;
        helper.setText(R.id.audio_title, audioResponse.getWkname());
        // Source codes map as in the home list: "0" recorded, "1" imported, "2" real-time
        // transcription.
        if ("0".equals(audioResponse.getType())) {
            helper.setText(R.id.audio_category, "录音");
        } else if ("1".equals(audioResponse.getType())) {
            helper.setText(R.id.audio_category, "导入");
        } else if ("2".equals(audioResponse.getType())) {
            helper.setText(R.id.audio_category, "实时转写");
        }
        helper.setText(R.id.audio_time, AppUtils.formatTime(audioResponse.getCtime(), DateFormat.ONLY_MONTH_SEC));
        // audiosc is multiplied by 1000 before it is formatted, so 90 becomes 90000.
        helper.setText(R.id.audio_file_size, AppUtil.formatElapsedHms(audioResponse.getAudiosc() * 1000));
        // "0" and "1" both mean waiting. The row gets the blue convert button, the status 待转写, and
        // a prompt to view the text once transcription succeeds.
        if ("0".equals(audioResponse.getQrystatus()) || "1".equals(audioResponse.getQrystatus())) {
            helper.setText(R.id.audio_edit, "转文字");
            helper.setBackgroundRes(R.id.audio_edit, R.drawable.ellipse_blue_corners_rect_bg);
            StringJoiner.setTextColorRes(mContext, R.color.color_status_text, helper, R.id.audio_edit);
            helper.setText(R.id.audio_text, "待转写");
            StringJoiner.setTextColorRes(mContext, R.color.color_516582, helper, R.id.audio_text);
            helper.setText(R.id.audio_text_sub, "请您转写成功之后查看文字");
        } else if ("2".equals(audioResponse.getQrystatus())) {
            helper.setText(R.id.audio_edit, "上传音频");
            helper.setBackgroundRes(R.id.audio_edit, R.drawable.ellipse_blue_corners_rect_bg2);
            StringJoiner.setTextColorRes(mContext, R.color.color_516582, helper, R.id.audio_edit);
            helper.setText(R.id.audio_text, "未上传");
            StringJoiner.setTextColorRes(mContext, R.color.color_516582, helper, R.id.audio_text);
            helper.setText(R.id.audio_text_sub, "请您上传成功之后查看文字");
        } else if ("3".equals(audioResponse.getQrystatus())) {
            helper.setText(R.id.audio_edit, "转写中");
            helper.setBackgroundRes(R.id.audio_edit, R.drawable.ellipse_blue_corners_rect_bg2);
            StringJoiner.setTextColorRes(mContext, R.color.color_516582, helper, R.id.audio_edit);
            helper.setText(R.id.audio_text, "转写中");
            StringJoiner.setTextColorRes(mContext, R.color.color_516582, helper, R.id.audio_text);
            helper.setText(R.id.audio_text_sub, "正在转写中，请稍后查看文字");
        } else if ("4".equals(audioResponse.getQrystatus())) {
            helper.setText(R.id.audio_edit, "已关闭");
            helper.setBackgroundRes(R.id.audio_edit, R.drawable.ellipse_blue_corners_rect_bg2);
            StringJoiner.setTextColorRes(mContext, R.color.color_516582, helper, R.id.audio_edit);
            helper.setText(R.id.audio_text, "已关闭");
            helper.setTextColor(R.id.audio_text, mContext.getResources().getColor(R.color.color_516582));
            //已关闭显示关闭原因
            helper.setText(R.id.audio_text_sub, audioResponse.getFailreason());
        } else if ("5".equals(audioResponse.getQrystatus())) {
            // "5" means the transcription is done. The row gets a view-text button, and the status
            // 已完成 is shown in text_color_2.
            helper.setText(R.id.audio_edit, "查看文字");
            helper.setBackgroundRes(R.id.audio_edit, R.drawable.ellipse_blue_corners_rect_bg2);
            StringJoiner.setTextColorRes(mContext, R.color.color_516582, helper, R.id.audio_edit);
            helper.setText(R.id.audio_text, "已完成");
            helper.setTextColor(R.id.audio_text, mContext.getResources().getColor(R.color.text_color_2));
            // The sub line previews the recognized text from textpre. TextUtils.isEmpty treats
            // null and "" alike, so both show "no text recognized".
            if (TextUtils.isEmpty(audioResponse.getTextpre())) {
                helper.setText(R.id.audio_text_sub, "音频未识别出文字");
            } else {
                helper.setText(R.id.audio_text_sub, audioResponse.getTextpre());
            }
        }
        // Only the status button reports taps; the rest of the row does not.
        helper.addOnClickListener(R.id.audio_edit);
    }
}
