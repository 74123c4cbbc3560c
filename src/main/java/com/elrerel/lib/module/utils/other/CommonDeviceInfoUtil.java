/*
 * Fills the two beans the task pages ask for. CommonAppInfo gets the host app's name, package,
 * version and channel from CommonSystemInfoUtils. CommonDeviceInfo gets Build fields, the device
 * ids, the OAID from the account singleton, the user agent and the screen size from the shared
 * context.
 */
package com.elrerel.lib.module.utils.other;

import android.os.Build;

import com.elrerel.lib.module.bean.common.CommonAppInfo;
import com.elrerel.lib.module.bean.common.CommonDeviceInfo;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.utils.CommonAccountUtil;

/**
 * The host app and the device, as the task pages ask for them.
 */
public class CommonDeviceInfoUtil {

    public static CommonAppInfo buildAppInfo() {
        CommonAppInfo info = new CommonAppInfo();
        info.setMediaAppName(CommonSystemInfoUtils.getAppName());
        info.setMediaPackageName(CommonSystemInfoUtils.getPackageName());
        info.setMediaAppVersionName(CommonSystemInfoUtils.getAppVersionName());
        info.setMediaAppChannel(CommonSystemInfoUtils.getAppSource(ElreRelConfig.getContext(), "UMENG_CHANNEL"));
        return info;
    }

    /**
     * Declared to return Object, so callers reach the bean's fields only through a cast or a
     * serializer.
     */
    public static Object builtDeviceInfo() {
        CommonDeviceInfo info = new CommonDeviceInfo();
        info.setPlatform("android");
        info.setBrand(Build.BRAND);
        info.setModel(Build.MODEL);
        info.setManufacturer(Build.MANUFACTURER);
        info.setOsVersion(Build.VERSION.RELEASE);
        info.setAndroidOsVersion(String.valueOf(Build.VERSION.SDK_INT));
        info.setAndroidId(CommonDeviceId.id());
        // Hashes the value just stored as androidId, so the id and its MD5 always describe the
        // same text.
        info.setAndroidIdMd5(CommonMD5Util.string2MD5(info.getAndroidId()));
        // Equals androidId whenever the system gives one; otherwise it is the UUID kept in
        // preferences.
        info.setUniqueId(CommonDeviceId.getUniqueId());
        info.setOaId(CommonAccountUtil.getInstance().getOaid());
        info.setUserAgent(CommonSystemInfoUtils.getUserAgent());
        // Without a context the screen width and height keep the bean's default values.
        if (ElreRelConfig.getContext() != null) {
            info.setScreenWidth(ElreRelConfig.getContext().getResources().getDisplayMetrics().widthPixels);
            info.setScreenHeight(ElreRelConfig.getContext().getResources().getDisplayMetrics().heightPixels);
        }
        return info;
    }
}
