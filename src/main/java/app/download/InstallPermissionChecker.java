/*
 * A settings-based checker for installing unknown apps. Before Android O it always reports
 * granted. From O it asks the package manager, and it points at this app's own install-sources
 * page.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class InstallPermissionChecker extends SettingsPermission {
    @Override
    public boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }

    @Override
    public Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
    }
}
