/*
 * Tracks whether the app is in the background by counting started activities through callbacks
 * registered on the Application. The same callbacks push each created activity onto
 * ActivityManagerUtil's stack and pop each destroyed one. initListener must run once, with the
 * Application, before any of this happens. Until some activity stops, isRunInBackground reports
 * the default false. Both values are static and have public setters, so other code can change them
 * too.
 */
package com.elrerel.lib.module.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elrerel.lib.module.annotation.NotNull;

public class FrontRearHelper {
    /**
     * Number of activities between onStart and onStop; starts at 0.
     */
    private static int appActivityCount;
    private static boolean isRunInBackground;

    public static int getAppActivityCount() {
        return appActivityCount;
    }

    public static boolean isRunInBackground() {
        return isRunInBackground;
    }

    public static void setAppActivityCount(int appActivityCount) {
        FrontRearHelper.appActivityCount = appActivityCount;
    }

    public static void setRunInBackground(boolean runInBackground) {
        isRunInBackground = runInBackground;
    }

    public static void initListener(Application application) {
        if (null == application) {
            return;
        }

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStarted(@NotNull Activity activity) {
                int count = getAppActivityCount();
                setAppActivityCount(++count);

                boolean isBackground = isRunInBackground();
                if (isBackground) {
                    setRunInBackground(false);
                }
            }

            @Override
            public void onActivityStopped(@NotNull Activity activity) {
                int count = getAppActivityCount();
                // The decrement stops at zero, so a stop without a matching start cannot make the
                // count negative; once the count is zero, the app is flagged as in the background.
                // Example: starting A and B gives 2, stopping A gives 1, and stopping B gives 0
                // and sets the flag.
                if (count > 0) {
                    setAppActivityCount(--count);
                }
                count = getAppActivityCount();
                if (count <= 0) {
                    setRunInBackground(true);
                }
            }

            @Override
            public void onActivityCreated(@NotNull Activity activity, Bundle savedInstanceState) {
                ActivityManagerUtil.getInstance().pushActivity(activity);
            }

            @Override
            public void onActivityDestroyed(@NotNull Activity activity) {
                ActivityManagerUtil.getInstance().popActivity(activity);
            }

            @Override
            public void onActivityResumed(@NotNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NotNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
            }
        });
    }

}
