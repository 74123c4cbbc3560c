/*
 * Hashes text through xUtils' MD5, with null hashed as empty text so callers never get an
 * exception.
 */
package com.elrerel.lib.module.utils.other;

import org.xutils.common.util.MD5;

public class CommonMD5Util {

    /**
     * Hex MD5 of the text's UTF-8 bytes.
     */
    public static String string2MD5(String text) {
        return MD5.md5(text == null ? "" : text);
    }
}
