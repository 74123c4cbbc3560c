/*
 * Receives the chrome client's events as plain values: load progress, file choosing with the raw
 * ValueCallback, JavaScript alert and confirm texts, and console output.
 */
package com.torravio.app.task.jtrw.impl;

import android.content.Intent;
import android.webkit.ValueCallback;

/** What the task page hears from the web view's chrome client. */
public interface ChromeClientCallback {
    void onProgressChanged(int newProgress);

    void openFileChooser(ValueCallback valueCallback);

    boolean showFileChooser(ValueCallback valueCallback, Intent intent);

    boolean onJsAlert(String url, String message);

    boolean onJsConfirm(String url, String message);

    void onConsoleMessage(String message);
}
