/*
 * Static helpers for the task page. They cover version and label lookups read from the running
 * package's own PackageInfo, window sizing and status-bar styling, and conversions between content
 * URIs, file paths and FileProvider URIs. initWindow caches the screen size in static fields,
 * which stay zero until it is called.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.core.content.FileProvider;

import java.io.File;

/** Version, window and file helpers of the task page. */
public final class UploadFileUtils {
    public static int screenWidth;
    public static int screenHeight;

    private UploadFileUtils() {
    }

    /** The SDK runs inside the host app (no plugin loader), so its version is the host's. */
    public static String getVersionCode(Context context) {
        return getHostVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return getHostVersionName(context);
    }

    public static String getHostVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // A package that cannot be found gives an empty string rather than null; versionCode is an
        // int, so a value such as 42 becomes "42".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getHostVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // versionName itself may be null when the manifest sets none.
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for no extra sections; only the version fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context context) {
        // loadLabel falls back to the package name when the app has no label, and String.valueOf
        // turns the CharSequence into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** Records the screen size for the floating windows. */
    public static void initWindow(Context context) {
        // widthPixels and heightPixels follow the current orientation, so after a rotation the
        // stored values are stale until this runs again.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // The colour shows only when the window draws the system bar backgrounds.
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setStatusBarDark(Window window, boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes and the other visibility flags are kept; here
        // "dark" means dark icons on a light bar. For example, flags 0x0 with dark true become
        // 0x2000.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The status bar's height, which a window placed from the screen's top must leave out. */
    public static int getVerticalOffset(Context context) {
        // The dimension is looked up by name because it has no public constant; an id of 0 means
        // not found and gives an offset of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, float dp) {
        // Multiplies by the display density and truncates toward zero. For example, 10.5dp at
        // density 2.0 gives 21, and 10.3dp at density 2.75 gives 28 (from 28.325).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The file path behind a file: or media content: URI, or null. */
    public static String getPath(Context context, Uri uri) {
        // A file URI already carries the path, so no resolver query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other URIs are queried for the DATA column, and try-with-resources closes the cursor.
        // Any exception from the provider, such as a URI without that column, yields null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // A null cursor or an empty result also gives null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority is the package name plus ".fileprovider", which must match a provider
        // declared in the manifest, or the call fails.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
