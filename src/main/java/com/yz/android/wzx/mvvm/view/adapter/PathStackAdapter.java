/*
 * Renders a breadcrumb of directories, given as File items. The first entry shows 内部存储 instead of
 * its own name. The last entry is drawn black and all earlier ones gray; with three entries,
 * positions 0 and 1 are gray and position 2 is black.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;

import java.io.File;

public class PathStackAdapter extends BaseQuickAdapter {

    public PathStackAdapter() {
        super(R.layout.rv_path_item_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        File file = (File) item;
        int position = helper.getLayoutPosition();
        if (position == 0) {
            helper.setText(R.id.path_title, "内部存储");
        } else {
            helper.setText(R.id.path_title, file.getName());
        }
        // position + 1 equals the list size only for the last entry, the current directory.
        if (position + 1 == mData.size()) {
            helper.setTextColor(R.id.path_title, Color.BLACK);
        } else {
            helper.setTextColor(R.id.path_title, Color.GRAY);
        }
    }
}
