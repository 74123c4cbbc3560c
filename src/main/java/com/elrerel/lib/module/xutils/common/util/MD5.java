/*
 * Hashes a file through xUtils, or an input stream by reading it in 8 KB chunks into an MD5
 * digest, giving hex text either way.
 */
package com.elrerel.lib.module.xutils.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * xUtils' MD5 of a file, and the MD5 of a stream.
 */
public final class MD5 {

    public static String md5(File file) throws IOException {
        return org.xutils.common.util.MD5.md5(file);
    }

    public static String md5(InputStream in) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            // Reads until read returns -1, so the whole stream is consumed; closing it stays with
            // the caller.
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            return org.xutils.common.util.MD5.toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so callers handle one checked exception type for both failure causes.
            throw new IOException(e);
        }
    }
}
