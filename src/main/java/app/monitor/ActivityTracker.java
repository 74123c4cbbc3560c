package app.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import u4.Action0;
import u4.Action1;
import v4.ObjectUtils;

/**
 * Counts started activities to raise app-wide foreground and background events. It also reports
 * each resumed or paused activity by its simple class name.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities started but not yet stopped. It is only changed in lifecycle callbacks,
     * which run on the main thread.
     */
    public int foregroundCount;
    public final Action0 onBackground;
    public final Action0 onForeground;
    public final Action1 onActivityChange;
    public final Action1 onScreenEnter;
    public final Action1 onScreenExit;

    public ActivityTracker(Action0 onForeground, Action0 onBackground, Action1 onScreenEnter, Action1 onScreenExit, Action1 onActivityChange) {
        ObjectUtils.checkParameterIsNotNull(onForeground, "onForeground");
        ObjectUtils.checkParameterIsNotNull(onBackground, "onBackground");
        ObjectUtils.checkParameterIsNotNull(onScreenEnter, "onScreenEnter");
        ObjectUtils.checkParameterIsNotNull(onScreenExit, "onScreenExit");
        ObjectUtils.checkParameterIsNotNull(onActivityChange, "onActivityChange");
        this.onForeground = onForeground;
        this.onBackground = onBackground;
        this.onScreenEnter = onScreenEnter;
        this.onScreenExit = onScreenExit;
        this.onActivityChange = onActivityChange;
    }

    /**
     * Created, destroyed and save-state callbacks only validate their arguments and raise no
     * events.
     */
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle savedState) {
        ObjectUtils.checkParameterIsNotNull(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        ObjectUtils.checkParameterIsNotNull(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        ObjectUtils.checkParameterIsNotNull(activity, "activity");
        // An anonymous activity class yields an empty simple name.
        String screenName = activity.getClass().getSimpleName();
        Log.d("GYActivityTracker", "[Behavior] 页面离开: " + screenName);
        Action1 action = this.onScreenExit;
        ObjectUtils.checkNotNull(screenName);
        action.invoke(screenName);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        ObjectUtils.checkParameterIsNotNull(activity, "activity");
        String str = activity.getClass().getSimpleName();
        Log.d("GYActivityTracker", "[Behavior] 页面进入: " + str);
        // Receives the Activity itself and always fires before onScreenEnter.
        this.onActivityChange.invoke(activity);
        Action1 action = this.onScreenEnter;
        ObjectUtils.checkNotNull(str);
        action.invoke(str);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ObjectUtils.checkParameterIsNotNull(activity, "activity");
        ObjectUtils.checkParameterIsNotNull(outState, "outState");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        ObjectUtils.checkParameterIsNotNull(activity, "activity");
        int i = this.foregroundCount + 1;
        this.foregroundCount = i;
        // Only the 0 to 1 transition fires. When switching activities, the next one starts before
        // the previous one stops, so the count never touches 0 in between.
        if (i == 1) {
            Log.d("GYActivityTracker", "[Behavior] App 进入前台");
            this.onForeground.invoke();
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        ObjectUtils.checkParameterIsNotNull(activity, "activity");
        int i = this.foregroundCount - 1;
        this.foregroundCount = i;
        // Fires only when the last started activity stops.
        if (i == 0) {
            Log.d("GYActivityTracker", "[Behavior] App 进入后台");
            this.onBackground.invoke();
        }
    }
}
