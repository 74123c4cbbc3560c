/*
 * A runtime request for the single READ_PHONE_STATE permission, which the telephony id reads need.
 */
package app.download;

import android.Manifest;

public class PhoneStatePermission extends RuntimePermissionRequest {
    public PhoneStatePermission() {
        super(new String[]{Manifest.permission.READ_PHONE_STATE});
    }
}
