/*
 * Shows the fixed saved-to-album toast using the context held by a SaveResultListener.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import app.download.AppUtils;

public class SaveSuccessToastRunnable implements Runnable {
    public final SaveResultListener listener;

    public SaveSuccessToastRunnable(SaveResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.showToast(listener.context, "图片已保存至相册");
    }
}
