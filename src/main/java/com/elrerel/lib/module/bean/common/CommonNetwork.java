/*
 * Carries network details: connection type and operator type as ints, the IP address, and the
 * cellular location area code, code and id as strings.
 */
package com.elrerel.lib.module.bean.common;

public class CommonNetwork {
    /**
     * The int fields default to 0, so an unset connectionType or operatorType cannot be told apart
     * from a real value of 0; the String fields stay null until set.
     */
    private int connectionType;
    private String ip;
    private int operatorType;
    private String cellularLocationAreaCode;
    private String cellularCode;
    private String cellularId;

    public String getCellularCode() {
        return cellularCode;
    }

    public String getCellularId() {
        return cellularId;
    }

    public String getCellularLocationAreaCode() {
        return cellularLocationAreaCode;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public String getIp() {
        return ip;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public void setCellularCode(String cellularCode) {
        this.cellularCode = cellularCode;
    }

    public void setCellularId(String cellularId) {
        this.cellularId = cellularId;
    }

    public void setCellularLocationAreaCode(String cellularLocationAreaCode) {
        this.cellularLocationAreaCode = cellularLocationAreaCode;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }


}
