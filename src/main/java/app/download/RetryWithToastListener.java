/*
 * On refusal, shows a toast naming the refused permissions and then defers to the parent's
 * onFailure, which starts the init anyway.
 */
package app.download;

import android.app.Activity;

import java.util.List;

/** As RetryGrantedListener, but a refusal is first explained to the user. */
public class RetryWithToastListener extends RetryGrantedListener {
    public RetryWithToastListener(AppInitTask task, Activity activity, String token, int taskType, String platform, boolean notifyListener) {
        super(task, activity, token, taskType, platform, notifyListener);
    }

    @Override
    public void onFailure(List perms) {
        // The permissions appear through List.toString, as a bracketed, comma-separated list after
        // the fixed message.
        AppUtils.showMessage(activity, "未授予权限，部分任务可能无法完成: " + perms);
        super.onFailure(perms);
    }
}
