/*
 * Holds six text fields that describe the host media app (name, package, version name, channel)
 * and the SDK (version name, channel). Each field sits behind a plain getter and setter, with no
 * validation and no derived values.
 */
package com.elrerel.lib.module.bean.common;

public class CommonAppInfo {
    /**
     * Every field starts as null and stays null until its setter runs. No method converts a value
     * or fills in a default, so callers must set each value they later read.
     */
    private String mediaAppName;
    private String mediaPackageName;
    private String mediaAppVersionName;
    private String mediaAppChannel;
    private String sdkVersionName;
    private String sdkChannel;

    public String getMediaAppChannel() {
        return mediaAppChannel;
    }

    public String getMediaAppName() {
        return mediaAppName;
    }

    public String getMediaAppVersionName() {
        return mediaAppVersionName;
    }

    public String getMediaPackageName() {
        return mediaPackageName;
    }

    public String getSdkChannel() {
        return sdkChannel;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public void setMediaAppChannel(String mediaAppChannel) {
        this.mediaAppChannel = mediaAppChannel;
    }

    public void setMediaAppName(String mediaAppName) {
        this.mediaAppName = mediaAppName;
    }

    public void setMediaAppVersionName(String mediaAppVersionName) {
        this.mediaAppVersionName = mediaAppVersionName;
    }

    public void setMediaPackageName(String mediaPackageName) {
        this.mediaPackageName = mediaPackageName;
    }

    public void setSdkChannel(String sdkChannel) {
        this.sdkChannel = sdkChannel;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }
}
