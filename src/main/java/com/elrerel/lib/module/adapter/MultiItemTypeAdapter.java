/*
 * A BaseAdapter that hands each row to a delegate chosen by ItemViewDelegateManager.
 * getItemViewType asks the manager for the first matching delegate's index, and getView inflates
 * that delegate's layout on first use and reuses the tagged ViewHolder afterwards. ListView reads
 * the type count when the adapter is set, so all delegates should be added before that.
 */
package com.elrerel.lib.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrerel.lib.module.adapter.base.ItemViewDelegate;
import com.elrerel.lib.module.adapter.base.ItemViewDelegateManager;

import java.util.List;

/**
 * A ListView adapter whose rows each take the first delegate that claims their item.
 */
public class MultiItemTypeAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final ItemViewDelegateManager<T, ItemViewDelegate<T>> delegates = new ItemViewDelegateManager<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getViewTypeCount() {
        // At least 1 because ListView rejects a view-type count below 1, even before any delegate
        // is added.
        return Math.max(1, delegates.size());
    }

    @Override
    public int getItemViewType(int position) {
        return delegates.viewTypeOf(mDatas.get(position), position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getItemViewType do no such check, so they rely
        // on positions below getCount.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewDelegate<T> delegate = delegates.get(getItemViewType(position));
        ViewHolder holder;
        // ListView only hands back a convertView of the same view type, so its tagged holder
        // matches this delegate's layout.
        if (convertView == null) {
            holder = new ViewHolder(LayoutInflater.from(mContext).inflate(delegate.getItemViewLayoutId(), parent, false));
            holder.getConvertView().setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        delegate.convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
