/*
 * Supplies the app's theme color, read once from CommonSPUtils, both as a hex string and as a
 * parsed int, along with variants that get a fixed alpha prefix. Every getter derives from
 * getThemeColorStr and keeps its result in a static field for later calls.
 */
package com.elrerel.lib.module.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.elrerel.lib.module.xutils.sputils.CommonSPUtils;

public class CommonThemeUtils {

    private static int themeColor;
    private static int themeColor10;
    private static int themeColor80;
    private static int themeColor60;
    private static String themeColorStr;
    private static String themeColorStr10;
    private static String themeColorStr60;
    private static String themeColorStr80;

    public static int getThemeColor() {
        // The stored int is reused only when it is greater than zero; any other value, including
        // the initial zero, means the string is parsed again.
        if (themeColor > 0) return themeColor;
        return themeColor = Color.parseColor(getThemeColorStr());
    }

    public static int getThemeColor10() {
        if (themeColor10 > 0)
            return themeColor10;
        // Inserting "1a" after the hash turns a six-digit color into an eight-digit one with alpha
        // 0x1a = 26 of 255, about 10%: "#FF5722" becomes "#1aFF5722". The 60 and 80 variants use
        // 0x99 = 153 and 0xcc = 204 in the same way.
        String replace = getThemeColorStr().replace("#", "#1a");
        return themeColor10 = Color.parseColor(replace);
    }

    public static int getThemeColor60() {
        if (themeColor60 > 0)
            return themeColor60;
        String replace = getThemeColorStr().replace("#", "#99");
        return themeColor60 = Color.parseColor(replace);
    }

    public static int getThemeColor80() {
        if (themeColor80 > 0)
            return themeColor80;
        String replace = getThemeColorStr().replace("#", "#cc");
        return themeColor80 = Color.parseColor(replace);
    }

    public static String getThemeColorStr() {
        // Preferences are read only while the cached string is empty, so a color stored after the
        // first read is not picked up here.
        if (TextUtils.isEmpty(themeColorStr)) {
            themeColorStr = CommonSPUtils.getThemeColor();
        }
        return themeColorStr;
    }

    public static String getThemeColorStr10() {
        if (TextUtils.isEmpty(themeColorStr10)) {
            themeColorStr10 = getThemeColorStr().replace("#", "#1a");
        }
        return themeColorStr10;
    }

    public static String getThemeColorStr60() {
        if (TextUtils.isEmpty(themeColorStr60)) {
            themeColorStr60 = getThemeColorStr().replace("#", "#99");
        }
        return themeColorStr60;
    }

    public static String getThemeColorStr80() {
        if (TextUtils.isEmpty(themeColorStr80)) {
            themeColorStr80 = getThemeColorStr().replace("#", "#cc");
        }
        return themeColorStr80;
    }
}
