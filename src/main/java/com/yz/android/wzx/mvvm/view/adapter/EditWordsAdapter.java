/*
 * Binds EditWordModel entries into editable text rows; each EditText keeps the EditTextWatcher for
 * its current word in its tag, so the next bind can detach it.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;

import adapter.EditTextWatcher;
import app.widget.model.EditWordModel;

public class EditWordsAdapter extends BaseQuickAdapter {

    public EditWordsAdapter() {
        super(R.layout.item_edit_words);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        EditWordModel editWordModel = (EditWordModel) item;

        String text = editWordModel.text;
        EditText et_wordContent = helper.getView(R.id.et_wordContent);
        // The watcher of the word this row showed before is removed, so setText does not write into it.
        et_wordContent.removeTextChangedListener((EditTextWatcher) et_wordContent.getTag());
        // The text is set before the new watcher is attached, so loading it does not trigger that
        // watcher.
        et_wordContent.setText(text);

        // Replaced on each bind; the text turns white while the field has focus and textcolor_666
        // when it loses focus.
        et_wordContent.setOnFocusChangeListener((v, hasFocus) -> {
            //编辑框有焦点
            if (hasFocus) {
                et_wordContent.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                et_wordContent.setTextColor(mContext.getResources().getColor(R.color.textcolor_666));
            }
        });

        // A new watcher is made on each bind from the adapter, the bound text and the model;
        // storing it in the tag is what lets the removal above find it.
        EditTextWatcher watcher = new EditTextWatcher(this,text,editWordModel);
        et_wordContent.setTag(watcher);
        et_wordContent.addTextChangedListener(watcher);
    }

}
