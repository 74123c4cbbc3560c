/*
 * Answers a permission prompt by starting AppInitTask's init with the arguments captured at
 * construction. A grant and a refusal take the same path, because onFailure just calls onSuccess.
 */
package app.download;

import android.app.Activity;

import java.util.List;

/**
 * Starts the init once the permission prompt is answered. The init needs no permission, so a
 * refusal does not stop it: the page opens either way.
 */
public class RetryGrantedListener implements ResultListener {
    /**
     * The fields hold startInit's arguments until the prompt is answered; they are public, so
     * subclasses such as RetryWithToastListener can reach activity.
     */
    public final AppInitTask task;
    public final Activity activity;
    public final String token;
    public final int taskType;
    public final String platform;
    public final boolean notifyListener;

    public RetryGrantedListener(AppInitTask task, Activity activity, String token, int taskType, String platform, boolean notifyListener) {
        this.task = task;
        this.activity = activity;
        this.token = token;
        this.taskType = taskType;
        this.platform = platform;
        this.notifyListener = notifyListener;
    }

    @Override
    public void onSuccess(List perms) {
        task.startInit(activity.getApplicationContext(), token, taskType, platform, notifyListener);
    }

    @Override
    public void onFailure(List perms) {
        onSuccess(perms);
    }
}
