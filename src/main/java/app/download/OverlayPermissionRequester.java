/*
 * Checks and requests the "display over other apps" permission for PermissionChecker callers.
 * hasPermission calls AppOpsManager.checkOp through reflection and counts only MODE_ALLOWED as
 * granted. openSettings and requestPermission both open the overlay settings screen for this
 * package and fall back to the app details screen. Both need an Activity, and the result returns
 * to that Activity's onActivityResult with request code 1001. The user's choice is seen only by
 * calling hasPermission again.
 */
package app.download;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;

import java.lang.reflect.Method;

public class OverlayPermissionRequester implements PermissionChecker {

    @Override
    public void openSettings(Context context) {
        requestOverlayPermission(context);
    }

    @Override
    public boolean hasPermission(Context context) {
        // Returns false when the service is missing or any reflective step throws, such as a
        // missing checkOp method or a result that is not an Integer.
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object != null) {
                // 反射「android.app.AppOpsManager」-checkOp-「public int checkOp (int op, int uid, String packageName)」
                Method method = object.getClass().getMethod("checkOp", int.class, int.class, String.class);
                if (method != null) {                                                              // 调用 checkOp 方法
                    // Outside a binder transaction, Binder.getCallingUid returns this app's own
                    // uid.
                    Object resultObj = method.invoke(object,
                            24,                          // op          - 悬浮窗权限 OP_SYSTEM_ALERT_WINDOW
                            Binder.getCallingUid(),      // uid         - 调用方的 uid
                            context.getPackageName()     // packageName - 应用包名
                    );
                    int result = (int) resultObj;
                    return result == AppOpsManager.MODE_ALLOWED;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 提示用户打开「显示在其他应用之上」权限
     */
    public final void requestOverlayPermission(Context context) {
        // startActivityForResult needs an Activity, so any other context returns without opening
        // anything.
        if (!(context instanceof Activity)) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, // 显示在其他应用之上
                    Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(intent, 1001);
        } catch (Exception e) {
            // 打开失败时改为跳转应用详情页
            final Intent intent = new Intent();
            // Used only when the overlay settings screen cannot be started; it reports back to the
            // same request code 1001.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            ((Activity) context).startActivityForResult(intent, 1001);
        }
    }

    @Override
    public boolean requestPermission(Activity activity) {
        requestOverlayPermission(activity);
        // Always returns false, because the grant can only be known after the settings screen
        // returns.
        return false;
    }

}
