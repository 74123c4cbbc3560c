/*
 * Binds a view and a download record through SLDownloadBaseViewHolder. Every download callback is
 * left empty, so waiting, start, progress, success, error and cancel events change nothing here.
 * The four install and app-launch callbacks only pass through to the base class. Any visible
 * reaction to a download must be added to these bodies or to the base class.
 */
package com.elrerel.lib.module.services.download;

import android.view.View;

import com.elrerel.lib.module.xutils.common.Callback;

import java.io.File;

public class SLDownloadViewHolder extends SLDownloadBaseViewHolder {

    public SLDownloadViewHolder(View itemView, SLDownloadInfo downloadInfo) {
        super(itemView, downloadInfo);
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
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onInstalled(String packageName) {
        super.onInstalled(packageName);
    }

    @Override
    public void onInstallStart() {
        super.onInstallStart();
    }

    @Override
    public void onStartApp(String pkgName) {
        super.onStartApp(pkgName);
    }

    @Override
    public void onInstallComplete(String packageName, String appName) {
        super.onInstallComplete(packageName, appName);
    }
}
