/*
 * Upload result callback: success receives a list of ImageInfo, failure receives nothing.
 */
package com.elrerel.lib.module.interfaces;

import com.elrerel.lib.module.ali.bean.ImageInfo;

import java.util.List;

public interface ImageUploadListener {
    void onSuccess(List<ImageInfo> imageInfos);
    void onFailure();
}
