/*
 * Receives page client events as plain values. The two onReceivedError overloads differ only in
 * argument order, so the caller chooses one by whether the description or the code comes first.
 */
package com.torravio.app.task.jtrw.impl;

/** What the task page hears from the web view's client. */
public interface ClientCallback {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedError(String description, int errorCode, String url);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onReceivedSslError(int errorCode, String description, String failingUrl);

    void onReceivedHttpError(String url, String message, int statusCode);

    boolean shouldOverrideUrlLoading(String url);
}
