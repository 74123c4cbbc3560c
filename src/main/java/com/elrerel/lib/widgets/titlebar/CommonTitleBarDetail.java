/*
 * Adds three right-hand buttons to CommonTitleBar in this order: a collect icon, then the customer
 * service and more text buttons. setTitleColor is overridden so the text buttons follow the title
 * colour.
 */
package com.elrerel.lib.widgets.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrerel.lib.R;

/**
 * The task detail pages' title bar: collect, customer service and more buttons on the right.
 */
public class CommonTitleBarDetail extends CommonTitleBar {
    private final ImageView collectView;
    private final TextView serviceView;
    private final TextView moreView;

    public CommonTitleBarDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        collectView = (ImageView) addRight(new ImageView(context));
        serviceView = (TextView) addRight(textButton("客服"));
        moreView = (TextView) addRight(textButton("更多"));
        // Replaces the params addRight gave, making the icon a 44 dp square while it keeps its 10
        // dp padding.
        collectView.setLayoutParams(new LayoutParams(dp(44), dp(44)));
        // A fixed resource id lets the collect icon be found by id from outside the bar.
        collectView.setId(R.id.rt_title_collect);
    }

    @Override
    public void setTitleColor(int color) {
        super.setTitleColor(color);
        serviceView.setTextColor(color);
        moreView.setTextColor(color);
    }

    public void setRightCollectImageResource(int resId) {
        collectView.setImageResource(resId);
    }

    public void setRightCollectOnClickListener(OnClickListener listener) {
        collectView.setOnClickListener(listener);
    }

    public void setRightServiceOnClickListener(OnClickListener listener) {
        serviceView.setOnClickListener(listener);
    }

    public void setRightMoreOnClickListener(OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }
}
