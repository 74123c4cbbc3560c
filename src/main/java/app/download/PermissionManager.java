/*
 * Lazily created singleton that checks permissions through PermissionChecker objects and relays
 * results to one stored ResultListener. request either reports success at once or asks the checker
 * to request the permission. The platform's result is then passed to dispatchResults, which splits
 * granted from denied, calls each PermissionCallback receiver and clears the stored listener.
 * getInstance is not synchronized.
 */
package app.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager implements PermissionCallback {
    public static PermissionManager instance;
    /**
     * Only one listener is held, so a new request replaces the previous one even before that one's
     * result arrives.
     */
    public ResultListener callback;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * The listener is stored before the null check, so a null activity still replaces it while
     * returning false.
     */
    public boolean request(Activity activity, PermissionChecker checker, ResultListener callback) {
        this.callback = callback;

        if (activity == null) {
            return false;
        }

        // 检查权限
        if (checkPermission(activity, checker)) {
            // 已有权限
            if (callback != null) {
                callback.onSuccess(null);
            }
            return true;
        } else {
            // 请求权限
            if (checker != null) {
                checker.requestPermission(activity);
            }
            return false;
        }
    }

    // 实现 PermissionCallback 接口
    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        // requestCode is the number of permissions requested, because dispatchResults passes
        // permissions.length. Success therefore fires only when all were granted: requesting 2
        // with 1 granted gives size 1, not 2, so only onPermissionsDenied reaches the listener.
        if (callback != null && perms.size() == requestCode) {
            callback.onSuccess(perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        if (callback != null) {
            callback.onFailure(perms);
        }
    }

    /**
     * grantResults must be at least as long as permissions. A shorter array throws, the exception
     * is caught below, and callback stays set.
     */
    public static void dispatchResults(String[] permissions, int[] grantResults, Object... receivers) {
        try {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();

            // 遍历权限结果
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }

            // 分发给所有捕获器
            for (Object receiver : receivers) {
                // Receivers that do not implement PermissionCallback are skipped. With mixed
                // results, a receiver gets both calls.
                if (!granted.isEmpty() && receiver instanceof PermissionCallback) {
                    ((PermissionCallback) receiver).onPermissionsGranted(permissions.length, granted);
                }
                if (!denied.isEmpty() && receiver instanceof PermissionCallback) {
                    ((PermissionCallback) receiver).onPermissionsDenied(permissions.length, denied);
                }
            }

            // Cleared after dispatch, so a later result that arrives without a new request reaches
            // no listener.
            getInstance().callback = null;
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * A null checker counts as granted.
     */
    public boolean checkPermission(Context context, PermissionChecker checker) {
        if (checker != null) {
            return checker.hasPermission(context);
        }
        return true;
    }





    /**
     * Matches exact strings only; the combined storage-and-phone case matches only in that order
     * and with no spaces.
     */
    public PermissionChecker createRequest(String type) {
        switch (type) {
            case Manifest.permission.PACKAGE_USAGE_STATS:
                return new UsageAccessPermissionChecker();

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return new WriteStoragePermission();

            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                return new OverlayPermissionRequester();

            case Manifest.permission.READ_PHONE_STATE:
                return new PhoneStatePermission();

            case "permission_system_notice":
                return new NotificationPermissionChecker();

            case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                return new InstallPermissionChecker();

            case Manifest.permission.WRITE_EXTERNAL_STORAGE + "," + Manifest.permission.READ_PHONE_STATE:
                return new StorageAndPhonePermission();

            // Any other value, including other comma lists, yields a RuntimePermissionRequest over
            // the split parts, since split never returns null and its length is never negative.
            default:
                // 支持多个权限的情况
                String[] perms = type.split(",");
                if (perms != null && perms.length >= 0) {
                    return new RuntimePermissionRequest(perms);
                }
                return null;
        }
    }






}
