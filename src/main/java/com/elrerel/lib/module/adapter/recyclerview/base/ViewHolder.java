/*
 * Wraps a RecyclerView row so delegates can reach its child views through getView. Each lookup is
 * passed to an adapter ViewHolder built once, in the constructor, on the same item view.
 */
package com.elrerel.lib.module.adapter.recyclerview.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView row, finding its child views once by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final com.elrerel.lib.module.adapter.ViewHolder views;

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
        views = new com.elrerel.lib.module.adapter.ViewHolder(itemView);
    }

    public <T extends View> T getView(int viewId) {
        return views.getView(viewId);
    }

    public View getConvertView() {
        return itemView;
    }
}
