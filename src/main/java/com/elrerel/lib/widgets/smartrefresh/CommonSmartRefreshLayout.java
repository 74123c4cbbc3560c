/*
 * Adds no behaviour to SmartRefreshLayout and offers only the two-argument constructor that layout
 * inflation uses.
 */
package com.elrerel.lib.widgets.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The lists' pull-to-refresh and load-more container; its default header and footer are set once
 * by module.refresh.CommonRefreshHelper.init.
 */
public class CommonSmartRefreshLayout extends SmartRefreshLayout {

    public CommonSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
