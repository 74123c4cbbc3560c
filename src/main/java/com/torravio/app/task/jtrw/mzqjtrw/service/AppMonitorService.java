/*
 * Bound service that times a task in another app and shows its countdown in a floating overlay.
 * onBind reads the task from the intent and restores times from a saved record under one hour old.
 * It then fills a new MonitorState, which runs an AppUsageCheckTask every second and, if timeOut
 * is positive, a MonitorCountDownTimer. showRemainingTime and showReturnHint post overlay text
 * changes to the main thread. onDestroy removes the overlay and stops the state. When UserInfo
 * enables it, onCreate also promotes the service to the foreground.
 */
package com.torravio.app.task.jtrw.mzqjtrw.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.torravio.app.task.jtrw.user.UserInfo;

import app.download.AppUsageCheckTask;
import app.download.DeviceIdHelper;
import app.download.FloatingTaskWindow;
import app.download.MonitorCountDownTimer;
import app.download.MonitorState;
import app.download.OverlayPermissionRequester;
import app.download.PermissionManager;
import app.download.PrefsHelper;
import app.download.TaskTimer;
import app.download.TaskTimerHost;
import app.download.UploadFileUtils;

import java.util.Timer;

import org.json.JSONObject;

public class AppMonitorService extends Service implements TaskTimerHost {

    /**
     * Created in onBind, so it is null until the first bind; onDestroy checks for that.
     */
    public TaskTimer taskController;

    @Override
    public void onCreate() {
        super.onCreate();
        // Any failure while building the notification is only logged, so the service is still
        // created.
        try {
            startForegroundNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startForegroundNotification() {
        // Foreground mode is opt-in: when UserInfo disables it, no channel or notification is
        // created.
        if (!UserInfo.getInstance().getEnabledForegroundService()) {
            return;
        }
        String channelId = "mzq_task_helper";
        String appName = UploadFileUtils.getAppName(this);
        // Notification channels exist only from API 26, so older versions skip creating one and
        // use the builder with the id alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_LOW));
        }

        Intent appSettingsIntent = new Intent();
        appSettingsIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appSettingsIntent.setData(Uri.fromParts("package", getPackageName(), null));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)

                .setContentTitle(appName)
                .setContentText(appName + "正在运行");
        // If the package lookup fails, smallIcon stays 0 and is passed to the builder as it is.
        int smallIcon = 0;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // 获取应用的图标资源
            smallIcon = appInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        builder.setSmallIcon(smallIcon);

        // Notification id 1 is the id this foreground notification is posted under.
        startForeground(1, builder.build());
    }

    public FloatingTaskWindow floatWindow;
    public Context context;
    public String taskId;
    public long timeOut;
    public boolean showFloat;
    public String title;
    public String finishTitle;

    /**
     * Each bind builds a fresh MonitorState tied to this service; the intent extras then configure
     * it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        context = this;
        MonitorState monitorState = new MonitorState(this);
        this.taskController = monitorState;
        monitorState.context = this.context;
        if (intent != null) {
            String packagename = intent.getStringExtra("packagename");
            taskId = intent.getStringExtra("taskid");
            tryRecord = intent.getBooleanExtra("tryReocde", true);
            // Without a "time" extra the task needs 10 seconds.
            int taskTimeSec = intent.getIntExtra("time", 10);
            MonitorState state = (MonitorState) this.taskController;
            // 一小时内同一任务的记录沿用记录中的时间，过期则清除
            if (tryRecord) {
                String record = PrefsHelper.getString(state.context, "mzq_task_try_recode", "");
                if (DeviceIdHelper.isNotNullString(record) && DeviceIdHelper.isNotNullString(taskId)) {
                    try {
                        JSONObject object = new JSONObject(record);
                        // getString and getInt throw on a missing key, and the catch keeps the
                        // default. optLong gives 0 for a missing addTime, so that record counts as
                        // expired and is cleared.
                        String recordTaskId = object.getString("taskId");
                        long addTime = object.optLong("addTime");
                        if (System.currentTimeMillis() - addTime > 3600000L) {
                            PrefsHelper.putString(state.context, "mzq_task_try_recode", "");
                        } else if (taskId.equals(recordTaskId)) {
                            taskTimeSec = object.getInt("taskTime");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A second read of the same record supplies totalTime. If the first pass cleared an
            // expired record, this one finds it empty and totalTime stays 0.
            int totalTime = 0;
            if (tryRecord) {
                String record = PrefsHelper.getString(state.context, "mzq_task_try_recode", "");
                if (DeviceIdHelper.isNotNullString(record) && DeviceIdHelper.isNotNullString(taskId)) {
                    try {
                        JSONObject object = new JSONObject(record);
                        String recordTaskId = object.getString("taskId");
                        long addTime = object.optLong("addTime");
                        if (System.currentTimeMillis() - addTime > 3600000L) {
                            PrefsHelper.putString(state.context, "mzq_task_try_recode", "");
                        } else if (taskId.equals(recordTaskId)) {
                            totalTime = object.getInt("totalTime");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            this.title = intent.getStringExtra("title");
            this.finishTitle = intent.getStringExtra("finishTitle");
            this.timeOut = intent.getLongExtra("timeOut", 0);
            this.showFloat = intent.getBooleanExtra("showFloat", true);
            state.needTime = taskTimeSec;
            state.totalTime = totalTime;
            state.taskId = taskId;
            state.packageName = packagename;
            state.timeOut = timeOut;
            state.tryRecord = tryRecord;
            // The timer is created only if the state has none, and its check task runs at once and
            // then every 1000 ms.
            if (state.timer == null) {
                state.running = true;
                state.timer = new Timer();
                state.timer.schedule(new AppUsageCheckTask(state), 0L, 1000L);
            }
            // A positive timeOut cancels any running countdown and starts a new one ticking every
            // 1000 ms; the default 0 starts none.
            if (state.timeOut > 0L) {
                CountDownTimer countDownTimer = state.countDownTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    state.countDownTimer = null;
                }
                state.countDownTimer = new MonitorCountDownTimer(state, state.timeOut, 1000L);
                state.countDownTimer.start();
            }
            // The overlay is created only when showFloat is set and overlay permission is granted;
            // otherwise floatWindow may stay null.
            if (this.showFloat && PermissionManager.getInstance().checkPermission(context, new OverlayPermissionRequester())) {
                if (floatWindow == null) {
                    floatWindow = new FloatingTaskWindow(this);
                }
                if (!floatWindow.floatView.isShown()) {
                    try {
                        // The parent check keeps the view from being added to the window manager
                        // twice. Example: with heightPixels 2400 and a vertical offset of 200, y =
                        // 1200 - 200 = 1000, with x at the left edge.
                        if (floatWindow.floatView.getParent() == null) {
                            DisplayMetrics outMetrics = new DisplayMetrics();
                            floatWindow.windowManager.getDefaultDisplay().getMetrics(outMetrics);
                            floatWindow.layoutParams.x = 0;
                            floatWindow.layoutParams.y = outMetrics.heightPixels / 2 - UploadFileUtils.getVerticalOffset(floatWindow.context);
                            floatWindow.windowManager.addView(floatWindow.floatView, floatWindow.layoutParams);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // This also updates a floatWindow left from an earlier bind. A taskTimeSec of 10 shows
            // as "10S", under the default label when title is empty.
            if (floatWindow != null) {
                if (!DeviceIdHelper.isNotNullString(title)) {
                    floatWindow.updateText("离领赏金还剩", taskTimeSec + "S");
                } else {
                    floatWindow.updateText(title, taskTimeSec + "S");
                }
                floatWindow.hideArrow();
            }
        }
        // The same LocalBinder is returned every time. With a null intent no state fields are set
        // and no timer starts.
        return binder;
    }

    public boolean tryRecord;
    /**
     * LocalBinder has no members, so binding clients get only this binder object.
     */
    public LocalBinder binder = new LocalBinder();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is removed only when it is both shown and attached, avoiding a removeView on a
        // detached view.
        if (floatWindow != null && floatWindow.floatView.isShown()) {
            if (floatWindow.floatView.getParent() != null) {
                floatWindow.windowManager.removeView(floatWindow.floatView);
            }
        }
        // Stopping the state ends the monitoring that onBind started.
        if (this.taskController != null) ((MonitorState) this.taskController).stop();
    }

    /**
     * Created lazily on the main looper; both overlay update methods post their view changes
     * through it.
     */
    public Handler handler;

    /**
     * Does nothing until onBind has created the overlay.
     */
    public void showRemainingTime(int remainingTimeSeconds) {
        if (floatWindow == null) return;
        if (handler == null) handler = new Handler(android.os.Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!DeviceIdHelper.isNotNullString(title)) {
                    floatWindow.updateText("离领赏金还剩", remainingTimeSeconds + "S");
                } else {
                    floatWindow.updateText(title, remainingTimeSeconds + "S");
                }
                floatWindow.hideArrow();
                // For example, 0 or a negative count sets canOpen; a positive count leaves it as
                // it was.
                if (remainingTimeSeconds <= 0) floatWindow.canOpen = true;
            }
        });
    }

    public void showReturnHint() {
        if (floatWindow == null) return;
        if (handler == null) handler = new Handler(android.os.Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An app name of at most three characters goes into the hint; a longer name keeps
                // the generic text.
                String appName = UploadFileUtils.getAppName(context);
                String title = "点击返回app";
                if (appName.length() <= 3) {
                    title = "点击返回" + appName;
                }
                // This local title shadows the field. The result is finishTitle with "返回APP" when
                // finishTitle is set, otherwise this hint with no second text.
                if (!DeviceIdHelper.isNotNullString(title)) {
                    floatWindow.updateText(title, "去领赏金");
                } else {
                    if (DeviceIdHelper.isNotNullString(finishTitle)) {
                        floatWindow.updateText(finishTitle, "返回APP");
                    } else {
                        floatWindow.updateText(title, null);
                    }
                }
                // Showing the arrow reverses the hideArrow calls made during the countdown.
                floatWindow.arrowView.setVisibility(View.VISIBLE);
            }
        });
    }


    public class LocalBinder extends Binder {

    }
}
