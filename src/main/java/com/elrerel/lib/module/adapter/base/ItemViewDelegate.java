/*
 * Adds the binding step to ItemType: convert fills a ViewHolder from one item at its position.
 */
package com.elrerel.lib.module.adapter.base;

import com.elrerel.lib.module.adapter.ViewHolder;

/**
 * One kind of list row: its layout, which items it shows, and how.
 */
public interface ItemViewDelegate<T> extends ItemViewDelegateManager.ItemType<T> {

    void convert(ViewHolder holder, T t, int position);
}
