/*
 * Subclasses supply only the settings-screen intent. Requesting opens that screen for a result, so
 * the grant has to be checked again with hasPermission when the activity sees request code 1001.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** A permission the user grants on a settings screen; its result comes back with request code 1001. */
public abstract class SettingsPermission implements PermissionChecker {
    public abstract Intent settingsIntent(Context context);

    @Override
    public boolean requestPermission(Activity activity) {
        activity.startActivityForResult(settingsIntent(activity), 1001);
        // Nothing is granted at this point; the caller learns the outcome only after the screen
        // returns.
        return false;
    }

    @Override
    public void openSettings(Context context) {
        AppUtils.startActivity(context, settingsIntent(context));
    }
}
