/*
 * Checks, requests and opens the settings screen for a fixed array of runtime permissions. The
 * grant result arrives later through the activity's permission-result callback, not through the
 * return value.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Runtime permissions asked for together through the system prompt. */
public class RuntimePermissionRequest implements PermissionChecker {
    public final String[] perms;

    public RuntimePermissionRequest(String[] perms) {
        this.perms = perms;
    }

    @Override
    public boolean hasPermission(Context context) {
        return AppUtils.hasPermission(context, perms);
    }

    @Override
    public boolean requestPermission(Activity activity) {
        // The array's length serves as the request code, so a two-permission request comes back
        // with code 2.
        activity.requestPermissions(perms, perms.length);
        // False because the user has not answered yet.
        return false;
    }

    @Override
    public void openSettings(Context context) {
        AppUtils.startActivity(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())));
    }
}
