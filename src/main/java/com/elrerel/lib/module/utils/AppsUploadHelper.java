/*
 * Collects the package names of every app that has a launcher activity and sends them to the task
 * server. The work runs on the network executor, so the package query stays off the calling
 * thread.
 */
package com.elrerel.lib.module.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.elrerel.lib.module.request.CommonRequest;
import com.elrerel.lib.module.utils.other.CommonAppExecutors;
import com.elrerel.lib.module.xutils.common.CommonCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the task server which apps the device can open, when the task wall's main page opens.
 */
public class AppsUploadHelper {

    public static void uploadOnMain(final Context context) {
        CommonAppExecutors.getInstance().networkIO().execute(() -> {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            List<String> packages = new ArrayList<>();
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
                // An app with several launcher activities is listed once; the contains check keeps
                // duplicates out of the list.
                if (!packages.contains(info.activityInfo.packageName)) {
                    packages.add(info.activityInfo.packageName);
                }
            }
            // A bare CommonCallBack is passed, so the reply is not acted on here.
            CommonRequest.requestUploadApps(packages, new CommonCallBack<String>());
        });
    }
}
