/*
 * Group header in the smart-import list that can be expanded; it holds its SecondFileBean children
 * through AbstractExpandableItem.
 */
package com.yz.android.wzx.mvvm.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 智能导入列表的分组标题，子项为该组的 SecondFileBean
 */
public class FirstFileBean extends AbstractExpandableItem<SecondFileBean> implements MultiItemEntity {

    public String title;

    public FirstFileBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        // Item type 0 is how the multi-type adapter recognises this row as a group header.
        return 0;
    }
}
