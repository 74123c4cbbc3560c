/*
 * Tracks packages whose installation the app is awaiting and links them to the broadcasts handled
 * by SLAppReceiver. registerAppReceiver registers one receiver for add, replace and remove
 * broadcasts on the package scheme. registerInstallReceiver records a package's installer path and
 * caller listener, then sets a shared tempInstallListener that the receiver calls for every added
 * package. When a recorded package arrives, the listener deletes its saved file, reports the
 * install through CommonRequest, and notifies and drops that package's listener. No callback fires
 * unless registerAppReceiver has run.
 */
package com.elrerel.lib.module.services.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.request.CommonRequest;

import java.io.File;
import java.util.HashMap;

public class SLReceiverUtil {

    /**
     * SLAppReceiver reads this for every added package; it is replaced on each
     * registerInstallReceiver call and cleared once no install is pending.
     */
    public static SLAppInstallListener tempInstallListener;

    public static HashMap getInstallInfoMap(){ return installInfoMap; };

    /**
     * Maps each package name to its installer file path; the first path recorded for a package is
     * kept until the install completes.
     */
    private static HashMap<String, String> installInfoMap = new HashMap<String, String>();

    /**
     * Holds one caller listener per package; a later registration for the same package replaces
     * the earlier listener.
     */
    private static HashMap<String, SLAppInstallListener> installListenerMap = new HashMap<>();

    private static SLAppReceiver appReceiver;

    public static void registerAppReceiver() {
        Context context = ElreRelConfig.getContext();
        // Registers at most once per process, because nothing here resets appReceiver.
        if (context == null || appReceiver != null) {
            return;
        }
        appReceiver = new SLAppReceiver();

        IntentFilter appReceiverFilter = new IntentFilter();
        appReceiverFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        appReceiverFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        appReceiverFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        appReceiverFilter.addAction(Intent.ACTION_ALL_APPS);
        appReceiverFilter.addDataScheme("package");
        // From API 33 the RECEIVER_EXPORTED overload is tried first, and a SecurityException falls
        // back to the two-argument overload.
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                ElreRelConfig.getContext().registerReceiver(appReceiver, appReceiverFilter, Context.RECEIVER_EXPORTED);
            } catch (SecurityException e) {
                ElreRelConfig.getContext().registerReceiver(appReceiver, appReceiverFilter);
            }
        } else {
            ElreRelConfig.getContext().registerReceiver(appReceiver, appReceiverFilter);
        }

    }

    public static void registerInstallReceiver(String packageName, String savePath, final SLAppInstallListener installListener) {
        if (ElreRelConfig.getContext() == null) {
            return;
        }

        if (installListener == null) {
            return;
        }
        // Example: registering com.a with path x and then with path y keeps x, so x is the file
        // deleted after the install.
        if (installInfoMap.containsKey(packageName) == false) {
            installInfoMap.put(packageName, savePath);
        }
        installListenerMap.put(packageName, installListener);
        // The start callback fires at once, before any broadcast arrives.
        installListener.packageInstallStart();

        tempInstallListener = null;
        // The listener reads the shared maps instead of capturing packageName, so one instance
        // serves every pending package and replacing it loses no registration.
        tempInstallListener = new SLAppInstallListener() {
            @Override
            public void packageInstallStart() {

            }

            @Override
            public void packageInstallComplete(String packageName, String appName) {

                // Added packages that were never recorded are ignored, apart from the empty check
                // below.
                if (getInstallInfoMap().containsKey(packageName)) {
                    // 安装完成 删除安装包
                    try {
                        String path = (String)getInstallInfoMap().get(packageName);
                        // Deletion failures, including a null saved path, are swallowed so the
                        // report and the callback still run.
                        new File(path).delete();
                    }catch (Exception e){

                    }
                    getInstallInfoMap().remove(packageName);
                    CommonRequest.requestPackageAction(packageName, Intent.ACTION_PACKAGE_ADDED, null);
                    SLAppInstallListener listener = installListenerMap.remove(packageName);
                    if (listener != null) {
                        listener.packageInstallComplete(packageName, appName);
                    }
                }
                // With nothing pending the shared listener is dropped, and later added packages
                // reach no listener until the next registration.
                if (getInstallInfoMap().size() == 0) {
                    tempInstallListener = null;
                }
            }
        };
    }

    /**
     * Only marks the package; SLAppReceiver sends the removal report when the package's removal
     * broadcast arrives.
     */
    public static void registerUnInstallReceiver(String packageName) {
        SLAppReceiver.putUnInstallPackageName(packageName);
    }

}
