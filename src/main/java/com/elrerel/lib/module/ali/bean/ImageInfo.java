/*
 * Records one picked screenshot from the device through to its upload: its local path and name,
 * size and dimensions, MD5 and times, and the key and URL it gets once uploaded.
 */
package com.elrerel.lib.module.ali.bean;

import java.io.Serializable;

/**
 * A picked screenshot: where it is, what it is, and where it went once uploaded.
 */
public class ImageInfo implements Serializable {
    public String key;
    public String imagePath;
    public String imageUrl;
    public String fileMd5;
    public String fileName;
    public String modifyTime;
    public String savePathTime;
    public int width;
    public int height;
    public long size;
}
