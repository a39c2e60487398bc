// Stand-in for BaseRecyclerViewAdapterHelper 2.x (MultiItemEntity), written from this app's callers; not the library's code.
package com.chad.library.adapter.base.entity;

/** An item of a BaseMultiItemQuickAdapter; its item type is its view type. */
public interface MultiItemEntity {
    int getItemType();
}
