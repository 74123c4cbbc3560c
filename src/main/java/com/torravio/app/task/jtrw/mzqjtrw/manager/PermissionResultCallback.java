/*
 * Forwards a permission outcome to the owner's dealPermissonStatus under the runnable's callback
 * name; the permission lists passed in are not read.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import app.download.ResultListener;

import java.util.List;

public  class PermissionResultCallback implements ResultListener {
    public final PermissionRequestRunnable runnable;


    public PermissionResultCallback(PermissionRequestRunnable runnable) {
        this.runnable = runnable;
    }


    @Override
    public void onSuccess(List permissions) {
        runnable.owner.dealPermissonStatus(runnable.callbackName, true);
        // Only a grant clears the owner's pending permissionFun and permissionName; a denial
        // leaves both set.
        runnable.owner.permissionFun = null;
        runnable.owner.permissionName = null;
    }


    @Override
    public void onFailure(List permissions) {
        runnable.owner.dealPermissonStatus(runnable.callbackName, false);
    }
}
