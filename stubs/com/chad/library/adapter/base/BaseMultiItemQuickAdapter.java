// Stand-in for BaseRecyclerViewAdapterHelper 2.x (BaseMultiItemQuickAdapter), written from this app's callers; not the library's code.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * An adapter whose items choose their layout: each item's getItemType() is its view type, and
 * addItemType tells which layout a type uses.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
