/*
 * Saves a captured screenshot bitmap with AppUtils.saveImage, then relies on OpenAppSaveListener
 * to open the app named by name on success or show a toast on failure. The owner's activity must
 * be alive when the bitmap arrives.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import android.content.Context;
import android.graphics.Bitmap;

import app.download.AppUtils;
import app.download.BitmapRequest;

import java.util.Objects;

public class SaveScreenshotCallback implements BitmapRequest.BitmapCallback {
    public final String name;
    public final MzqJavascriptInterface owner;

    public SaveScreenshotCallback(MzqJavascriptInterface owner, String name) {
        this.owner = owner;
        this.name = name;
    }


    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // The bitmap is dropped here if the activity is gone or finishing, so neither outcome of
        // the save happens.
        if (owner.activity == null) {
            return;
        }
        if (owner.activity.isFinishing()) {
            return;
        }
        // The listener keeps this application context for its failure toast.
        Context context = owner.activity.getApplicationContext();
        Objects.toString(bitmap);
        OpenAppSaveListener listener = new OpenAppSaveListener(this, context);
        AppUtils.saveImage(context, bitmap, listener);
    }
}
