/*
 * Tracks the usage-access grant, which only the system settings screen can give. The check reads
 * the app op for this uid and package, and only MODE_ALLOWED counts.
 */
package app.download;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

public class UsageAccessPermissionChecker extends SettingsPermission {
    @Override
    public boolean hasPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing; MODE_DEFAULT counts as not granted
        // here.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }
}
