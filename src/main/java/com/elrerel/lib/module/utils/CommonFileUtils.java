package com.elrerel.lib.module.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.elrerel.lib.module.ali.bean.ImageInfo;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.xutils.common.util.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 文件相关的一些工具方法
 */
public class CommonFileUtils {

    private static final boolean DEBUG = false;
    private static final String TAG = "FileUtils";
    // 默认的格式化方式
    private static final String TIME_FORMAT_YMD = "yyyyMMdd";
    private static final String TIME_FORMAT_YMD_HMS = "yyyy/MM/dd HH:mm:ss";

    /**
     * The size comes from FileInputStream.available() on a fresh stream. It is 0 when the file
     * does not exist or when opening or reading throws.
     */
    public static long getFileSizes(File f) {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                size = fis.available();
                fis.close();
            } catch (Exception e) {
            }
        }
        return size;
    }

    // 获取指定文件大小
    public static long getFileSizes(String file) {
        File f = new File(file);
        return getFileSizes(f);
    }

    /*
     * 获得图片的详细信息，转换为文件时间格式
     * */
    public static void buildImageInfoParams(ImageInfo imageInfo) {
        if (imageInfo == null || TextUtils.isEmpty(imageInfo.imagePath)) return;

        File file = new File(imageInfo.imagePath);
        if (file != null && file.exists()) {
            // 如果文件存在，直接使用本地文件的信息
            imageInfo.fileName = CommonFileUtils.getFileName(imageInfo.imagePath);
            imageInfo.size = CommonFileUtils.getFileSizes(file);
            // modifyTime uses the "yyyy/MM/dd HH:mm:ss" pattern, while savePathTime is today's
            // date in the compact "yyyyMMdd" pattern.
            imageInfo.modifyTime = formatTime(getFileModifyTime(file), TIME_FORMAT_YMD_HMS);
            imageInfo.savePathTime = formatTime(new Date(), TIME_FORMAT_YMD);

            try {
                // If hashing throws, fileMd5 keeps its previous value while name, size and times
                // are already set.
                imageInfo.fileMd5 = MD5.md5(file);
            } catch (IOException e) {
                // 计算 MD5 失败
                e.printStackTrace();
            }
        } else if (imageInfo.imagePath.startsWith("content://")) {
            // 文件不存在，尝试处理为 content:// URI（例如 MediaStore URI）
            handleContentUriImageInfo(imageInfo);
        }

    }

    // 默认的日期格式化方式
    private static String formatTime(Date time, String format) {
        // A new formatter per call, using the default locale and time zone, so callers on
        // different threads do not share one formatter instance.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(time);
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return 本地文件路径，或查询失败时为 null
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        // Returns the _data column of the first row, or null when the query yields no cursor or no
        // rows. A provider without that column also yields null; the finally
        // block still closes the cursor.
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = { column };

        try {
            // Only the _data column is projected and no sort order is given, so "first row" is
            // whatever order the provider returns.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(column);
                if (column_index >= 0) {
                    return cursor.getString(column_index);
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }


    /**
     * 获取文件扩展名
     */
    public static String getExtension(String path) {
        // Returns the text from the last dot inclusive, e.g. "a/b.tar.gz" gives ".gz". It returns
        // "" when there is no dot and null for a null path.
        String ext = null;
        if (path == null) return ext;
        int i = path.lastIndexOf(".");
        if (i >= 0) {
            ext = path.substring(i);
        } else {
            ext = "";
        }
        return ext;
    }

    // 获取文件的最后上次修改时间
    private static Date getFileModifyTime(File file) {
        // Falls back to the current time when the file is missing or reading lastModified throws,
        // so the caller always gets a Date to format.
        try {
            if (file != null && file.exists()) {
                Calendar cal = Calendar.getInstance();
                long time = file.lastModified();
                cal.setTimeInMillis(time);
                return cal.getTime();
            } else {
                return new Date();
            }
        } catch (Exception e) {
            return new Date();
        }
    }

    /**
     * Returns the text after the last File.separator, e.g. "/sdcard/a.jpg" gives "a.jpg". A path
     * without a separator is returned whole, and a trailing separator gives "".
     */
    public static String getFileName(String path) {
        String ret = path;
        if (ret == null) return null;
        int i = path.lastIndexOf(File.separator);
        if (i >= 0) {
            ret = path.substring(i + 1, path.length());
        }
        return ret;
    }

    /**
     * 获取 Uri 中的文件名
     */
    private static String getFileNameFromUri(Context context, Uri uri) {
        // Prefers the provider's DISPLAY_NAME for content Uris. Otherwise, and for other schemes,
        // it falls back to the last segment of uri.getPath().
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (idx >= 0) {
                        result = cursor.getString(idx);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Fallback trace: path "/y/img.png" is cut after its last '/' to give "img.png".
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Takes the part between the last separator and the last dot. A dot that sits before the last
     * separator is ignored: in "/a.b/c", i1=4 and i2=2, so i2 becomes the length and the result is
     * "c". "/x/photo.jpg" gives "photo".
     */
    public static String getFileNameWithoutExtension(String path) {
        String ret = path;
        if (ret == null) return null;
        int i1 = path.lastIndexOf(File.separator);
        int i2 = path.lastIndexOf(".");
        if (i2 < 0 || i2 < i1) i2 = path.length();
        ret = path.substring(i1 + 1, i2);
        return ret;
    }

    /**
     * The first step uses integer division before converting to float, so fractions below 1 KB are
     * lost. Inputs up to 1024 leave fSize at 0 and print "0 KB". For example, 1536 gives 1 and "1
     * KB", and 5242880 gives 5120, then 5.0 and "5 MB". The format keeps at most one decimal.
     */
    public static String getReadableFileSize(int size) {
        String suffix = " KB";
        float fSize = 0;
        DecimalFormat df = new DecimalFormat("###.#");

        if (size > 1024) {
            fSize = size / 1024;
            suffix = " KB";
        }
        if (fSize > 1024) {
            fSize /= 1024;
            suffix = " MB";
        }
        if (fSize > 1024) {
            fSize /= 1024;
            suffix = " GB";
        }
        return String.valueOf(df.format(fSize) + suffix);
    }

    /**
     * 获取 Uri 对应的 File 对象
     *
     * @return Uri 对应的 File 对象，如果无法解析出路径，则返回 null
     */
    public static File getUriFile(Context context, Uri uri) {
        // Returns null whenever getUriPath cannot resolve a path; the File itself is not checked
        // for existence.
        String path = getUriPath(context, uri);
        if (path == null) {
            return null;
        }
        return new File(path);
    }

    /**
     * 获取 Uri 路径
     *
     * @param context 应用上下文
     * @param uri     文件的 uri
     * @return 文件的路径，或者 null 表示没有找到
     */
    public static String getUriPath(Context context, Uri uri) {
        if (uri == null) return null;

        // Document Uris are matched by authority. A document Uri from any other authority falls
        // through to the final null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // DocumentProvider
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // ExternalStorageProvider
                String docId = DocumentsContract.getDocumentId(uri);
                // An external-storage docId such as "primary:DCIM/a.jpg" becomes the external
                // storage directory plus "/DCIM/a.jpg". Non-primary volumes get no path.
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // DownloadsProvider
                String id = DocumentsContract.getDocumentId(uri);

                // "raw:" ids already carry an absolute path. Any other id must be numeric, or
                // no path is resolved.
                if (id.startsWith("raw:")) {
                    // A "raw:" id is returned with its prefix stripped, so "raw:/storage/x.pdf"
                    // gives "/storage/x.pdf".
                    return id.replaceFirst("raw:", "");
                }

                Uri contentUri;
                try {
                    // Any other download id is parsed as a long and appended to the public
                    // downloads Uri. A non-numeric id returns null instead of throwing.
                    contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // MediaProvider
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];

                Uri contentUri = null;
                // The media type before the colon selects the MediaStore table. Any type other
                // than image, video or audio yields null.
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                if (contentUri == null) {
                    return null;
                }

                // The part after the colon is the row id, so "image:42" queries the images table
                // with _id=42.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                // 判断 Google Photos
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    // For this authority the last path segment is returned directly as the path,
                    // without a provider query.
                    return uri.getLastPathSegment();
                }

                return getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // A file Uri already carries the path, so it is returned without a query.
                return uri.getPath();
            }
        }

        // Reached for schemes other than content or file, for non-primary external volumes and for
        // unmatched document authorities.
        return null;
    }

    /**
     * 处理 ContentResolver URI 的 ImageInfo（设置 size, fileName, modifyTime, md5 等）
     */
    private static void handleContentUriImageInfo(ImageInfo imageInfo) {
        // Any exception, such as a missing context-level permission or a provider failure, is
        // printed. The info is then left partly filled with whatever was set before the throw.
        try {
            // 使用应用全局 context
            Context ctx = ElreRelConfig.getContext();
            // Without the global context nothing is queried and no field changes, not even
            // savePathTime.
            if (ctx == null) return;
            Uri uri = Uri.parse(imageInfo.imagePath);
            ContentResolver resolver = ctx.getContentResolver();

            // 尝试从 ContentResolver 获取文件大小、显示名或修改时间
            String[] projection = new String[] {
                    MediaStore.MediaColumns.SIZE,
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.DATE_MODIFIED,
                    MediaStore.MediaColumns.DATE_TAKEN
            };
            Cursor cursor = resolver.query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    // Each field is overwritten only when its column is present, so values set
                    // earlier survive a provider that lacks them. An empty display name is
                    // ignored.
                    if (cursor.moveToFirst()) {
                        int sizeIdx = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                        if (sizeIdx >= 0) {
                            long size = cursor.getLong(sizeIdx);
                            imageInfo.size = size;
                        }

                        int nameIdx = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                        if (nameIdx >= 0) {
                            String name = cursor.getString(nameIdx);
                            if (!TextUtils.isEmpty(name)) imageInfo.fileName = name;
                        }

                        long timeMs = 0;
                        int modIdx = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
                        if (modIdx >= 0) {
                            // 单位为秒
                            long seconds = cursor.getLong(modIdx);
                            // DATE_MODIFIED is in seconds, so 1500 s becomes 1500000 ms before
                            // formatting.
                            timeMs = seconds * 1000L;
                        }

                        // DATE_TAKEN is already in milliseconds and is used only when
                        // DATE_MODIFIED is absent or 0.
                        if (timeMs == 0) {
                            int taken = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN);
                            if (taken >= 0) {
                                timeMs = cursor.getLong(taken);
                            }
                        }

                        // A non-positive time leaves modifyTime untouched rather than formatting
                        // the epoch.
                        if (timeMs > 0) {
                            imageInfo.modifyTime = formatTime(new Date(timeMs), TIME_FORMAT_YMD_HMS);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }

            // 保存路径时间为当前日期
            imageInfo.savePathTime = formatTime(new Date(), TIME_FORMAT_YMD);

            // 计算 MD5（通过输入流）
            InputStream is = resolver.openInputStream(uri);
            if (is != null) {
                try {
                    String md5 = MD5.md5(is);
                    imageInfo.fileMd5 = md5;
                } finally {
                    is.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
