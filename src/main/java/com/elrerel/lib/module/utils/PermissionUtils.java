/*
 * Helpers for special permissions. Usage access is opened in system settings and checked through
 * AppOpsManager. Location and storage requests go to PermissionHelper, but only when the context
 * is an Activity, and their callbacks do nothing on success, so the system prompt is their only
 * effect.
 */
package com.elrerel.lib.module.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.elrerel.lib.module.utils.other.CommonToast;

public class PermissionUtils {

    public static void applyUsageStatsPermissions(Context context){
        try{
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            context.startActivity(intent);
        }catch (Exception e){
            CommonToast.show("无法开启允许查看使用情况的应用界面");
        }
    }

    public static boolean checkUsageStatsPermissions(Context context){

        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int result = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName());
        // Only MODE_ALLOWED counts. MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all return false.
        if (result == AppOpsManager.MODE_ALLOWED){
            return true;
        }
        return false;
    }


    public static void applyGpsPermissions(Context context){
        // A context that is not an Activity does nothing, because permission requests need an
        // Activity.
        if (context instanceof Activity){
            PermissionHelper.requestGpsPermission((Activity) context, new PermissionHelper.IPermissionCallBack() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                }
            });
        }
    }
    public static void applyFilePermissions(Context context){
        if (context instanceof Activity){
            PermissionHelper.requestFilePermission((Activity) context, new PermissionHelper.IPermissionCallBack() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                }
            });
        }
    }

}
