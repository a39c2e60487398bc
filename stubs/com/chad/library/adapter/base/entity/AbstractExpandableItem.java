// Stand-in for BaseRecyclerViewAdapterHelper 2.x (AbstractExpandableItem), written from this app's callers; not the library's code.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An item that holds sub items. BaseQuickAdapter.expandAll() puts the sub items of every collapsed
 * item into the adapter's data right after it and marks it expanded.
 */
public abstract class AbstractExpandableItem<T> {

    private boolean expanded;
    private List<T> subItems;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<T> getSubItems() {
        return subItems;
    }

    public void addSubItem(T subItem) {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(subItem);
    }
}
