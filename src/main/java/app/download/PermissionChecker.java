/*
 * Three operations per permission kind: test the current grant, ask from an activity, and open a
 * settings screen.
 */
package app.download;

import android.app.Activity;
import android.content.Context;

/**
 * One checker per permission kind. PermissionManager creates them from a permission name.
 */
public interface PermissionChecker {
    boolean hasPermission(Context context);
    boolean requestPermission(Activity activity);
    void openSettings(Context context);
}
