/*
 * Two string fields stored as given: the device id has a getter and a setter, while the image id
 * has only a setter.
 */
package com.torravio.app.task.jtrw.bean;

/** The device id kept in preferences and on storage, with the album's picture ids. */
public class DeviceDexInfo {
    private String deviceId;
    private String imageId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
