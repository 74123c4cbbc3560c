/*
 * Builds the device-description maps that request code attaches to network calls. One map holds
 * four device checks (SIM present, debug status, root, developer options); the other holds device
 * identifiers and build properties. The check map is computed once and then reused, while the
 * identifier map is rebuilt on every call.
 */
package com.elrerel.lib.module.request;

import android.os.Build;

import com.elrerel.lib.module.utils.other.CommonDeviceId;
import com.elrerel.lib.module.utils.other.CommonMapUtil;
import com.elrerel.lib.module.utils.other.CommonRootUtil;
import com.elrerel.lib.module.utils.other.CommonSystemInfoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共的请求网络request参数
 * */
public class CommonApiParamContact {
	
	/**
	 * Shared by all callers of antiFraudData. It is rebuilt whenever it is null or empty.
	 */
	private static Map<Object, Object> antiFraudDataParams;

	/**
	 * 主要是参数检测的
	 * */
    public static Map<Object, Object> antiFraudData() {
    	if (antiFraudDataParams == null || antiFraudDataParams.isEmpty()) {
    		antiFraudDataParams = CommonMapUtil.build(
                        "simExist", CommonSystemInfoUtils.hasSimCard(),
                        "debugOpen", CommonSystemInfoUtils.checkUserDeviceStatus(),
                        "root", CommonRootUtil.isDeviceRooted(),
                        "developmentOpen",CommonSystemInfoUtils.checkDevelopmentStatus());
    	}
    	return antiFraudDataParams;
    }
    
    public static Map<Object,Object> deviceExtra(){
        // A new map is made on each call, so the identifiers and build values are read again every
        // time.
        Map<Object, Object> params = new HashMap<>();
        params.put("androidId", CommonDeviceId.id());
        params.put("brand", Build.BRAND);
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("root", CommonRootUtil.isDeviceRooted());
        params.put("imei", CommonSystemInfoUtils.getEmptyIMEI());
        params.put("model", Build.MODEL);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("macAddress", CommonSystemInfoUtils.getMacAddress());
        params.put("androidOsVersion", Build.VERSION.SDK_INT);
        return params;
    }
}
