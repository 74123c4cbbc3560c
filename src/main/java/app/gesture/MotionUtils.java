/*
 * Extracts the pointer index from a raw MotionEvent action value.
 */
package app.gesture;

import android.view.MotionEvent;

public final class MotionUtils {

    /**
     * The index of the pointer that went down or up, taken from a POINTER_DOWN or POINTER_UP action.
     */
    public static int getActionIndex(int action) {
        // Masks the index bits and shifts them down; for example, 0x0105 (POINTER_DOWN for index
        // 1) gives 1.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
