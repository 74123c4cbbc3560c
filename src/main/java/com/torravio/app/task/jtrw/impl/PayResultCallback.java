/*
 * Start and finish bracket a payment; an error carries its status and memo.
 */
package com.torravio.app.task.jtrw.impl;

/** Hears a payment's progress, on the UI thread. */
public interface PayResultCallback {
    void postPayStart();

    void postPayFinish();

    void postPayError(String status, String memo);
}
