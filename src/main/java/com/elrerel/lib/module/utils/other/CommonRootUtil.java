/*
 * Guesses root access from the build tags and from an su binary at any of a fixed set of paths,
 * stopping at the first sign found.
 */
package com.elrerel.lib.module.utils.other;

import android.os.Build;

import java.io.File;

public class CommonRootUtil {

    /**
     * Checked in order; a single existing file is enough to answer true.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su"};

    /**
     * Built with test keys, or an su binary present.
     */
    public static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
