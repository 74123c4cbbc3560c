/*
 * Decides on each touch event whether the scrolling parent may take the gesture.
 */
package com.elrerel.lib.widgets.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Multi-line input inside a scrolling parent: while its own text can scroll, it keeps the touch
 * from the parent.
 */
public class ScrollEditText extends EditText {

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Direction 1 is downward and -1 is upward; if either is true, the text overflows the box.
        boolean canScroll = canScrollVertically(1) || canScrollVertically(-1);
        int action = event.getActionMasked();
        // Up and cancel hand the touch back, so the flag on the parent does not outlast the
        // gesture.
        getParent().requestDisallowInterceptTouchEvent(canScroll && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return super.onTouchEvent(event);
    }
}
