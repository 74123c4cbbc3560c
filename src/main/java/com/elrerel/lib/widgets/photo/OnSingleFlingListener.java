/*
 * A fling callback that is given both motion events and the x and y velocities, and returns a
 * boolean.
 */
package com.elrerel.lib.widgets.photo;

import android.view.MotionEvent;

/**
 * 单点Fling监听器
 */
public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
