/*
 * Carries a user's registration state for a task: before and after tips, a step text, a service
 * tip, a registered flag, parameter strings, a device id and a CommonButtonBean. Each field has a
 * plain getter and setter, and parsing goes through the JsonResponseParser named in @HttpResponse.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * user info
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TaskUserInfo {

    private String registerStep;
    private String registerBeforeTip;
    private String registerAfterTip;
    private String serviceTip;
    /**
     * A primitive boolean, so it reads false until set rather than null.
     */
    private boolean registered;
    /**
     * Stored and returned by reference without a copy, so callers share this list with the object.
     */
    private List<String> registeredParams;

    private String deviceId;
    /**
     * Null until set; getButtonInfo returns it as is, so callers need a null check before reading
     * the button.
     */
    private CommonButtonBean buttonInfo;

    public CommonButtonBean getButtonInfo() {
        return buttonInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRegisterAfterTip() {
        return registerAfterTip;
    }

    public String getRegisterBeforeTip() {
        return registerBeforeTip;
    }

    public String getRegisterStep() {
        return registerStep;
    }

    public List<String> getRegisteredParams() {
        return registeredParams;
    }

    public String getServiceTip() {
        return serviceTip;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setButtonInfo(CommonButtonBean buttonInfo) {
        this.buttonInfo = buttonInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRegisterAfterTip(String registerAfterTip) {
        this.registerAfterTip = registerAfterTip;
    }

    public void setRegisterBeforeTip(String registerBeforeTip) {
        this.registerBeforeTip = registerBeforeTip;
    }

    public void setRegisterStep(String registerStep) {
        this.registerStep = registerStep;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void setRegisteredParams(List<String> registeredParams) {
        this.registeredParams = registeredParams;
    }

    public void setServiceTip(String serviceTip) {
        this.serviceTip = serviceTip;
    }
}
