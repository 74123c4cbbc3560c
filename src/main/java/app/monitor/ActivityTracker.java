/*
 * Turns activity lifecycle callbacks into app-level events: a running count of started activities
 * yields foreground and background transitions, and resume and pause report screens by the
 * activity's simple class name. The five callbacks are supplied once at construction and must not
 * be null, since the Intrinsics checks throw otherwise. The created, destroyed and save-state
 * callbacks only validate their arguments.
 */
package app.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts minus stops seen since registration; a stop for an activity started before
     * registration pulls it below the true number, and nothing fires unless a start makes it
     * exactly 1 or a stop makes it exactly 0.
     */
    public int foregroundCount;
    public final Function0<Unit> onBackground;
    public final Function0<Unit> onForeground;
    public final Function1<Activity, Unit> onActivityChange;
    public final Function1<String, Unit> onScreenEnter;
    public final Function1<String, Unit> onScreenExit;

    public ActivityTracker(Function0<Unit> onForeground, Function0<Unit> onBackground, Function1<String, Unit> onScreenEnter, Function1<String, Unit> onScreenExit, Function1<Activity, Unit> onActivityChange) {
        Intrinsics.checkParameterIsNotNull(onForeground, "onForeground");
        Intrinsics.checkParameterIsNotNull(onBackground, "onBackground");
        Intrinsics.checkParameterIsNotNull(onScreenEnter, "onScreenEnter");
        Intrinsics.checkParameterIsNotNull(onScreenExit, "onScreenExit");
        Intrinsics.checkParameterIsNotNull(onActivityChange, "onActivityChange");
        this.onForeground = onForeground;
        this.onBackground = onBackground;
        this.onScreenEnter = onScreenEnter;
        this.onScreenExit = onScreenExit;
        this.onActivityChange = onActivityChange;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle savedState) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // The screen name is the activity's simple class name, the same key onActivityResumed
        // passes to onScreenEnter, so enter and exit events pair up by that name.
        String screenName = activity.getClass().getSimpleName();
        Log.d("GYActivityTracker", "[Behavior] 页面离开: " + screenName);
        Function1<String, Unit> action = this.onScreenExit;
        Intrinsics.checkNotNull(screenName);
        action.invoke(screenName);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        String str = activity.getClass().getSimpleName();
        Log.d("GYActivityTracker", "[Behavior] 页面进入: " + str);
        // onActivityChange receives the activity object itself, before onScreenEnter gets its
        // name.
        this.onActivityChange.invoke(activity);
        Function1<String, Unit> action = this.onScreenEnter;
        Intrinsics.checkNotNull(str);
        action.invoke(str);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(outState, "outState");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // Only the step from 0 to 1 fires onForeground. Moving from one activity to another starts
        // the new one before the old one stops, so the count goes 1, 2, 1 and neither callback
        // fires.
        int i = this.foregroundCount + 1;
        this.foregroundCount = i;
        if (i == 1) {
            Log.d("GYActivityTracker", "[Behavior] App 进入前台");
            this.onForeground.invoke();
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // Only the step from 1 to 0 fires onBackground; e.g. leaving the app from its single
        // visible activity stops it and the count goes from 1 to 0.
        int i = this.foregroundCount - 1;
        this.foregroundCount = i;
        if (i == 0) {
            Log.d("GYActivityTracker", "[Behavior] App 进入后台");
            this.onBackground.invoke();
        }
    }
}
