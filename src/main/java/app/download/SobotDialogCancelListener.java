/*
 * Closes the dialog and completes the activity's pending upload callbacks with empty values:
 * Uri.EMPTY for uploadCallback and an empty Uri array for uploadCallbackLegacy. Errors are printed
 * and ignored.
 */
package app.download;

import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.torravio.app.task.jtrw.sobot.SobotMainActivity;

public class SobotDialogCancelListener implements DialogInterface.OnClickListener {

    public final SobotMainActivity activity;

    public SobotDialogCancelListener(SobotMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            ValueCallback uploadCallback = activity.uploadCallback;
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(Uri.EMPTY);
            }
            ValueCallback uploadCallbackLegacy = activity.uploadCallbackLegacy;
            if (uploadCallbackLegacy != null) {
                uploadCallbackLegacy.onReceiveValue(new Uri[0]);
            }
            // Only uploadCallback is cleared here; uploadCallbackLegacy stays set on the activity.
            activity.uploadCallback = null;
        } catch (Exception err) {
            err.printStackTrace();
        }
    }


}
