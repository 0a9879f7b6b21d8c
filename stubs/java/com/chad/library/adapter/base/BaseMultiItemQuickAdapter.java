// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseMultiItemQuickAdapter (the library is served by no
// registry): a BaseQuickAdapter whose items name their view type, each type with its own layout.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int itemViewType(int index) {
        return getItem(index).getItemType();
    }

    @Override
    int itemLayout(int viewType) {
        // An unregistered type gives layout 0 here, -404 in the library; inflating either fails.
        return layouts.get(viewType);
    }
}
