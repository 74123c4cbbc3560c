/*
 * Progress callback that receives a string-keyed map of selected photos plus a current and a total
 * image count.
 */
package com.elrerel.lib.module.interfaces;

import java.util.Map;

public interface ImageSelectedListener {
    void progress(Map<String,Object> selectedPhotos, int currentImgSize, int allImgSize);
}
