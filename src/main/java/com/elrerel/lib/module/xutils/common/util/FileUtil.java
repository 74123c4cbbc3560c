/*
 * Returns a named directory under the app's external files directory. It falls back to the
 * internal files directory when external storage gives none, and creates the directory when it is
 * missing.
 */
package com.elrerel.lib.module.xutils.common.util;

import org.xutils.x;

import java.io.File;

/**
 * The app's files directory of a given name, on external storage when there is one.
 */
public class FileUtil {

    public static File getFileDir(String dirName) {
        File dir = x.app().getExternalFilesDir(dirName);
        if (dir == null) {
            dir = new File(x.app().getFilesDir(), dirName);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
