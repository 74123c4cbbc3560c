/*
 * Turns a finished download into an install: when the download succeeds, or the manager reports
 * that the APK already exists, it passes the file and package name to CommonApkUtils.installAPK.
 * The listener's start and completion events are routed back into this holder's own install hooks.
 * All other download hooks are left empty here, so subclasses see progress only through their own
 * overrides.
 */
package com.elrerel.lib.module.services.download;

import android.view.View;

import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.services.receiver.SLAppInstallListener;
import com.elrerel.lib.module.utils.other.CommonApkUtils;
import com.elrerel.lib.module.xutils.common.Callback;

import java.io.File;

public class SLDownloadApkViewHolder extends SLDownloadBaseViewHolder {
    public SLDownloadApkViewHolder(View itemView, SLDownloadInfo downloadInfo) {
        super(itemView, downloadInfo);
    }

    @Override
    public void onInstallStart() {
    }

    @Override
    public void onInstalled(String packageName) {
    }

    @Override
    public void onStartApp(String packageName) {
    }

    @Override
    public void onInstallComplete(String packageName, String appName) {
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current) {
    }

    @Override
    public void onSuccess(File result) {
        if (result != null) {
            // The package name comes from the record the manager bound through update(), since the
            // result file does not carry one.
            installApkListener(result, getDownloadInfo().getPackageName());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onDownloaded(File result) {
    }

    @Override
    public void onFileExists(File cacheFile, String packageName) {
        if (cacheFile != null) {
            // Here the manager supplies the package name directly, so only a null file is skipped.
            installApkListener(cacheFile, packageName);
        }
    }

    private void installApkListener(File cacheFile, String packageName) {
        CommonApkUtils.installAPK(ElreRelConfig.getContext(), cacheFile, packageName, new SLAppInstallListener() {
            @Override
            public void packageInstallStart() {
                // The qualified this reaches the holder's hook, not a method of the anonymous
                // listener.
                SLDownloadApkViewHolder.this.onInstallStart();
            }

            @Override
            public void packageInstallComplete(String packageName, String appName) {
                SLDownloadApkViewHolder.this.onInstallComplete(packageName, appName);
            }
        });
    }
}
