/*
 * Keeps delegates in insertion order, and that order fixes both the view-type numbers and which
 * delegate wins.
 */
package com.elrerel.lib.module.adapter.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The row kinds of a list adapter; a row's view type is the index of the first kind that claims
 * its item.
 */
public class ItemViewDelegateManager<T, D extends ItemViewDelegateManager.ItemType<T>> {

    /** What a row kind tells about itself, for ListView and RecyclerView rows alike. */
    public interface ItemType<T> {
        int getItemViewLayoutId();

        boolean isForViewType(T item, int position);
    }

    private final List<D> delegates = new ArrayList<>();

    public void add(D delegate) {
        delegates.add(delegate);
    }

    public int size() {
        return delegates.size();
    }

    /**
     * The view type is a list index, so only values from 0 to size() - 1 are valid.
     */
    public D get(int viewType) {
        return delegates.get(viewType);
    }

    /**
     * Checks delegates in order and returns the first match, so if both A and B in [A, B] claim an
     * item, its type is 0; an item no delegate claims throws.
     */
    public int viewTypeOf(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("no ItemViewDelegate for position " + position);
    }
}
