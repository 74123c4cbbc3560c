/*
 * A single-method callback that is handed a RectF when the image matrix changes.
 */
package com.elrerel.lib.widgets.photo;

import android.graphics.RectF;

/**
 * 图片矩阵变化监听器
 */
public interface OnMatrixChangedListener {

    void onMatrixChanged(RectF rect);
}
