/*
 * Reads device state through Settings.Secure and system services, using ElreRelConfig's context
 * for most lookups. It reports enabled and installed accessibility services, whether developer
 * options or ADB are on, and whether a SIM card is present. It also wraps the crash handler on
 * certain device models and opens the developer settings screen from the current activity. The
 * only shared state is the cached accessibility list and its timestamp, refreshed through
 * checkRefreshTime.
 */
package com.elrerel.lib.module.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.lifecycle.ActivityManagerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class DeviceStatusUtil {

    /**
     * Shared list returned by the no-argument enabledAccessibilityServices; it is cleared and
     * refilled in place, so callers holding it see later refreshes.
     */
    private static List<String> enabledAsList = new ArrayList<>();
    /**
     * Time of the last refresh in ms. 0 means never, which checkRefreshTime treats as due because
     * the first-check flag is passed as true.
     */
    private static long lastGetAsDataTime;

    public static List<String> enabledAccessibilityServices() {
        // Rereads the setting at most once a minute. The setting is a colon-separated list of
        // service names, each split out as one entry; an empty or missing value leaves the list
        // empty.
        if (checkRefreshTime(lastGetAsDataTime, 60 * 1000, true)) {
            enabledAsList.clear();
            String enabledServices = Settings.Secure.getString(ElreRelConfig.getContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (!TextUtils.isEmpty(enabledServices)) {
                TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
                splitter.setString(enabledServices);
                while (splitter.hasNext()) {
                    enabledAsList.add(splitter.next());
                }
            }
            lastGetAsDataTime = System.currentTimeMillis();
        }
        return enabledAsList;
    }

    public static List<String> enabledAccessibilityServices(Context ctx, List<AccessibilityServiceInfo> asInfoList) {
        for (AccessibilityServiceInfo asInfo : asInfoList) {
            String packageName = asInfo.getResolveInfo().serviceInfo.packageName;
            String className = asInfo.getResolveInfo().serviceInfo.name;
        }
        return new ArrayList<>();
    }

    public static List<AccessibilityServiceInfo> allAccessibilityServices(Context ctx) {
        AccessibilityManager ams = (AccessibilityManager) ctx.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Lists installed services whether they are enabled or not.
        List<AccessibilityServiceInfo> asInfoList = ams.getInstalledAccessibilityServiceList();
        return asInfoList;
    }

    public static boolean checkDevelopmentStatus() {
        boolean statusOpen = false;
        int statusFlag = 0;
        try {
            // A missing setting reads as 0, so the result is true only when developer options are
            // set above 0; a failed lookup also gives false.
            statusFlag = Settings.Secure.getInt(ElreRelConfig.getContext().getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0);
            if (statusFlag > 0) {
                statusOpen = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusOpen;
    }

    /**
     * Returns isRefreshOnFirstCheck when lastCheckStatusTime is 0; otherwise it returns whether
     * more than duration ms have passed. With last 1000, now 62000 and duration 60000, 61000 >
     * 60000 gives true; exactly 60000 elapsed gives false.
     */
    public static boolean checkRefreshTime(long lastCheckStatusTime, long duration, boolean isRefreshOnFirstCheck) {
        boolean isRefreshStatus = true;
        if (lastCheckStatusTime == 0) {
            isRefreshStatus = isRefreshOnFirstCheck;
        } else {
            isRefreshStatus = System.currentTimeMillis() - lastCheckStatusTime > duration;
        }
        return isRefreshStatus;
    }

    public static boolean checkUserDeviceStatus() {
        boolean statusOpen = false;
        int statusFlag = 0;
        try {
            // Same pattern as checkDevelopmentStatus, reading the ADB_ENABLED flag instead.
            statusFlag = Settings.Secure.getInt(ElreRelConfig.getContext().getContentResolver(), Settings.Secure.ADB_ENABLED, 0);
            if (statusFlag > 0) {
                statusOpen = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusOpen;
    }

    public static void fixDeviceAssetManager() {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // The default crash handler is wrapped only when Build.MODEL contains one of these
            // model names.
            if (model.contains("OPPO R9") ||
                    model.contains("OPPO A5") ||
                    model.contains("OPPO A33") ||
                    model.contains("OPPO A53") ||
                    model.contains("Lenovo P1c58") ||
                    model.contains("YU FLY F9") ||
                    model.contains("HUAWEI MT7-TL10") ||
                    model.contains("M623C") ||
                    model.contains("vivo X6D") ||
                    model.contains("vivo X6Plus D")
                ) {
                try {
                    final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    // The wrapper forwards each exception to the previous default handler, except
                    // a TimeoutException on the thread named FinalizerWatchdogDaemon, which is
                    // swallowed. A null thread or exception is also dropped.
                    Thread.UncaughtExceptionHandler mUncaughtExceptionHandler = (Thread thread, Throwable ex) -> {
                        if (thread != null && ex != null) {
                            String threadName = thread.getName();
                            if (TextUtils.isEmpty(threadName) || !threadName.equals("FinalizerWatchdogDaemon")) {
                                if (defaultUncaughtExceptionHandler != null) {
                                    defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
                                }
                            } else if (!(ex instanceof TimeoutException)) {
                                if (defaultUncaughtExceptionHandler != null) {
                                    defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
                                }
                            }
                        }

                    };
                    Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        fixTimeoutException();
    }

    private static void fixTimeoutException() {
        String brand = Build.BRAND;
        if(brand.equalsIgnoreCase("oppo")){
        }
    }

    public static boolean hasSimCard() {
        TelephonyManager telephonyManager = (TelephonyManager) ElreRelConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = true;
        // Only an absent or unknown SIM state counts as no card; any other state, including locked
        // or not ready, reports true.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Matches asName case-insensitively against each colon-separated entry of the enabled-services
     * setting; a missing setting gives false.
     */
    private static boolean isAccessibilitySettingsOn(Context ctx, String asName) {
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');

        ContentResolver resolver = ctx.getApplicationContext().getContentResolver();

        String settingValue = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

        if (settingValue != null) {
            splitter.setString(settingValue);
            while (splitter.hasNext()) {
                String accessibilityService = splitter.next();
                if (accessibilityService.equalsIgnoreCase(asName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void startDevelopmentActivity() {
        // Needs a current activity to launch from; with none, nothing happens.
        Activity context = ActivityManagerUtil.getInstance().currentActivity();
        if (context == null) {
            return;
        }
        try {
            // Tries three routes in turn, moving on only when startActivity throws: the standard
            // development settings action, then an explicit Settings component, then another
            // action string.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings");
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                intent.setAction("android.intent.action.View");
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    Intent intent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
