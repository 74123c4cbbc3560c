/*
 * Shows download progress and then an install prompt in the status bar, on one channel and under
 * one notification id. getInstallIntent copies the downloaded package into internal storage and
 * exposes the copy through a FileProvider URI, so the install notification can open it. The
 * NotificationManager is fetched lazily and shared by all instances and static methods.
 * initNotificationChannel should run before any notify call so that the channel exists on Android
 * 8.0 and later.
 */
package com.elrerel.lib.module.services.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.elrerel.lib.R;
import com.elrerel.lib.module.constans.ElreRelConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;

public class SLNotificationHelper {

    /**
     * Every notification posted here uses this id, so the install prompt replaces the progress bar
     * and cancel() removes whichever one is showing.
     */
    private static final int NOTIFICATION_ID = 0;
    /**
     * Must match the channel created in initNotificationChannel; on Android 8.0 and later,
     * notifications posted to a channel that was never created are not displayed.
     */
    private static String CHANNEL_ID = "welfare_game_update";
    /**
     * Fetched once from ElreRelConfig's context on first use, then reused by every method here.
     */
    private static NotificationManager manager;

    /**
     * 通知栏
     */
    private NotificationCompat.Builder builderNotify(Context context) {
        // Returns null for a null context; both callers check the context first because they chain
        // calls on the result without a null check.
        if (context == null) {
            return null;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), CHANNEL_ID);
        // The title set here is only a default; updateProgress and setInstallNotify replace it
        // when they are given a non-empty title.
        builder.setTicker("发现新版本,点击进行升级")
                //Notifacation顶部弹出的时候
                .setContentTitle("版本更新")
                //通知布局里面的标题
                .setSmallIcon(R.mipmap.rt_img_down_load)
                //小图标 一般必须要有，虽然在通知布局里面不显示
                .setAutoCancel(true)
                //点击后会消失
                .setOnlyAlertOnce(true)
                //只用来响一次
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        return builder;
    }

    /**
     * Copies oldPath to newPath in 1444-byte chunks and overwrites newPath. A missing source does
     * nothing, and any exception is printed and swallowed, so the method returns normally either
     * way.
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing. Otherwise it copies the file into files/downloads in
     * internal storage, named by packageName, and builds a VIEW intent for the copy.
     */
    public static Intent getInstallIntent(Context context, File file, String packageName) {
        if (!file.exists()) return null;
        Intent install = new Intent(Intent.ACTION_VIEW);
        // getUriForFile throws unless the provider's path configuration covers this internal
        // directory.
        File appDir = new File(context.getFilesDir().getPath() + "/downloads");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String oldPath = file.getPath();
        // Example: packageName "com.example.game" gives files/downloads/com.example.game, so a
        // later copy for the same package overwrites the earlier one.
        String newPath = appDir.getPath() + "/" + packageName;

        File newFile = new File(newPath);
        SLNotificationHelper.copyFile(oldPath, newPath);
        // The authority is the host app's package name plus ".rebate_task", and it must match a
        // provider declared in the manifest.
        Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".rebate_task", newFile);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Read permission on the content URI lets the package installer open the copy.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        return install;
    }

    private static NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) ElreRelConfig.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * 显示下载进度
     *
     * @param progress (0-100)
     * @param title
     */
    public void updateProgress(int progress, String title) {
        if (ElreRelConfig.getContext() == null) {
            return;
        }
        // Example: progress 45 gives "正在下载:45%"; the %% yields a literal percent sign.
        String text = String.format(Locale.CHINA, "正在下载:%1$d%%", progress);
        Intent intent = new Intent();
        // The intent has no target. FLAG_IMMUTABLE meets Android 12's rule that every
        // PendingIntent declares its mutability.
        PendingIntent pendingIntent = PendingIntent.getActivity(ElreRelConfig.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //绑定intent，点击后会执行

        NotificationCompat.Builder builder = builderNotify(ElreRelConfig.getContext())
                .setProgress(100, progress, false)
                .setContentText(text)
                .setContentIntent(pendingIntent);
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        }
        // Posting again under the same id updates the existing notification in place, so repeated
        // calls move a single progress bar.
        NotificationManager manager = getManager();
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }


    /**
     * 关闭通知
     */
    public void cancel() {
        NotificationManager manager = getManager();
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * 通知用户点击安装
     */
    public void setInstallNotify(File file, String packageName, String title) {
        // Returns quietly when there is no context or the file is gone, which leaves any progress
        // notification showing.
        Context context = ElreRelConfig.getContext();
        if (context == null) {
            return;
        }
        Intent intent = getInstallIntent(context, file, packageName);
        if (intent == null) {
            return;
        }
        // Tapping opens the installer on the internal copy, and auto-cancel then removes the
        // notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = builderNotify(context)
                .setContentIntent(pendingIntent)
                .setContentText("点击立即安装");

        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        }
        NotificationManager manager = getManager();
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    public static void initNotificationChannel() {
        // Channels exist only from Android 8.0; on earlier versions NotificationCompat ignores the
        // channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "正在下载";
            String description = "正在下载";
            // Once a channel exists, the system keeps its importance and only the user can change
            // it, so calling again with new settings does not raise or lower it.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setShowBadge(true);
            NotificationManager m = getManager();
            if (m != null) {
                m.createNotificationChannel(channel);
            }
        }
    }
}
