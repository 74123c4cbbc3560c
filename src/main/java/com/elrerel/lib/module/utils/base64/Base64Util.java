/*
 * Encodes and decodes Base64 without line breaks, with the caller choosing the charset used to
 * turn decoded bytes into text.
 */
package com.elrerel.lib.module.utils.base64;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 on one line, as it goes into JavaScript strings.
 */
public class Base64Util {

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decodeToString(String data, String charset) throws UnsupportedEncodingException {
        // Throws UnsupportedEncodingException for a charset name the platform does not know.
        return new String(Base64.decode(data, Base64.NO_WRAP), charset);
    }
}
