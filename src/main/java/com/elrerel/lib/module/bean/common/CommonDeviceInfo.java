/*
 * Collects device facts: hardware (manufacturer, model, brand), identifiers such as androidId,
 * imei, oaId and the IMEI list, OS versions, the user agent, screen size and a free-form extra
 * string. Most accessors appear before the field declarations, but each getter and setter only
 * reads or writes its own field. Nothing here gathers the values from the device or links one
 * field to another.
 */
package com.elrerel.lib.module.bean.common;

import java.util.List;

public class CommonDeviceInfo {
    private String manufacturer;
    /**
     * Stored by reference: setImeiList keeps the list it is given and getImeiList returns that
     * same object, so changes made through either reference show up in this bean.
     */
    private List<String> imeiList;

    public String getAndroidId() {
        return androidId;
    }

    public String getAndroidIdMd5() {
        return androidIdMd5;
    }

    public String getAndroidOsVersion() {
        return androidOsVersion;
    }

    public String getBrand() {
        return brand;
    }

    public String getExtra() {
        return extra;
    }

    public String getIdfv() {
        return idfv;
    }

    public String getImei() {
        return imei;
    }

    public List getImeiList() {
        return imeiList;
    }

    public String getImeiMd5() {
        return imeiMd5;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOaId() {
        return oaId;
    }

    public String getOpenudid() {
        return openudid;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Returns the stored int directly, with no scaling or orientation handling; after
     * setScreenHeight(1920), this getter returns 1920.
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getSdkUniqueDeviceId() {
        return sdkUniqueDeviceId;
    }

    public String getSelfOsName() {
        return selfOsName;
    }

    public String getSn() {
        return sn;
    }

    public String getUdid() {
        return udid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setAndroidIdMd5(String androidIdMd5) {
        this.androidIdMd5 = androidIdMd5;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAndroidOsVersion(String androidOsVersion) {
        this.androidOsVersion = androidOsVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIdfv(String idfv) {
        this.idfv = idfv;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImeiList(List imeiList) {
        this.imeiList = imeiList;
    }

    public void setImeiMd5(String imeiMd5) {
        this.imeiMd5 = imeiMd5;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }

    public void setOpenudid(String openudid) {
        this.openudid = openudid;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setSdkUniqueDeviceId(String sdkUniqueDeviceId) {
        this.sdkUniqueDeviceId = sdkUniqueDeviceId;
    }

    public void setSelfOsName(String selfOsName) {
        this.selfOsName = selfOsName;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Fields declared after the accessors are still ordinary instance fields; Java resolves the
     * getters' references regardless of declaration order.
     */
    private String model;
    private String brand;
    private String macAddress;
    private String uniqueId;
    private String sdkUniqueDeviceId;
    private String openudid;
    private String oaId;
    private String platform;
    private String udid;
    private String selfOsName;
    private String idfv;
    private String userAgent;
    private String sn;
    private String osVersion;
    private String androidOsVersion;
    private String androidId;
    /**
     * androidIdMd5 and imeiMd5 are stored as given, next to their raw values. No method here
     * computes a hash, so whoever fills the bean must keep each pair consistent.
     */
    private String androidIdMd5;
    private String imei;
    private String imeiMd5;
    /**
     * Screen dimensions are primitive ints, so an unset size reads as 0 rather than null, unlike
     * the String fields, which stay null until set.
     */
    private int screenWidth;
    private int screenHeight;
    private String extra;

}
