/*
 * Asks the media scanner to index one path and, once the scan completes, sends an
 * ACTION_MEDIA_SCANNER_SCAN_FILE broadcast carrying the Uri the scanner reported. The File
 * overload returns early on null and scans the file's absolute path. The String overload passes
 * its argument through unchanged as the path to scan.
 */
package com.elrerel.lib.module.utils.other;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class CompatibleUtils {

    // 扫描文件后广播通知媒体库更新
    public static void updateMedia(final Context context, File file) {

        if (null == file) {
            return;
        }
        MediaScannerConnection.scanFile(context,
                new String[]{file.getAbsolutePath()}, null, (path, uri) -> {
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    context.sendBroadcast(mediaScanIntent);
                });
    }

    public static void updateMedia(final Context context, String url) {


        MediaScannerConnection.scanFile(context,
                new String[]{url}, null, (path, uri) -> {
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    context.sendBroadcast(mediaScanIntent);
                });
    }

}
