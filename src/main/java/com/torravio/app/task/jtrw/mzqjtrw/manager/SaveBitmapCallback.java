/*
 * Saves a bitmap delivered for a page to the device with AppUtils.saveImage, handing the outcome
 * to a SaveResultListener built from this callback and the application context. The name field
 * holds the page id passed to the constructor.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import android.graphics.Bitmap;

import app.download.AppUtils;
import app.download.BitmapRequest;

import java.util.Objects;

public class SaveBitmapCallback implements BitmapRequest.BitmapCallback {
    public final String name;
    public final MzqJavascriptInterface owner;

    public SaveBitmapCallback(MzqJavascriptInterface owner, String pageId) {
        this.name = pageId;
        this.owner = owner;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // A missing or finishing activity ends the flow: nothing is saved and no listener is
        // called.
        if (owner.activity == null) {
            return;
        }
        if (owner.activity.isFinishing()) {
            return;
        }
        // The application context, not the activity, is what the save call and the listener
        // receive.
        android.content.Context context = owner.activity.getApplicationContext();
        Objects.toString(bitmap);
        SaveResultListener listener = new SaveResultListener(this, context);
        AppUtils.saveImage(context, bitmap, listener);
    }
}
