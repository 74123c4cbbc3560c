/*
 * Static helpers shared by the SDK: toasts posted to the main thread, permission checks, file and
 * album reads, JPEG compression and saving, and reports to the server. init must run before
 * getImageIds, which reads appContext; every other helper takes a Context on each call. report()
 * builds every report as an HttpRequestTask filled with common user and device fields, and its
 * callback ignores every outcome. reportError and reportEvent queue that task on NetThreadPool,
 * while reportCrash runs it inline.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.torravio.app.task.jtrw.impl.OnSaveImageListener;
import com.torravio.app.task.jtrw.user.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The task SDK's helpers: messages, permission checks, files, images and reports to the server. */
public final class AppUtils {
    /** Where errors, events and crashes are reported, under the task server's host. */
    public static final String REPORT_PATH = "/appInfoController.do?reportError";
    /**
     * Set only by init, to the application context. Until then it is null, and getImageIds fails
     * into its catch and returns "".
     */
    public static Context appContext;

    private AppUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /** Shows the toast on the main thread, whichever thread asks. */
    public static void showToast(Context context, String message, int duration) {
        // The application context is taken before posting, so the queued toast holds no activity
        // that may be gone by the time the main thread runs it.
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> ToastUtil.makeText(app, message, duration).toast.show());
    }

    /** Starts the activity, in a new task when the context is no activity. */
    public static void startActivity(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a service or
        // application context, and throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context, String permission) {
        return isPermissionGranted(context, permission);
    }

    /**
     * Every permission must be granted. An empty array returns true.
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static String getUrlParam(String url, String key) {
        // Returns null when the key is absent. It throws for an opaque URI such as a mailto: link.
        return Uri.parse(url).getQueryParameter(key);
    }

    /** The text of the file, or null when it cannot be read. */
    public static String readFile(String path) {
        try {
            // The whole file is read into memory at once. A missing or unreadable file raises an
            // IOException and so gives null.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The ids of the three oldest pictures in the album, which outlive a reinstall. */
    public static String getImageIds() {
        StringBuilder ids = new StringBuilder();
        // Sorting by _ID ascending puts the earliest inserted rows first. Any failure, such as a
        // refused read, returns "" rather than a partial list.
        try (Cursor cursor = appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media._ID + " ASC")) {
            // The position test stops after rows 0, 1 and 2. Example: ids 5, 9, 12 and 40 give
            // "5,9,12". An empty album gives "".
            while (cursor != null && cursor.moveToNext() && cursor.getPosition() < 3) {
                ids.append(ids.length() == 0 ? "" : ",").append(cursor.getLong(0));
            }
        } catch (Exception e) {
            return "";
        }
        return ids.toString();
    }

    /** The partial file a download writes before it completes. */
    public static String getFilePath(String dirPath, String fileName) {
        // Example: dirPath "/d" and fileName "a.apk" give "/d/a.apk.temp".
        return dirPath + File.separator + fileName + ".temp";
    }

    public static File getCacheDir(Context context) {
        // mkdirs runs on every call and its result is ignored, so the folder is made whenever a
        // path in it is asked for.
        File dir = new File(context.getCacheDir(), "mzq_image");
        dir.mkdirs();
        return dir;
    }

    public static boolean isFileCached(Context context, String name) {
        return new File(getCacheDir(context), name).exists();
    }

    public static File compressImage(Context context, String uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            return compress(context, in);
        }
    }

    public static File compressImageFile(Context context, File file, String uri) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return compress(context, in);
        }
    }

    /** Writes the picture as a JPEG of quality 80 into the cache. */
    private static File compress(Context context, InputStream in) throws IOException {
        // decodeStream gives null for data it cannot decode. That null becomes an IOException, so
        // callers handle a single failure type.
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        // Compressed files go to the cache root, not into the mzq_image folder that getCacheDir
        // returns. They are named by the current millisecond.
        return writeJpeg(bitmap, new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg"), 80);
    }

    private static File writeJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        // The target folder is made first, so a new album folder needs no separate step.
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // The bitmap keeps its full pixel size; only the JPEG quality shrinks the file. Any
            // transparency is lost, because JPEG has no alpha.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        return file;
    }

    /** Saves the picture to the album (Pictures/app name) and has the media store index it. */
    public static void saveImage(Context context, Bitmap bitmap, OnSaveImageListener listener) {
        if (bitmap == null) {
            listener.onSaveFailure("图片获取失败");
            return;
        }
        // The album folder sits under the shared Pictures directory and is named after the app. A
        // write failure comes back through onSaveFailure with the exception message.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), UploadFileUtils.getAppName(context));
        try {
            File file = writeJpeg(bitmap, new File(dir, "mzq_" + System.currentTimeMillis() + ".jpg"), 90);
            // scanFile works asynchronously, so success is reported before the gallery has indexed
            // the file.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            listener.onSaveSuccess(file.getPath());
        } catch (IOException e) {
            listener.onSaveFailure("图片保存失败: " + e.getMessage());
        }
    }

    public static void reportError(Context context, String code, String message) {
        NetThreadPool.execute(report(context, "error", code, message));
    }

    public static void reportEvent(Context context, String code, String message) {
        NetThreadPool.execute(report(context, "event", code, message));
    }

    /** Sent on the calling thread: the process is about to die. */
    public static void reportCrash(Context context, HashMap params) {
        // The crash map's own entries are copied in after the common fields, so a key such as
        // appId in params overrides the value report() set.
        HttpRequestTask task = report(context, "crash", String.valueOf(params.get("errorCode")), String.valueOf(params.get("errorMsg")));
        for (Object entry : params.entrySet()) {
            task.params.put(String.valueOf(((Map.Entry) entry).getKey()), String.valueOf(((Map.Entry) entry).getValue()));
        }
        // run() blocks this thread for up to the 20-second connect and read timeouts that
        // HttpRequestTask sets.
        task.run();
    }

    /**
     * Every report carries type, code, message, app id, user id and a "brand model sdk" device
     * string. The empty callback means a lost report goes unnoticed.
     */
    private static HttpRequestTask report(Context context, String type, String code, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("errorCode", code);
        params.put("errorMsg", message);
        params.put("appId", UserInfo.getInstance().getAppId(context));
        params.put("thirdUserId", UserInfo.getInstance().getThirdUserId(context));
        params.put("deviceModel", Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.SDK_INT);
        return new HttpRequestTask(params, ApiUrlBuilder.buildUrl(REPORT_PATH), new ResponseCallback() {
            @Override
            public void onFailure(int status, String result, String reason) {
            }

            @Override
            public void onSuccess(int code, String result) {
            }

            @Override
            public void onFailure(int status, String result, String reason, Exception e) {
            }
        });
    }
}
