/*
 * Handles the result of saving a screenshot for a SaveScreenshotCallback. A failure posts a toast
 * through the owner's handler, and a success opens the app named by the callback, but only while
 * the owner's activity exists and is not finishing.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import android.content.Context;

import com.torravio.app.task.jtrw.impl.OnSaveImageListener;

import app.download.AppUtils;

public class OpenAppSaveListener implements OnSaveImageListener {
    public final SaveScreenshotCallback callback;
    public final android.content.Context context;

    public OpenAppSaveListener(SaveScreenshotCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSaveFailure(String errorMessage) {
        // The toast is posted to the owner's handler instead of being shown on whatever thread
        // reports the failure; errorMessage is not shown.
        callback.owner.getHandler().post(() -> AppUtils.showToast(context, "图片保存失败"));
    }

    @Override
    public void onSaveSuccess(String filePath) {
        // A missing or finishing activity drops the success silently and nothing is opened.
        if (callback.owner.activity == null) {
            return;
        }
        if (callback.owner.activity.isFinishing()) {
            return;
        }
        callback.owner.openAPP(callback.name);
    }
}
