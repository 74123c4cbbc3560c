/*
 * Builds the submitted form of one uploaded image: buildData maps an ImageInfo onto a step key, a
 * picture URL and a RefInfo of file metadata.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.ali.bean.ImageInfo;

public class CommitImageInfo {

    public String step;
    public String picture;
    public RefInfo refInfo;

    /**
     * Copies key into step and imageUrl into picture, then width, height, size, MD5, name and
     * modify time into a new RefInfo; countDownSeconds stays 0, and a null imageInfo throws
     * NullPointerException.
     */
    public static CommitImageInfo buildData(ImageInfo imageInfo) {
        CommitImageInfo info = new CommitImageInfo();
        info.step = imageInfo.key;
        info.picture = imageInfo.imageUrl;
        info.refInfo = new RefInfo();
        info.refInfo.width = imageInfo.width;
        info.refInfo.height = imageInfo.height;
        info.refInfo.fileSize = imageInfo.size;
        info.refInfo.fileMd5 = imageInfo.fileMd5;
        info.refInfo.fileName = imageInfo.fileName;
        info.refInfo.modifyTime = imageInfo.modifyTime;
        return info;
    }

    public static class RefInfo {
        public int width;
        public int height;
        public long fileSize;
        public long countDownSeconds;
        public String fileMd5;
        public String fileName;
        public String modifyTime;
    }

}
