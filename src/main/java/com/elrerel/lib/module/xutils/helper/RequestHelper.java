/*
 * Hands out HttpsURLConnection's default hostname verifier for requests to use.
 */
package com.elrerel.lib.module.xutils.helper;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class RequestHelper {

    /**
     * The platform's own check that a certificate names the host.
     */
    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
