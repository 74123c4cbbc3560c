/*
 * Shows a given message as a toast, using the context held by a SaveResultListener.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import app.download.AppUtils;

public class ShowMessageRunnable implements Runnable {
    public final SaveResultListener listener;
    public final String message;

    public ShowMessageRunnable(SaveResultListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // passing null on.
        AppUtils.showToast(listener.context, "" + message);
    }
}
