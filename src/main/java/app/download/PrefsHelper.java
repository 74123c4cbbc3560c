/*
 * Every read and write goes to one private preferences file. putString uses apply, so the disk
 * write happens in the background while a following getString already sees the new value.
 */
package app.download;

import android.content.Context;

/** The SDK's own preferences file. */
public final class PrefsHelper {
    public static final String FILE = "hnmzqjtrwtasksdk";

    private PrefsHelper() {
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
