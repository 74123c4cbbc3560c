/*
 * Reads SIM details through TelephonyManager and reduces them to an integer operator code.
 * getMobileOperator chooses its source by API level: above 28 it compares getSimOperatorName with
 * three fixed names, otherwise it tests prefixes of the subscriber ID from getIMSI. Both paths
 * return 1, 2 or 3 on a match, 4 for any other non-empty value, and 0 when the value is empty or
 * the context is null.
 */
package com.elrerel.lib.module.utils.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

/**
 * Description:获取手机sim卡信息
 */

public class CommonSimUtils {

    /**
     * Returns "" when READ_PHONE_STATE is not granted or the call throws a RuntimeException such
     * as SecurityException; the lint suppression is there because the permission is checked by
     * hand.
     */
    @SuppressLint("MissingPermission")
    public static String getIMSI(Context context) {
        String simCardId = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                simCardId = telephonyManager.getSubscriberId();
            } catch (RuntimeException e) {

            }
        }
        return simCardId;
    }

    public static int getMobileOperator(Context context) {
        if (context == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT > 28) {
            String simOperatorName = getSimOperatorName(context);
            if (!TextUtils.isEmpty(simOperatorName)) {
                if ("中国移动".equals(simOperatorName)) {
                    return 1;
                }
                if ("中国电信".equals(simOperatorName)) {
                    return 2;
                }
                if ("中国联通".equals(simOperatorName)) {
                    return 3;
                }
                return 4;
            }
        } else {
            String simIMSI = getIMSI(context);
            if (!TextUtils.isEmpty(simIMSI)) {
                // Prefix groups are tried in order with startsWith, and the first matching group
                // decides the code.
                if (simIMSI.startsWith("46000") || simIMSI.startsWith("46002")
                        || simIMSI.startsWith("46004") || simIMSI.startsWith("46007")) {
                    return 1;
                } else if (simIMSI.startsWith("46001") || simIMSI.startsWith("46006") || simIMSI.startsWith("46009")) {
                    return 3;
                } else if (simIMSI.startsWith("46003") || simIMSI.startsWith("46005") || simIMSI.startsWith("46011")) {
                    return 2;
                } else {
                    return 4;
                }
            }
        }
        return 0;
    }

    /**
     * Expects a non-null context; getMobileOperator checks that before calling.
     */
    public static String getSimOperatorName(Context context) {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tManager.getSimOperatorName();
        return name;
    }
}
