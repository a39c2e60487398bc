/*
 * Shows each item, a format name given as a String, as the text of tv_option in an item_format
 * row; a non-String item throws ClassCastException.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;

/**
 * 格式列表适配器
 */
public class AudioFormatAdapter extends BaseQuickAdapter {

    public AudioFormatAdapter() {
        super(R.layout.item_format);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {

        String format = (String) item;
        helper.setText(R.id.tv_option,format);
    }
}
