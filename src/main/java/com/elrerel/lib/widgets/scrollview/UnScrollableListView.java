/*
 * Overrides only how the height is measured, so the list reports the height of all its rows and
 * leaves scrolling to the parent.
 */
package com.elrerel.lib.widgets.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List that measures all its rows, for use inside a scrolling parent.
 */
public class UnScrollableListView extends ListView {

    public UnScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can hold lets ListView measure every row instead of
        // filling a fixed height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
