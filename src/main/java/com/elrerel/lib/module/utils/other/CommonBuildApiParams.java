/*
 * Builds the map the task API receives about one app: its package name, whether it is installed,
 * and, when it is, its version and install times from the package manager.
 */
package com.elrerel.lib.module.utils.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;

/**
 * Request parameters the task API asks of the device.
 */
public class CommonBuildApiParams {

    /**
     * How the device stands to a task's app: whether it is installed, and which version since when.
     */
    public static Object buildRelationInfo(Context context, String packageName) {
        // Starts with installed=false, so a null context, an empty name or an uninstalled package
        // all return a map with just these two keys.
        Map<Object, Object> relation = CommonMapUtil.build("packageName", packageName, "installed", false);
        if (context == null || packageName == null || packageName.isEmpty()) {
            return relation;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // The call's return value is discarded, so these keys reach the caller only through
            // relation itself.
            CommonMapUtil.build(relation, "installed", true, "versionName", info.versionName,
                    "versionCode", info.versionCode, "firstInstallTime", info.firstInstallTime,
                    "lastUpdateTime", info.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        return relation;
    }
}
