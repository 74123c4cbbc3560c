/*
 * Caches child lookups by id in a SparseArray, so each findViewById runs once per row view.
 */
package com.elrerel.lib.module.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * A row's view, and its child views found once by id.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A missing id gives null, and because null is also what an absent entry returns, such
            // an id is looked up again on every call. A wrong type parameter fails with
            // ClassCastException at the caller.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
