/*
 * Saves a QR bitmap with AppUtils.saveImage and passes the outcome to OpenWeixinSaveListener. That
 * listener reports to the page under name and calls the owner's openWeiXinEwm on success.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import android.graphics.Bitmap;

import app.download.AppUtils;
import app.download.BitmapRequest;

import java.util.Objects;

public class SaveWeixinQrCallback implements BitmapRequest.BitmapCallback {
    public final String name;
    public final MzqJavascriptInterface owner;

    public SaveWeixinQrCallback(MzqJavascriptInterface owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // No live activity means no save and no reply to the page.
        if (owner.activity == null) {
            return;
        }
        if (owner.activity.isFinishing()) {
            return;
        }
        android.content.Context context = owner.activity.getApplicationContext();
        Objects.toString(bitmap);
        AppUtils.saveImage(context, bitmap, new OpenWeixinSaveListener(this));
    }
}
