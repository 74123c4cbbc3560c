/*
 * Choosing item 0 starts a write-storage permission request through PermissionManager. For every
 * choice, it then builds a compress.jpg path under the activity's external cache directory and
 * creates the folder.
 */
package app.download;

import android.content.DialogInterface;

import com.torravio.app.task.jtrw.sobot.SobotMainActivity;

import java.io.File;

public class SobotDialogOkListener implements DialogInterface.OnClickListener {
    public final SobotMainActivity activity;

    public SobotDialogOkListener(SobotMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            PermissionManager.getInstance().request(activity, new WriteStoragePermission(), new SobotStoragePermissionListener(activity));
        }
        activity.cameraImagePath = activity.getExternalCacheDir() + "/cache/image/";
        File imageFileDir = new File(activity.cameraImagePath);
        imageFileDir.mkdirs();
        // The stored path names the file, while mkdirs above created only its parent folder.
        activity.cameraImagePath = activity.cameraImagePath + "compress.jpg";
    }


}
