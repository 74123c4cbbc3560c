/*
 * Asks for write-storage and phone-state permissions in one prompt; with two permissions the
 * request code is 2.
 */
package app.download;

import android.Manifest;

public class StorageAndPhonePermission extends RuntimePermissionRequest {
    public static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    public StorageAndPhonePermission() {
        super(permissions);
    }
}
