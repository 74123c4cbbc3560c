/*
 * A callback that receives a scale factor and the x and y of the scaling focus point.
 */
package com.elrerel.lib.widgets.photo;

/**
 * 图片缩放事件监听器
 */
public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
