/*
 * Binds LanguageModel items to a single row layout that shows a flag image and a language name.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.LanguageModel;

public class LanguageAdapter extends BaseQuickAdapter {
    public LanguageAdapter() {
        super(R.layout.recycleview_language_item);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        LanguageModel languageModel = (LanguageModel) item;
        // getNationalFlag is passed straight to setImageResource, so it must return a drawable
        // resource id.
        helper.setImageResource(R.id.national_flag, languageModel.getNationalFlag());
        helper.setText(R.id.national_lang, languageModel.getNationalLang());
    }
}
