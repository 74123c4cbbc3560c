/*
 * One row kind for MultiItemTypeAdapter: ItemType supplies the row's layout and decides which
 * items it takes, and convert fills a holder with one item.
 */
package com.elrerel.lib.module.adapter.recyclerview.base;

import com.elrerel.lib.module.adapter.base.ItemViewDelegateManager;

/**
 * One kind of RecyclerView row: its layout, which items it shows, and how.
 */
public interface ItemViewDelegate<T> extends ItemViewDelegateManager.ItemType<T> {

    void convert(ViewHolder holder, T t, int position);
}
