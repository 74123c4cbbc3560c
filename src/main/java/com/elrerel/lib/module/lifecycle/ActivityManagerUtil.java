/*
 * Keeps a static stack of live activities and offers queries and bulk finishing over it.
 * pushActivity appends to the end, which is the top, and popActivity removes an entry without
 * finishing it; FrontRearHelper calls these two on activity create and destroy. The stack is
 * static, so every caller of the getInstance singleton shares it. It stays null until the first
 * push, and every method that reads it checks for that. End and finish methods call finish and
 * then drop the activity from the stack, while pop methods only drop entries.
 */
package com.elrerel.lib.module.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Stack;

/**
 * @Description: act管理类
 */
public class ActivityManagerUtil {

    /**
     * The top is the last element; push does not check for duplicates.
     */
    private static Stack<Activity> activityStack;
    private static ActivityManagerUtil activityManager;

    /**
     * @param context 上下文对象
     * @param className 类全名
     * @return isForeground 是否在前台
     */
    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one running task, the front one, and compares its top activity's fully
        // qualified class name with className.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isForeground(Activity activity) {
        // Checked first so that a null, finishing or destroyed activity reports false before its
        // class is looked up.
        if (isDestroyed(activity)) {
            return false;
        }
        return isForeground(activity, activity.getClass().getName());
    }

    /**
     * 单例
     */
    private ActivityManagerUtil() {
    }

    public static ActivityManagerUtil getInstance() {
        // Created on the first call and reused afterwards; the constructor is private, so this is
        // the only way to get an instance.
        if (activityManager == null) {
            activityManager = new ActivityManagerUtil();
        }

        return activityManager;
    }

    /**
     * 获取当前Activity
     *
     * @return activity
     */
    public Activity currentActivity() {
        if (activityStack == null || activityStack.empty()) {
            return null;
        }

        return activityStack.lastElement();
    }

    /**
     * 结束指定的Activity
     *
     */
    public void endActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Finishes first, then removes the first matching entry; a null argument does nothing at
        // all, not even a stack change.
        activity.finish();
        if (activityStack != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 结束所有的Activity
     */
    public void finishAllActivity() {
        // The top entry is finished and removed on each pass, so the loop runs until the stack is
        // empty.
        while (activityStack != null && !activityStack.empty()) {
            endActivity(currentActivity());
        }
    }

    /**
     * 关闭栈里面除了某个activity之外的所有的Activity
     *
     */
    public void finishAllActivityExceptOne(Class<? extends Activity> cls) {
        // Only exact class matches are kept, not subclasses. Example, with the top on the right,
        // [A, B1, C, B2] and cls B: B2 is set aside, C is finished, B1 is set aside in front of
        // B2, A is finished, and the stack becomes [B1, B2].
        Stack<Activity> kept = new Stack<>();
        while (activityStack != null && !activityStack.empty()) {
            Activity top = currentActivity();
            // A matching activity is set aside without being finished and is put back on the
            // stack, in its original order, once the others are finished.
            if (top.getClass().equals(cls)) {
                popActivity(top);
                kept.add(0, top);
                continue;
            }
            endActivity(top);
        }
        if (activityStack != null) {
            activityStack.addAll(kept);
        }
    }

    /**
     * activity是否被销毁，是否已调用onDestroy
     *
     * @param mContext 上下文对象
     * @return boolean
     */
    public boolean isDestroyed(Context mContext) {
        // A null context counts as destroyed; a non-null one must be an Activity, or the cast
        // throws ClassCastException.
        if (mContext == null) {
            return true;
        }
        Activity activity = (Activity) mContext;

        // Finishing counts too, so an activity that has called finish but is not yet destroyed is
        // reported as destroyed.
        return (activity.isDestroyed() || activity.isFinishing());
    }

    /**
     * 是否已经启动Activity
     *
     * @param name activity全名
     * @return boolean 是否已经启动
     */
    public boolean isStarted(String name) {
        if (activityStack == null || activityStack.empty()) {
            return false;
        }
        // Compares the fully qualified class name with every entry, from the bottom to the top.
        for (Activity one : activityStack) {
            if (one.getClass().getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取前几个Activity
     *
     * @param tag 从栈顶往下数的位置
     * @return Activity
     */
    public Activity lastActivity(int tag) {
        if (activityStack == null || activityStack.empty()) {
            return null;
        }
        // Positions count from the top, starting at 1. With three entries, tag 1 gives index 2
        // (the top) and tag 3 gives index 0; tag 0 gives 3 and tag 4 gives -1, and both return
        // null.
        int sub = activityStack.size() - tag;
        if (sub < 0 || sub >= activityStack.size()) {
            return null;
        }
        return activityStack.get(sub);
    }

    /**
     * 获取上一个Activity的名称
     *
     * @return String
     */
    public String lastActivityName() {
        // Position 2 is the entry just below the top. Its title is returned, or an empty string
        // when the stack holds fewer than two entries or the title is null.
        Activity last = lastActivity(2);
        if (last != null && last.getTitle() != null) {
            return last.getTitle().toString();
        }
        return "";
    }

    /**
     * 查找前几个Activity中简名为name的activity对象
     *
     * @param name activity短名
     */
    public Activity lastTargetActivity(String name) {
        if (activityStack == null || activityStack.empty() || TextUtils.isEmpty(name)) {
            return null;
        }
        // Positions come from lastActivity, so out-of-range ones yield null and are skipped;
        // smaller positions, nearer the top, are tried first, and the first simple-name match
        // wins.
        for (int i = 0; i < 3; i++) {
            Activity activity = lastActivity(i);
            if (activity != null && name.equals(activity.getClass().getSimpleName())) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 从栈中移除指定的Activity
     *
     */
    public void popActivity(Activity activity) {
        // Removes only the first matching entry and does not finish the activity.
        if (activity != null) {
            if (activityStack != null){
                activityStack.remove(activity);
            }
        }
    }

    /**
     * 从栈顶移除Activity，直到遇到指定类的Activity
     *
     */
    public void popAllActivityExceptOne(Class<? extends Activity> cls) {
        // Drops entries from the top without finishing them until the top is exactly of class cls,
        // which stays, or the stack is empty; entries below a match are untouched.
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            if (activity.getClass().equals(cls)) {
                break;
            }
            popActivity(activity);
        }
    }

    /**
     * 压入栈
     *
     * @param activity 要压入的Activity
     */
    public void pushActivity(Activity activity) {
        // The shared stack is created lazily, and only here.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }


}
