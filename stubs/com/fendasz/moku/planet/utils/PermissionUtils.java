// Stand-in for the Moku task SDK (an ad service, not served): its permission check.
package com.fendasz.moku.planet.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {
    public static boolean isGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
