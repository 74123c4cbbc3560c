/*
 * A RecyclerView row delegate that claims CommonListEmptyBean items and binds them to the
 * empty-list layout. When the bean leaves the text or the colour empty, it falls back to a string
 * resource and a transparent background.
 */
package com.elrerel.lib.adapter.delegate_rv;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.adapter.recyclerview.base.ItemViewDelegate;
import com.elrerel.lib.module.adapter.recyclerview.base.ViewHolder;
import com.elrerel.lib.module.bean.common.list.CommonListEmptyBean;

/**
 * The placeholder row of an empty list: its text, background colour and an optional view below.
 */
public class CommonEmptyDelegate implements ItemViewDelegate<Object> {
    private final Context context;

    public CommonEmptyDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.rt_layout_list_empty;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof CommonListEmptyBean;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        CommonListEmptyBean bean = (CommonListEmptyBean) item;
        TextView title = holder.getView(R.id.title_tv);
        title.setText(TextUtils.isEmpty(bean.title) ? context.getString(R.string.rt_list_empty) : bean.title);
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on a string it cannot read.
        holder.getConvertView().setBackgroundColor(TextUtils.isEmpty(bean.backgroundColor) ? Color.TRANSPARENT : Color.parseColor(bean.backgroundColor));
        FrameLayout bottomLayout = holder.getView(R.id.bottomLayout);
        // The container is cleared first because rows are recycled; a previous bean's bottom view
        // would otherwise stay.
        bottomLayout.removeAllViews();
        View bottomView = bean.bottomView;
        if (bottomView != null) {
            // A view can have only one parent, and addView throws IllegalStateException otherwise.
            // Detaching it first lets the same bean be bound again in another row.
            if (bottomView.getParent() != null) {
                ((ViewGroup) bottomView.getParent()).removeView(bottomView);
            }
            bottomLayout.addView(bottomView);
        }
    }
}
