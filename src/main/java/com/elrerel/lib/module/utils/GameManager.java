/*
 * Lazily fetches an API key and a CA certificate string from CKHelper and keeps each in a static
 * field; an empty value is fetched again on the next call. getCertificates wraps a certificate
 * string's bytes, in the platform default charset, in an input stream.
 */
package com.elrerel.lib.module.utils;

import android.text.TextUtils;

import com.rebate.libs.CKHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class GameManager {

    private static String CA_FRONTEND = "";
    private static String API_KEY = "";

    public static String getApiKey() {
        if (TextUtils.isEmpty(API_KEY)){
            CKHelper helper = new CKHelper();
            API_KEY = helper.getApiKey();
        }
        return API_KEY;
    }

    public static String getCaFrontend() {
        if (TextUtils.isEmpty(CA_FRONTEND)){
            CKHelper helper = new CKHelper();
            CA_FRONTEND = helper.getCACertificate();
        }
        return CA_FRONTEND;
    }

    public InputStream getCertificates(String certificates) {
        InputStream inputStream = null;
        try{
            inputStream = new ByteArrayInputStream(certificates.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }
}
