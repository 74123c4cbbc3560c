/*
 * Claims CommonListEndBean items and shows their title, or the rt_list_end string when the title
 * is empty.
 */
package com.elrerel.lib.adapter.delegate_rv;

import android.text.TextUtils;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.adapter.recyclerview.base.ItemViewDelegate;
import com.elrerel.lib.module.adapter.recyclerview.base.ViewHolder;
import com.elrerel.lib.module.bean.common.list.CommonListEndBean;

/**
 * The "no more" row closing a list.
 */
public class CommonEndDelegate implements ItemViewDelegate<Object> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.rt_layout_list_end;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof CommonListEndBean;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        // The cast requires the layout's root itself to be a TextView, since no child is looked
        // up. The context comes from the row view because this delegate holds none.
        String title = ((CommonListEndBean) item).title;
        ((TextView) holder.getConvertView()).setText(TextUtils.isEmpty(title) ? holder.getConvertView().getContext().getString(R.string.rt_list_end) : title);
    }
}
