/*
 * Holds a textual address with city and province, plus a latitude/longitude pair, each readable
 * and writable through plain accessors.
 */
package com.elrerel.lib.module.bean.common;

public class CommonLocation {
    private String address;
    private String city;
    /**
     * Coordinates are boxed Double values, so null marks a missing value; assigning a null
     * getLogLatitude() result to a double throws NullPointerException.
     */
    private Double logLatitude;
    private Double logLongitude;
    private String province;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public Double getLogLatitude() {
        return logLatitude;
    }

    public Double getLogLongitude() {
        return logLongitude;
    }

    public String getProvince() {
        return province;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLogLatitude(Double logLatitude) {
        this.logLatitude = logLatitude;
    }

    public void setLogLongitude(Double logLongitude) {
        this.logLongitude = logLongitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
