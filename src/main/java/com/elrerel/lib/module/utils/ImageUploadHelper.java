/*
 * Uploads the ImageInfo values found in a map through AliUploadHelper and hands the result to an
 * ImageUploadListener. The constructor stores the map and the listener. start collects the images,
 * blanks their URLs and begins the asynchronous upload. Its success and failure are passed on to
 * the listener, while its start and completion events do nothing beyond their defaults.
 */
package com.elrerel.lib.module.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.elrerel.lib.module.ali.AliUploadHelper;
import com.elrerel.lib.module.ali.bean.ImageInfo;
import com.elrerel.lib.module.interfaces.ImageUploadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description: 通过 AliUploadHelper 上传图片
 */

public class ImageUploadHelper {
    /**
     * Values may be of any type. Only ImageInfo instances are uploaded and all others are ignored.
     */
    private Map<String, Object> images;
    private ImageUploadListener imageUploadListener;



    public ImageUploadHelper(@NonNull Map<String, Object> images, ImageUploadListener imageUploadListener) {
        this.images = images;
        this.imageUploadListener = imageUploadListener;
    }

    public void start(Context context){
        List<ImageInfo> insideImages = new ArrayList<>();
        Set<Map.Entry<String, Object>> entries = images.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            Object value = entry.getValue();
            // Entries are visited in the map's own iteration order, which fixes the order of the
            // list given to the uploader.
            if (null != value && value instanceof ImageInfo){
                ImageInfo imageInfo = (ImageInfo) value;
                // The URL is blanked on the caller's own ImageInfo object, so the map sees this
                // change too.
                imageInfo.imageUrl = "";
                insideImages.add(imageInfo);
            }
        }
        AliUploadHelper.getInstance().asyncPutImages(context, insideImages, new AliUploadHelper.ICallBack<List<ImageInfo>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(List<ImageInfo> imageInfos) {
                super.onSuccess(imageInfos);
                // With a null listener the result is dropped without notice.
                if (null != imageUploadListener) {
                    imageUploadListener.onSuccess(imageInfos);
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                if (null != imageUploadListener) {
                    imageUploadListener.onFailure();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });
    }



}
