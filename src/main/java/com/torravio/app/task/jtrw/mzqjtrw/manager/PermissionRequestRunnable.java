/*
 * Requests one permission through PermissionManager on behalf of MzqJavascriptInterface. The
 * PermissionResultCallback it creates holds this runnable, reading the owner and callbackName from
 * it when the result arrives.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import app.download.PermissionManager;

public class PermissionRequestRunnable implements Runnable {
    public final MzqJavascriptInterface owner;
    public final String permission;
    public final String callbackName;

    public PermissionRequestRunnable(MzqJavascriptInterface owner, String permission, String callbackName) {
        this.owner = owner;
        this.permission = permission;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        // A finishing activity skips the request entirely, so no result is reported under
        // callbackName.
        if (owner.activity.isFinishing()) {
            return;
        }
        PermissionManager manager = PermissionManager.getInstance();
        // Passing this runnable lets the result reach both the owner and the callback name.
        PermissionResultCallback resultCallback = new PermissionResultCallback(this);
        manager.request(owner.activity, manager.createRequest(permission), resultCallback);
    }


}
