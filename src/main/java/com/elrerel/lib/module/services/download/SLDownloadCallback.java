/*
 * Connects one download request to its stored record and to whichever view holder currently shows
 * it. Each request callback first saves the new state to the record through the download manager,
 * then passes the event to the holder. setDownloadManager must be called before the first
 * callback, because save calls the manager directly. setCancelable gives cancel the request it
 * stops.
 */
package com.elrerel.lib.module.services.download;

import com.elrerel.lib.module.xutils.common.Callback;

import org.xutils.ex.DbException;

import java.io.File;

/**
 * Follows one download: keeps its row's state and progress, and tells the view holder now
 * showing it. Cancelling it stops the request.
 */
public class SLDownloadCallback implements Callback.CommonCallback<File>, Callback.ProgressCallback<File>, Callback.Cancelable {

    private SLDownloadInfo downloadInfo;
    private SLDownloadBaseViewHolder viewHolder;
    private SLDownloadManager downloadManager;
    private Callback.Cancelable cancelable;
    private boolean cancelled;

    public SLDownloadCallback(SLDownloadBaseViewHolder viewHolder) {
        switchViewHolder(viewHolder);
    }

    /**
     * Shows the download in another holder; refused once the download stopped or failed.
     */
    public synchronized boolean switchViewHolder(SLDownloadBaseViewHolder viewHolder) {
        // A value() of 3 or more means STOPPED or ERROR. FINISHED is 2, so a finished download can
        // still move to a new holder. The first call always passes this check because downloadInfo
        // is still null.
        if (viewHolder == null || (downloadInfo != null && downloadInfo.getState().value() >= SLDownloadState.STOPPED.value())) {
            return false;
        }
        this.viewHolder = viewHolder;
        // Adopts the new holder's download record, so later saves write to that object.
        this.downloadInfo = viewHolder.getDownloadInfo();
        return true;
    }

    public void setDownloadManager(SLDownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    private void save(SLDownloadState state) {
        downloadInfo.setState(state);
        try {
            downloadManager.updateDownloadInfo(downloadInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWaiting() {
        save(SLDownloadState.WAITING);
        viewHolder.onWaiting();
    }

    @Override
    public void onStarted() {
        save(SLDownloadState.STARTED);
        viewHolder.onStarted();
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Skips progress when the total is unknown (0 or less), which also avoids dividing by
        // zero.
        if (isDownloading && total > 0) {
            downloadInfo.setFileLength(total);
            // The percentage is computed in long before narrowing to int. For example, 3,000 of
            // 12,000 bytes gives 300,000 / 12,000 = 25.
            downloadInfo.setProgress((int) (current * 100 / total));
            save(SLDownloadState.STARTED);
            viewHolder.onLoading(total, current);
        }
    }

    @Override
    public void onSuccess(File result) {
        save(SLDownloadState.FINISHED);
        viewHolder.onSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        save(SLDownloadState.ERROR);
        viewHolder.onError(ex, isOnCallback);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        save(SLDownloadState.STOPPED);
        viewHolder.onCancelled(cex);
    }

    @Override
    public void onFinished() {
        // Clears the cancelled flag once the request ends, whatever the outcome.
        cancelled = false;
    }

    @Override
    public void cancel() {
        cancelled = true;
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
