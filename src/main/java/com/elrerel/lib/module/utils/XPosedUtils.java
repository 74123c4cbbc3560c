/*
 * Detects whether the Xposed installer package is present by looking it up among installed
 * packages. isInstallXposed calls getAppVersionName and counts any non-empty version name as
 * installed.
 */
package com.elrerel.lib.module.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Description: Xposed安装检测
 */
public class XPosedUtils {

    public final static String PACKAGE_NAME_XPOSED = "de.robv.android.xposed.installer";


    /**
     * 读取应用程序版本号
     *
     * @param context The Context for Versionname
     * @param packageName 需要检测的应用程序包名
     * @return versionName 正常时返回版本号, 错误时返回空值
     */
    public static String getAppVersionName(Context context, String packageName) {
        // A null context or an empty package name returns the empty string without asking the
        // system.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return "";
        }
        String versionName = "";
        try {
            //获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // Scans every package the system returns with flags 0, which covers only packages
            // visible to this app. Any exception is logged and the empty string is returned.
            List<PackageInfo> packList = packageManager.getInstalledPackages(0);
            for (PackageInfo packInfo : packList) {
                if (packInfo.packageName.equals(packageName)) {
                    // A matching package may have a null versionName. isInstallXposed treats that
                    // as not installed, because TextUtils.isEmpty covers null as well as empty.
                    versionName = packInfo.versionName;
                    return versionName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 判断Xposed是否已安装
     * @param context
     * @return
     */
    public static boolean isInstallXposed(Context context){
        String versionName = getAppVersionName(context, PACKAGE_NAME_XPOSED);
        if (TextUtils.isEmpty(versionName)){
            return false;
        }
        return true;
    }
}
