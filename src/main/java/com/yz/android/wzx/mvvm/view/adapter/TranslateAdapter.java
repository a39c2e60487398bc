/*
 * Binds saved TranslateEntity records. Each row shows flag icons for the source and target
 * languages, the original and translated text, and an audio_end control. That control's selected
 * state follows isSelect and its visibility follows isShow.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.greendao.entity.TranslateEntity;

import app.util.AppUtil;

public class TranslateAdapter extends BaseQuickAdapter {

    public TranslateAdapter() {
        super(R.layout.rv_translate_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        TranslateEntity modelBean = (TranslateEntity) item;
        // AppUtil.getMessageResId maps each side's national code to an image resource id for the
        // flag icons.
        helper.setImageResource(R.id.left_iv, AppUtil.getMessageResId(modelBean.getFromNational()));
        helper.setImageResource(R.id.right_iv, AppUtil.getMessageResId(modelBean.getToNational()));
        helper.setText(R.id.text_title, modelBean.getFromWords());
        helper.setText(R.id.tv_words, modelBean.getToWords());
        if (modelBean.isSelect()) {
            helper.getView(R.id.audio_end).setSelected(true);
        } else {
            helper.getView(R.id.audio_end).setSelected(false);
        }
        // isShow false uses GONE, so the control's space collapses. The selected state above is
        // still set in either case.
        if (modelBean.isShow()) {
            helper.getView(R.id.audio_end).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.audio_end).setVisibility(View.GONE);
        }
    }
}
