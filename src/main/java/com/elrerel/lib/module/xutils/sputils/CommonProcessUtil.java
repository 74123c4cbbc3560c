/*
 * Finds the calling process's name by matching its pid against the running app processes reported
 * by ActivityManager. It returns null when no entry has that pid.
 */
package com.elrerel.lib.module.xutils.sputils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class CommonProcessUtil {

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processList) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
