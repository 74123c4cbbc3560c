/*
 * Shows short toasts from any thread by posting them to the main looper, using an application
 * context kept by init.
 */
package com.elrerel.lib.module.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread.
 */
public class RtToastUtils {

    private static Context appContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        // Keeping the application context rather than the one passed in avoids holding an activity
        // for the life of the process.
        appContext = context.getApplicationContext();
    }

    public static void show(final String text) {
        // Before init has run, show drops the text silently.
        if (appContext == null) {
            return;
        }
        MAIN.post(() -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
    }
}
