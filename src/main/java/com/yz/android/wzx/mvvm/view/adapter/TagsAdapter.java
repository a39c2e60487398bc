/*
 * Shows String tags, one per row, in a single text view, and sets that view's selected state
 * before its text.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;

public class TagsAdapter  extends BaseQuickAdapter {
    public TagsAdapter() {
        super(R.layout.rv_tags_item_layout);
    }
    @Override
    public void convert(BaseViewHolder helper, Object item) {
        String tag = (String) item;


        // equals is called on tag, so a null item would throw NullPointerException here.
        if (tag.equals(null)) {
            helper.getView(R.id.item_text).setSelected(true);
        } else {
            helper.getView(R.id.item_text).setSelected(false);
        }
        helper.setText(R.id.item_text, tag);
    }
}
