/*
 * Collects app, device, telephony, screen and network details from Android system services,
 * package metadata and Build fields, each through its own static method. Most methods read the
 * shared context from ElreRelConfig. Many of them fall back to an empty string, zero, false or a
 * fixed text when that context is missing or a lookup fails. Two static fields hold state between
 * calls: mineImei caches the first device-id lookup, and userAgent stays empty until initUserAgent
 * fills it. getImeiList chooses between getImeiAndMeid and getImeiForO by SDK level, and
 * getUserAgent(Context, String) joins several other getters into one semicolon-separated record.
 */
package com.elrerel.lib.module.utils.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BaseBundle;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.elrerel.lib.module.constans.ElreRelConfig;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for app, device and network details. Overloads without a Context read it from
 * ElreRelConfig and return empty, zero or a default text when that context is null.
 */
public final class CommonSystemInfoUtils {

    /**
     * Cache for getEmptyIMEI: null means no lookup has run yet; after the first call it holds the
     * device id or an empty string, so later calls skip TelephonyManager.
     */
    private static String mineImei;
    /**
     * WebView default user agent written by initUserAgent; it is empty until that call succeeds
     * and is set back to empty if the call throws.
     */
    private static String userAgent = "";

    private CommonSystemInfoUtils() {
    }

    /**
     * 检查开发者选项是否开启
     */
    public static boolean checkDevelopmentStatus() {
        // Starts as false, so a missing context (its NullPointerException is caught below) or an
        // unreadable setting reports the option as off.
        boolean result = false;
        try {
            // 开发者选项
            result = Settings.Secure.getInt(ElreRelConfig.getContext().getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
        } catch (final Exception ignored) {
            ignored.printStackTrace();
        }
        return result;
    }

    /**
     * 检查USB调试是否开启
     */
    public static boolean checkUserDeviceStatus() {
        // The setting defaults to 0 and only a value above 0 counts as enabled; any exception
        // leaves the result false.
        boolean result = false;
        try {
            // USB调试
            result = Settings.Secure.getInt(ElreRelConfig.getContext().getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0;
        } catch (final Exception ignored) {
            ignored.printStackTrace();
        }
        return result;
    }

    /**
     * 获取应用名称
     */
    public static String getAppName() {
        if (ElreRelConfig.getContext() != null) {
            PackageManager packageManager = ElreRelConfig.getContext().getPackageManager();
            // Stays empty when the package lookup fails, so callers get an empty string rather
            // than null.
            String applicationName = "";
            try {
                ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo(ElreRelConfig.getContext().getApplicationInfo().packageName,
                                0);
                if (applicationInfo != null) {
                    applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
                }
            } catch (final PackageManager.NameNotFoundException ignored) {
                ignored.printStackTrace();
            }
            return applicationName;
        }
        return "";
    }

    /**
     * 读取应用 meta-data 中的值，没有 meta-data 时返回 "Android"
     *
     * @param context 上下文
     * @param key     meta-data 的键
     */
    public static String getAppSource(Context context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            BaseBundle bundle = applicationInfo.metaData;
            // Three outcomes: the string stored under key (null if that key is absent), null when
            // the package lookup fails, and "Android" only when the app has no meta-data bundle at
            // all.
            if (bundle != null) {
                return bundle.getString(key);
            }
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return "Android";
    }


    /**
     * 获取应用版本名
     */
    public static String getAppVersionName() {
        if (ElreRelConfig.getContext() != null) {
            try {
                // Returns the manifest versionName; a missing context or failed lookup falls
                // through to the fixed fallback text below.
                return ElreRelConfig.getContext().getPackageManager().getPackageInfo(ElreRelConfig.getContext().getPackageName(), 0).versionName;
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return "未知的版本名";
    }

    /**
     * 获取应用版本名
     *
     * @param context 上下文
     */
    public static String getAppVersionName(Context context) {
        // Preset fallback, so a failed lookup still yields text instead of null.
        String result = "未知的版本名";
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取App版本号
     */
    public static int getAppVersionCode(Context context) {
        int result = 0;
        try {
            // Returns 0 when the package lookup fails, which callers can treat as an unknown
            // version.
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取品牌名称 ex: HTC
     */
    public static String getBrandName() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取sn号，唯一编号
     */
    public static String getDeviceSN() {
        return android.os.Build.SERIAL;
    }

    /**
     * Reads TelephonyManager.getDeviceId once and caches it in mineImei. A null id or any
     * exception, such as a missing context or a SecurityException, becomes an empty string. Unlike
     * getIMEI, it never falls back to CommonDeviceId.
     */
    public static String getEmptyIMEI() {
        // Checks for null rather than for emptiness, so an empty result from a failed first lookup
        // is also reused and never retried.
        if (mineImei != null) {
            return mineImei;
        }
        try {
            TelephonyManager tm = (TelephonyManager) ElreRelConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            mineImei = imei == null ? "" : imei;
        } catch (Exception e) {
            mineImei = "";
        }

        return mineImei;
    }

    /**
     * 获取包名格式化内容，替换掉"."
     *
     * @param context 上下文
     */
    public static String getFormatPackageName(Context context) {
        String packageName = context.getPackageName();
        // A null or empty package name is returned as is; otherwise every period becomes an
        // underscore, e.g. com.example.app gives com_example_app.
        if (TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        return packageName.replace(CommonConsts.PERIOD, "_");
    }

    /**
     * 获取应用包名
     */
    public static String getPackageName() {
        // Delegates to the Context overload; without a shared context it returns an empty string
        // instead of throwing.
        if (ElreRelConfig.getContext() != null) {
            return getPackageName(ElreRelConfig.getContext());
        }
        return "";
    }

    /**
     * 获取应用包名
     *
     * @param context 上下文
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取主机名
     */
    public static String getHost() {
        return android.os.Build.HOST;
    }

    /**
     * 获取当前设备唯一ID
     * <p>Android 10 及以上，或通过 TelephonyManager 获取 IMEI 失败时，使用 CommonDeviceId 的唯一ID</p>
     *
     * @return 当前设备唯一ID
     */
    public static String getIMEI() {
        // Level 28 itself still takes the TelephonyManager path. An empty id or any exception
        // there, including a missing context, falls back to CommonDeviceId.getUniqueId, so the
        // result always comes from one of these two sources.
        if (Build.VERSION.SDK_INT <= 28) {
            try {
                TelephonyManager tm = (TelephonyManager) ElreRelConfig.getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = tm.getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = CommonDeviceId.getUniqueId();
                }
                return deviceId;
            } catch (final Exception e) {
                return CommonDeviceId.getUniqueId();
            }

        } else {
            return CommonDeviceId.getUniqueId();
        }


    }

    /**
     * 获取 IMEI 与 MEID
     * <p>
     * 有ril.gsm.imei的时候取ril.gsm.imei
     * 没有的时候调用TelephonyManager的getDeviceId(int)方法获取双卡IMEI码
     *
     * @return 包含 meid、imei1、imei2 的 map
     */
    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.M)
    public static Map getImeiAndMeid() {
        // Insertion order is kept, so values() yields meid, then imei1, then imei2, and
        // getImeiList copies them in that order.
        Map<String, String> imeiMap = new LinkedHashMap<>();
        if (ElreRelConfig.getContext() == null) {
            return imeiMap;
        }
        TelephonyManager telephony = (TelephonyManager) ElreRelConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // android.os.SystemProperties is reached by reflection; its get(key, default) returns
            // the default, an empty string here, when the property is unset.
            final Class<?> sysPropCls = Class.forName("android.os.SystemProperties");
            final Method sysPropGetMthd = sysPropCls.getMethod("get", new Class[]{String.class, String.class});
            String ril_gsm_imei = (String) sysPropGetMthd.invoke(sysPropCls, new Object[]{"ril.gsm.imei", ""});
            String ril_cdma_mied = (String) sysPropGetMthd.invoke(sysPropCls, new Object[]{"ril.cdma.meid", ""});
            // meid is put even when it is an empty string, as long as both property reads succeed.
            imeiMap.put("meid", ril_cdma_mied);
            String imei1;
            String imei2;
            if (!TextUtils.isEmpty(ril_gsm_imei)) {
                // The property may hold both slots joined by a comma, e.g. "A,B" gives imei1 = A
                // and imei2 = B. A single value gives imei1 only, and slot 1 is then read from
                // TelephonyManager.
                String[] ril_gsm_imeis = ril_gsm_imei.split(",");
                // A value made only of commas, e.g. ",", splits to an empty array, which sends
                // both slots to TelephonyManager.
                if (ril_gsm_imeis.length > 0) {
                    imei1 = ril_gsm_imeis[0];
                    imeiMap.put("imei1", imei1);
                    if (ril_gsm_imeis.length > 1) {
                        imei2 = ril_gsm_imeis[1];
                    } else {
                        imei2 = telephony.getDeviceId(1);
                    }
                } else {
                    imeiMap.put("imei1", telephony.getDeviceId(0));
                    imei2 = telephony.getDeviceId(1);
                }
            } else {
                imeiMap.put("imei1", telephony.getDeviceId(0));
                imei2 = telephony.getDeviceId(1);
            }
            // imei2 is put even when the slot read returned null; an exception anywhere above
            // leaves only the entries put before it.
            imeiMap.put("imei2", imei2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return imeiMap;
    }

    /**
     * 安卓 8.0 以上系统，在 READ_PHONE_STATE 权限已授予时获取 IMEI 与 MEID
     *
     * @return 包含 meid、imei1、imei2 的 map
     */
    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.O)
    public static Map getImeiForO() {
        Map<String, String> imeiMap = new LinkedHashMap<>();
        if (ElreRelConfig.getContext() == null) {
            return imeiMap;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) ElreRelConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            boolean phoneStatePermission = ContextCompat.checkSelfPermission(ElreRelConfig.getContext(),
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

            // Without READ_PHONE_STATE the map stays empty. Slot 0 is stored as imei1 and slot 1
            // as imei2, and each entry is added only when non-empty, so the map may hold any
            // subset of the three keys.
            if (phoneStatePermission) {
                String imei0 = telephony.getImei(0);
                String imei1 = telephony.getImei(1);
                String meid = telephony.getMeid();
                if (!TextUtils.isEmpty(meid)) {
                    imeiMap.put("meid", meid);
                }
                if (!TextUtils.isEmpty(imei0)) {
                    imeiMap.put("imei1", imei0);
                }
                if (!TextUtils.isEmpty(imei1)) {
                    imeiMap.put("imei2", imei1);
                }
            }
        } catch (Exception ex) {
        }
        return imeiMap;
    }

    /**
     * 获取 imeiList，Android 10 及以上返回空列表
     *
     * @return list
     */
    public static List<String> getImeiList() {
        List<String> imeiList = new ArrayList<>();
        // Below O the reflection and getDeviceId path is used, O through 28 uses getImei and
        // getMeid, and above 28 the list stays empty. The pre-O path can contribute null or empty
        // entries.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Map imeiMap = getImeiAndMeid();
            imeiList.addAll(imeiMap.values());
        } else if (Build.VERSION.SDK_INT <= 28) {
            Map imeiMap = getImeiForO();
            imeiList.addAll(imeiMap.values());
        }

        return imeiList;
    }

    /**
     * 获取当前设备imei
     *
     * @return 当前设备唯一imei码
     */
    public static String getImeiOrMeid() {
        // Returns null rather than an empty string when there is no context or TelephonyManager; a
        // SecurityException from getDeviceId propagates to the caller.
        if (ElreRelConfig.getContext() == null) {
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) ElreRelConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            return telephonyManager.getDeviceId();
        }
        return null;
    }

    /**
     * 获取MAC
     */
    public static String getMacAddress() {
        try {
            // Only the interface named wlan0 (any case) is used, and the first match decides the
            // result. "0:0:0:0" is returned when it has no hardware address, when no interface
            // matches, or on any exception.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "0:0:0:0";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte is written as two uppercase hex digits and a colon, e.g. bytes
                    // 0x02 and 0xAB give "02:AB:". The trailing colon is removed below.
                    res1.append(String.format("%02X:", b));
                }

                // Guards the case of an empty address array, where no colon was appended.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0:0:0:0";
    }

    /**
     * 获取厂商名称 ex: HTC
     */
    public static String getManufacturerName() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获取设备型号
     */
    public static String getModelName() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取网络类型
     *
     * @param context 上下文
     */
    public static String getNetType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Empty string when there is no active network; otherwise the connection type name, such
        // as WIFI or MOBILE.
        return activeNetworkInfo == null ? "" : activeNetworkInfo.getTypeName();
    }

    /**
     * 获取系统版本号 ex:16,17
     */
    public static int getOSVersionCode() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取RoM号
     */
    public static String getOSVersionDisplayName() {
        return android.os.Build.DISPLAY;
    }

    /**
     * 获取系统版本名 ex:4.0.3
     */
    public static String getOSVersionName() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机尺寸
     *
     * @param context 上下文
     */
    public static String getPhoneSize(Context context) {

        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Width and height in pixels joined by an asterisk, e.g. 1080 by 2340 gives "1080*2340".
        return screenWidth + "*" + screenHeight;
    }

    /**
     * 获取产品名称 ex: htc_supersonic
     */
    public static String getProductName() {
        return android.os.Build.PRODUCT;
    }

    /**
     * 获取屏幕高度（返回 widthPixels）
     */
    public static int getScreenHeight() {
        if (ElreRelConfig.getContext() != null) {
            // Reads the display metrics of the shared context and gives 0 when no context is set.
            return ElreRelConfig.getContext().getResources().getDisplayMetrics().widthPixels;
        }
        return 0;
    }

    /**
     * 获取屏幕宽度（返回 heightPixels）
     */
    public static int getScreenWidth() {
        if (ElreRelConfig.getContext() != null) {
            return ElreRelConfig.getContext().getResources().getDisplayMetrics().heightPixels;
        }
        return 0;
    }

    /**
     * 获取友盟渠道号
     */
    public static String getUMChannel() {
        try {
            // Reads the channel string from the app's meta-data. The result is null when there is
            // no bundle or no such key, and an empty string only when the package lookup fails. A
            // missing shared context throws a NullPointerException out of this method, because
            // only NameNotFoundException is caught.
            ApplicationInfo appInfo = ElreRelConfig.getContext().getPackageManager().getApplicationInfo(ElreRelConfig.getContext().getPackageName(), PackageManager.GET_META_DATA);
            String channel = appInfo.metaData == null ? null : appInfo.metaData.getString("UMENG_CHANNEL");
            // Writes the value to standard output and to logcat at verbose level before returning
            // it.
            System.out.print("H0x 友盟渠道print:" + channel);
            Log.v("H0x 友盟渠道channel:", String.valueOf(channel));
            return channel;
        } catch (final PackageManager.NameNotFoundException ignored) {
            ignored.printStackTrace();
        }
        return "";
    }

    /**
     * 获取App版本名,版本信息
     *
     * @param context 上下文
     */
    public static String getVersionName(Context context) {
        // Catches any exception, not just NameNotFoundException, and falls back to an empty
        // string, so getUserAgent(Context, String) gets an empty version on failure.
        String versionName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // 获取当前应用的包信息
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 是否安装有sim卡
     */
    public static boolean hasSimCard() {
        if (ElreRelConfig.getContext() != null) {
            TelephonyManager telephonyManager = (TelephonyManager) ElreRelConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Only ABSENT and UNKNOWN count as no card; READY and every other state, such as a
            // locked card, count as present. A missing context also yields true.
            int simState = telephonyManager.getSimState();
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    return false;
                case TelephonyManager.SIM_STATE_READY:
                default:
                    return true;
            }
        }
        return true;
    }

    public static void initUserAgent() {
        if (ElreRelConfig.getContext() != null) {
            try {
                // Must run before getUserAgent() for that method to return a non-empty value;
                // without a shared context the field keeps its previous value.
                userAgent = WebSettings.getDefaultUserAgent(ElreRelConfig.getContext());
            } catch (Exception e) {
                e.printStackTrace();
                userAgent = "";
            }
        }
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static String getUserAgent(Context context, String cid) {
        // Builds a semicolon-terminated record in fixed order: cid, app version, source type, OS
        // release, ROM display, brand, model, screen size, app source meta-data and network type.
        // A null part is written as "null", and an offline device ends with ";;".
        return cid + CommonConsts.SEMICOLON + getVersionName(context) + CommonConsts.SEMICOLON + CommonConsts.SourceType + CommonConsts.SEMICOLON + getOSVersionName()
                + CommonConsts.SEMICOLON + getOSVersionDisplayName() + CommonConsts.SEMICOLON + getBrandName() + CommonConsts.SEMICOLON + getModelName()
                + CommonConsts.SEMICOLON + getPhoneSize(context) + CommonConsts.SEMICOLON + getAppSource(context, CommonConsts.APP_SOURCE) + CommonConsts.SEMICOLON + getNetType(context) + CommonConsts.SEMICOLON;
    }

    /**
     * 指定包名的应用是否已安装
     *
     * @return true 已安装，false 未安装
     */
    public static synchronized boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Any returned PackageInfo counts as installed. The uninstalled-packages flag also
            // matches packages that were removed but kept their data. The method is synchronized
            // on the class.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        }
        return true;
    }

    /***
     * 判断是否是pad
     * @return 0:不是pad   1：是pad  2：未知
     */
    public static int isPad() {
        if (ElreRelConfig.getContext() != null) {
            int screenLayout = ElreRelConfig.getContext().getResources().getConfiguration().screenLayout;
            // Masks out the size bits of screenLayout: LARGE or XLARGE gives 1, and SMALL, NORMAL
            // or UNDEFINED gives 0.
            return ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) ? 1 : 0;
        }
        return 2;
    }

    /**
     * Separator and label constants. In this class they serve the package-name formatting and the
     * user-agent record, and APP_SOURCE is the meta-data key that getUserAgent passes to
     * getAppSource.
     */
    public static final class CommonConsts {

        public static final String AMPERSAND = "&";
        public static final String APP_SOURCE = "AppSource";
        public static final String COMMA = ",";
        public static final String EQUAL = "=";
        public static final String LEFT_PARENTHESIS = "(";
        public static final String LEFT_QUOTES = "\'";
        public static final String LEFT_SQUARE_BRACKET = "[";
        /**
         * Carriage return plus line feed, whereas LINE_BREAK_SHORT is a bare line feed.
         */
        public static final String LINE_BREAK = "\r\n";
        public static final String LINE_BREAK_SHORT = "\n";
        public static final String LINE_ZH_CN = "行";
        public static final String PERIOD = ".";
        public static final String QUESTION_MARK = "?";
        public static final String RIGHT_PARENTHESIS = ")";
        public static final String RIGHT_QUOTES = "\'";
        public static final String RIGHT_SQUARE_BRACKET = "]";
        public static final String SEMICOLON = ";";
        public static final String SourceType = "Android";
        public static final String SPACE = " ";

        private CommonConsts() {
        }
    }
}
