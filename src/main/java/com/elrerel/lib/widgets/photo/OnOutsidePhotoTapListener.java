/*
 * A single-method callback that is handed the ImageView whose outside area was tapped.
 */
package com.elrerel.lib.widgets.photo;

import android.widget.ImageView;

/**
 * 图片外部点击事件监听器
 */
public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);
}
