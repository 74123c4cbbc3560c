/*
 * Callbacks fired when an install starts and when a package finishes installing.
 */
package com.elrerel.lib.module.services.receiver;

public interface SLAppInstallListener {

    void packageInstallStart();

    void packageInstallComplete(String packageName, String appName);
}
