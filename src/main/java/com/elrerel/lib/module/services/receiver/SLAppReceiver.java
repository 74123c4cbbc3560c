/*
 * Handles package broadcasts. For an added package it records the install through CommonApkUtils,
 * looks up the app name and passes both to the shared install listener kept in SLReceiverUtil. For
 * a removed package it reports the removal through CommonRequest, but only if
 * putUnInstallPackageName registered that package beforehand, and then forgets it. A registration
 * therefore serves a single removal.
 */
package com.elrerel.lib.module.services.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.elrerel.lib.module.request.CommonRequest;
import com.elrerel.lib.module.utils.other.CommonApkUtils;

import java.util.HashMap;

public class SLAppReceiver extends BroadcastReceiver {

    /**
     * Used as a set of packages whose removal should be reported; the first removal broadcast for
     * a package consumes its entry.
     */
    private static HashMap<String, String> unInstallInfoMap = new HashMap<String, String>();

    /**
     * 记录卸载主包名
     */
    public static void putUnInstallPackageName(String packageName) {
        if (unInstallInfoMap.containsKey(packageName) == false) {
            unInstallInfoMap.put(packageName, packageName);
        }
    }

    public SLAppInstallListener getAppInstallListener() {
        return SLReceiverUtil.tempInstallListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("apk action :", "" + intent.getAction());
        // Package broadcasts carry a package: URI, so anything without data is ignored.
        if (intent.getData() == null) {
            return;
        }
        if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent.getAction())) {
            // For a package: URI the scheme-specific part is the bare package name.
            String packageName = intent.getData().getSchemeSpecificPart();

            CommonApkUtils.apkInstallFrom(context, packageName.toString(), true, false);
            String appName = CommonApkUtils.getAppNameByPackageName(context, packageName);
            // The listener is read from SLReceiverUtil.tempInstallListener on every call, so it is
            // null until registerInstallReceiver has run and after all pending installs finish.
            if (getAppInstallListener() != null) {
                getAppInstallListener().packageInstallComplete(packageName, appName);
            }

        } else if (TextUtils.equals(Intent.ACTION_PACKAGE_REMOVED, intent.getAction())) {
            String packageName = intent.getData().getSchemeSpecificPart();
            if (unInstallInfoMap.containsKey(packageName)) {
                unInstallInfoMap.remove(packageName);
                CommonRequest.requestPackageAction(packageName, Intent.ACTION_PACKAGE_REMOVED, null);
            }
        }
    }
}
