/*
 * Turns a save outcome into one runnable posted on the handler that callback.owner supplies.
 * Success posts SaveSuccessToastRunnable and ignores the saved path; failure posts
 * ShowMessageRunnable with the error text.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import android.content.Context;

import com.torravio.app.task.jtrw.impl.OnSaveImageListener;

/** Tells the user, on the page's handler, whether the picture was saved. */
public class SaveResultListener implements OnSaveImageListener {
    public final SaveBitmapCallback callback;
    public final Context context;

    public SaveResultListener(SaveBitmapCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSaveSuccess(String path) {
        callback.owner.getHandler().post(new SaveSuccessToastRunnable(this));
    }

    @Override
    public void onSaveFailure(String errorMessage) {
        callback.owner.getHandler().post(new ShowMessageRunnable(this, errorMessage));
    }
}
