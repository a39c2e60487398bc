/*
 * Shows a two-level import list. Type 0 rows are FirstFileBean headers with a title, and type 1
 * rows are SecondFileBean files with a name, a date and a size. The view type picks both the
 * layout and the class each item is cast to, so every item's reported type must match its bean
 * class.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.FirstFileBean;
import com.yz.android.wzx.mvvm.model.SecondFileBean;

import api.AppUtils;
import app.util.AppUtil;
import app.util.DateFormat;

import java.util.List;

public class ImportSmartAdapter extends BaseMultiItemQuickAdapter {

    public ImportSmartAdapter(List data) {
        super(data);
        addItemType(0, R.layout.rv_smart_item_layout);
        addItemType(1, R.layout.rv_smart_sub_item_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        MultiItemEntity mulItem = (MultiItemEntity) item;
        switch (helper.getItemViewType()) {
            case 0:
                // The cast follows the view type. An item that reports type 0 but is not a
                // FirstFileBean throws ClassCastException here, and the same holds for type 1 and
                // SecondFileBean.
                FirstFileBean firstFileBean = (FirstFileBean) mulItem;
                helper.setText(R.id.top_title, firstFileBean.getTitle());
                break;
            case 1:
                SecondFileBean fileBean = (SecondFileBean) mulItem;
                helper.setText(R.id.second_title, fileBean.getFileName());
                // The file date is formatted to day precision, and the length goes through the
                // file-size formatter.
                helper.setText(R.id.second_time, AppUtils.formatTime(fileBean.getFileDate(), DateFormat.ONLY_DAY));
                helper.setText(R.id.second_size, AppUtil.formatFileSize(fileBean.getFileLength()));
                break;

        }
    }
}
