/*
 * Lists LanguageBean entries. The entry whose key equals selectedLanguageKey is drawn in
 * color_516582 and all others in color_2f2938. Because the key is a plain public field, a new
 * value shows up on rows only when they are next bound.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.LanguageBean;

import app.common.view.helper.StringJoiner;

public class RecordLanguageAdapter extends BaseQuickAdapter {

    /**
     * Key of the highlighted entry. When it is null, no entry matches, since equals returns false
     * for null.
     */
    public String selectedLanguageKey;

    public RecordLanguageAdapter() {
        super(R.layout.rv_record_sence_item_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        LanguageBean languageBean = (LanguageBean) item;
        helper.setText(R.id.record_text, languageBean.getLanguageKey());
        // equals is called on the item's key, so getLanguageKey must not return null.
        if (languageBean.getLanguageKey().equals(selectedLanguageKey)) {
            StringJoiner.setTextColorRes(mContext, R.color.color_516582, helper, R.id.record_text);
        } else {
            StringJoiner.setTextColorRes(mContext, R.color.color_2f2938, helper, R.id.record_text);
        }
    }
}
