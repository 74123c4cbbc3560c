/*
 * Wraps the package manager and activity intents around the apps a task asks the user to install,
 * open or remove. The permission checks decide whether storage or location work may go ahead.
 * installAPK registers an install receiver keyed by package name and APK path, and only then
 * starts the system installer. Methods that take no Context read the shared one from
 * ElreRelConfig. When that context is not set yet, they return false or do nothing.
 */
package com.elrerel.lib.module.utils.other;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.services.download.SLNotificationHelper;
import com.elrerel.lib.module.services.receiver.SLAppInstallListener;
import com.elrerel.lib.module.services.receiver.SLReceiverUtil;

import java.io.File;

/**
 * Installing, removing and opening task apps, and the permissions that needs.
 */
public class CommonApkUtils {

    /**
     * True on API 23 and above, where dangerous permissions are granted at run time rather than at
     * install.
     */
    public static boolean verCodeThanM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True when shared storage can't be written yet (before Android 10 it needs the permission).
     */
    public static boolean lacksPermissions(Context context) {
        // From API 29 on this is always false, so callers never ask for the storage permission
        // there; below API 29 it follows the runtime grant.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when neither coarse nor fine location is granted; holding either one alone counts
     * as having location.
     */
    public static boolean lacksGpsPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isApkInstalled(String packageName) {
        Context context = ElreRelConfig.getContext();
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        // Flags 0 asks for no extra package data; a NameNotFoundException from the lookup is the
        // only sign that the package is absent.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Watches for the package to arrive, then hands the APK to the system installer.
     */
    public static void installAPK(Context context, File file, String packageName, SLAppInstallListener listener) {
        // A missing or absent file returns before anything is registered, so no listener is left
        // waiting for an install that was never started.
        if (context == null || file == null || !file.exists()) {
            return;
        }
        // Registered before the installer opens, so the package-added broadcast cannot arrive
        // while nobody is listening.
        SLReceiverUtil.registerInstallReceiver(packageName, file.getPath(), listener);
        Intent intent = SLNotificationHelper.getInstallIntent(context, file, packageName);
        // getInstallIntent may give null, in which case no installer screen is shown.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // NEW_TASK lets the delete screen start from a context that is not an activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startAppByPackageName(String packageName) {
        Context context = ElreRelConfig.getContext();
        if (context == null || packageName == null) {
            return;
        }
        // Null when the package is not installed or has no launcher activity; that case shows a
        // toast and returns.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            CommonToast.show("未找到该应用");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The app that installed packageName (null when unknown), logged as a new install or an update.
     */
    public static String apkInstallFrom(Context context, String packageName, boolean added, boolean replaced) {
        String installer = null;
        try {
            // The lookup throws IllegalArgumentException for a package that is not installed, and
            // installer then stays null.
            installer = context.getPackageManager().getInstallerPackageName(packageName);
        } catch (IllegalArgumentException e) {
            // not installed
        }
        // replaced is tested before added: both true logs "pkg updated by X", only added logs "pkg
        // installed by X", and neither logs "pkg by X".
        Log.i("rebate_log", packageName + (replaced ? " updated" : added ? " installed" : "") + " by " + installer);
        return installer;
    }

    public static String getAppNameByPackageName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // The label the launcher shows; "" when the package is not installed.
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
