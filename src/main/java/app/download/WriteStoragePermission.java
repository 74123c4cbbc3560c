/*
 * Asks for write-storage alone, so its request code is 1.
 */
package app.download;

import android.Manifest;

public class WriteStoragePermission extends RuntimePermissionRequest {
    public WriteStoragePermission() {
        super(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }
}
