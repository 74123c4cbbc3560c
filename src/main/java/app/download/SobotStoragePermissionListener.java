/*
 * Handles the storage prompt for the customer-service image upload. A grant opens a picker of
 * openable images whose result returns with SobotMainActivity.REQUEST_PICK, and a refusal answers
 * the pending upload with null.
 */
package app.download;

import android.content.Intent;

import com.torravio.app.task.jtrw.sobot.SobotMainActivity;

import java.util.List;

/** Once storage may be read, opens the album for the customer-service upload; else gives up the upload. */
public class SobotStoragePermissionListener implements ResultListener {
    public final SobotMainActivity activity;

    public SobotStoragePermissionListener(SobotMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List perms) {
        // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream.
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE), SobotMainActivity.REQUEST_PICK);
    }

    @Override
    public void onFailure(List perms) {
        activity.answer(null);
    }
}
