/*
 * Requests runtime permissions from an Activity and runs a callback once they are held. Each
 * request method checks its permission set and calls the callback at once when nothing is missing.
 * Otherwise it stores the callback in the shared static field pending and asks the system under
 * RC_READ_PHONE_STATE. The hosting activity must pass its onRequestPermissionsResult data to
 * onPermissionsResult, which runs the stored callback only if every result is granted, and only
 * one callback can wait at a time.
 */
package com.elrerel.lib.module.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * 相机、定位
     */
    public final static int RC_CAMERA_AND_LOCATION = 13002;
    /**
     * 手机状态
     */
    public final static int RC_READ_PHONE_STATE = 13003;

    public static boolean AGREE_ACTIVITY_RECOGNITION;

    /**
     * 计步传感器权限
     */
    public static final int RC_ACTIVITY_RECOGNITION = 13001;

    /**
     * 获取定位权限
     *
     * @param activity
     */
    public static void requestGpsPermission(Activity activity, IPermissionCallBack callback) {

        // Only permissions not yet granted are requested. callback runs synchronously only when
        // everything is already granted. Otherwise the outcome arrives in the activity's
        // onRequestPermissionsResult under request code RC_READ_PHONE_STATE, which hands it to
        // onPermissionsResult: callback then runs if every permission was granted.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : perms) {
            if (PermissionChecker.checkSelfPermission(activity,perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(perm);
            }
        }
        if (needRequestPermissionList.size() > 0){
            String[] array = needRequestPermissionList.toArray(
                    new String[needRequestPermissionList.size()]);
            // A second request made before the answer arrives replaces this callback, so only the
            // latest request gets an answer.
            pending = callback;
            activity.requestPermissions(array, RC_READ_PHONE_STATE);
        } else {
            callback.onSuccess("");

        }

    }

    public static void requestFilePermission(Activity activity, IPermissionCallBack callback) {
        String[] perms;
        // API 33 and higher reads images through READ_MEDIA_IMAGES. Older levels need both
        // external storage permissions.
        if (Build.VERSION.SDK_INT >= 33) {
            perms = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : perms) {
            if (PermissionChecker.checkSelfPermission(activity,perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(perm);
            }
        }
        if (needRequestPermissionList.size() > 0){
            String[] array = needRequestPermissionList.toArray(
                    new String[needRequestPermissionList.size()]);
            pending = callback;
            activity.requestPermissions(array, RC_READ_PHONE_STATE);
        } else {
            callback.onSuccess("");

        }

    }

    /**
     * Shared by all three request methods. It is set just before a system request and cleared by
     * onPermissionsResult.
     */
    private static IPermissionCallBack pending;

    /** The answer to the last request: its callback runs if every permission asked for was granted. */
    public static void onPermissionsResult(int requestCode, int[] grantResults) {
        IPermissionCallBack callback = pending;
        // A different request code, or no waiting callback, returns without touching pending.
        if (requestCode != RC_READ_PHONE_STATE || callback == null) {
            return;
        }
        // Cleared before the results are checked, so after a denial the callback is dropped and
        // never runs for that request.
        pending = null;
        // An empty grantResults array passes this loop, so the callback runs.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        callback.onSuccess("");
    }

    public static void toAppSetting(Context context) {
        Intent intent = new Intent();
        // Required because context need not be an activity. The system refuses to start an
        // activity from a plain context unless a new task is requested.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI tells the app details screen which app to show.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * 获取手机相关权限
     *
     * @param activity
     */
    public static void requestPhonePermission(Activity activity, IPermissionCallBack callback) {

        // Phone state is always requested, together with the same storage set that
        // requestFilePermission picks for the running API level.
        String[] perms = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : perms) {
            if (PermissionChecker.checkSelfPermission(activity,perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(perm);
            }
        }
        if (needRequestPermissionList.size() > 0){
            String[] array = needRequestPermissionList.toArray(
                    new String[needRequestPermissionList.size()]);
            pending = callback;
            activity.requestPermissions(array, RC_READ_PHONE_STATE);
        } else {
            callback.onSuccess("");

        }

    }


    /**
     * Base callback whose onSuccess does nothing, so callers override only what they need. Every
     * request path passes an empty string as the value.
     */
    public static class IPermissionCallBack<T>{
        public void onSuccess(T obj){}
    }

}
