/*
 * Shows a list of items as RecyclerView rows, each drawn by one of several added delegates.
 * getItemViewType asks the delegate manager which type an item has. RecyclerView hands that type
 * to onCreateViewHolder, which inflates that delegate's layout. onBindViewHolder then reads the
 * type back from the holder so the same delegate fills the row.
 */
package com.elrerel.lib.module.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrerel.lib.module.adapter.base.ItemViewDelegateManager;
import com.elrerel.lib.module.adapter.recyclerview.base.ItemViewDelegate;
import com.elrerel.lib.module.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter whose rows each take the first delegate that claims their item.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    private final ItemViewDelegateManager<T, ItemViewDelegate<T>> delegates = new ItemViewDelegateManager<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Returns the adapter so several delegates can be added in one chain.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        return delegates.viewTypeOf(mDatas.get(position), position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(delegates.get(viewType).getItemViewLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Uses the holder's stored view type rather than working it out again, so binding goes to
        // the delegate whose layout the holder was inflated with.
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty one.
        return mDatas == null ? 0 : mDatas.size();
    }
}
