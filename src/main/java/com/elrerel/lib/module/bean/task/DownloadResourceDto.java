/*
 * Plain holder for a downloadable resource set: a description, a count and a list of image URLs,
 * reached only through getters and setters.
 */
package com.elrerel.lib.module.bean.task;

import java.util.List;

public class DownloadResourceDto {

    private String resourceDesc;
    /**
     * Stored independently, so nothing here keeps it equal to the size of imageUrlList, and that
     * list may be null until it is set.
     */
    private int resourceNum;
    private List<String> imageUrlList;

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public String getResourceDesc() {
        return resourceDesc;
    }

    public int getResourceNum() {
        return resourceNum;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public void setResourceDesc(String resourceDesc) {
        this.resourceDesc = resourceDesc;
    }

    public void setResourceNum(int resourceNum) {
        this.resourceNum = resourceNum;
    }

}
