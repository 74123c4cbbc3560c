/*
 * Both methods receive the request code and a raw List of the permissions concerned.
 */
package app.download;

import java.util.List;

/** Hears the system's answer to a runtime permission request. */
public interface PermissionCallback {
    void onPermissionsGranted(int requestCode, List perms);

    void onPermissionsDenied(int requestCode, List perms);
}
