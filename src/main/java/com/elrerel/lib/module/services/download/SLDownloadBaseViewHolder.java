/*
 * Base for per-download listeners. The manager binds one holder to a record and its running
 * callback, and download progress and outcome arrive through the six abstract hooks. The
 * file-exists and install hooks default to doing nothing, so subclasses override only the ones
 * they use.
 */
package com.elrerel.lib.module.services.download;

import android.view.View;

import com.elrerel.lib.module.xutils.common.Callback;

import java.io.File;

public abstract class SLDownloadBaseViewHolder {

    /**
     * Replaced through update() when the manager binds the holder to the record it actually
     * downloads, so it can differ from the constructor argument.
     */
    public SLDownloadInfo downloadInfo;

    public SLDownloadBaseViewHolder(View itemView, SLDownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * 准备开始下载
     */
    public abstract void onWaiting();

    public abstract void onStarted();

    /**
     * 下载中
     *
     * @param total
     * @param current
     */
    public abstract void onLoading(long total, long current);

    /**
     * 下载成功
     *
     * @param result
     */
    public abstract void onSuccess(File result);

    /**
     * 下载失败
     *
     * @param ex
     * @param isOnCallback
     */
    public abstract void onError(Throwable ex, boolean isOnCallback);

    /**
     * 下载取消
     *
     * @param cex
     */
    public abstract void onCancelled(Callback.CancelledException cex);

    /**
     * 下载完成
     *
     * @param result
     */
    public void onDownloaded(File result) {
    }

    /**
     * 文件存在
     *
     * @param cacheFile
     */
    public void onFileExists(File cacheFile, String packageName) {
    }

    /**
     * 安装中
     */
    public void onInstallStart() {
    }

    /**
     * 已安装
     */
    public void onInstalled(String packageName) {
    }

    /**
     * 启动应用
     */
    public void onStartApp(String packageName) {
    }

    /**
     * 安装完成
     */
    public void onInstallComplete(String packageName, String appName) {
    }

    public final SLDownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * The manager calls this before handing the holder to a callback, so the holder always reports
     * on the record that is being downloaded.
     */
    public void update(SLDownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
}
