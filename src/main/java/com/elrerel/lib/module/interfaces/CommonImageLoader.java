/*
 * Image loading contract: load from a URL string, or from a resource id plus a defaultRes
 * resource.
 */
package com.elrerel.lib.module.interfaces;

import android.widget.ImageView;

public interface CommonImageLoader {
    void loadImage(String url, ImageView imageView);
    void loadImage(int resId, ImageView imageView, int defaultRes);
}
