/*
 * A callback that is given the tapped ImageView and the tap's x and y as floats.
 */
package com.elrerel.lib.widgets.photo;

import android.widget.ImageView;

/**
 * 图片点击事件监听器
 */
public interface OnPhotoTapListener {

    public void onPhotoTap(ImageView view, float x, float y);
}
