/*
 * Decides whether an app-scheme link may go ahead. The checks run in a fixed order: login for
 * hosts in the user-status map, then the SDK level, then READ_PHONE_STATE for hosts in the
 * phone-info map. checkWelfareRules returns false to block the link. requestPermissions asks the
 * system for the permission and reports whether it sent a request. The helper is held through a
 * weak reference, so it may be recreated after collection, and it keeps no state of its own.
 */
package com.elrerel.lib.module.utils.scheme;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elrerel.lib.external.ElreRelStatus;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.constans.ElreRelPageConfig;
import com.elrerel.lib.module.utils.CommonAccountUtil;

import java.lang.ref.WeakReference;

/**
* @Description:    scheme规则辅助类 顺序：登录>sdk版本>权限
*/
public class CommonRuleHelper {

    /**
     * Weak so the helper can be garbage-collected when no caller holds it; getInstance then builds
     * a fresh one, which behaves identically because the class has no fields.
     */
    private static volatile WeakReference<CommonRuleHelper> weakReferenceSingle = null;

    public static CommonRuleHelper getInstance() {
        return getInstance(null);
    }

    public boolean checkWelfareRules(Context context, String schemeHost) {
        if (ElreRelPageConfig.schemeRuleUserStatusMap.containsKey(schemeHost)) {
            //校验登录
            if (!CommonAccountUtil.getInstance().isLogin()) {
                if (ElreRelConfig.getStatusListener() != null) {
                    // The listener is optional. NO_USER_ID is reported to it, and the link is
                    // blocked either way.
                    ElreRelConfig.getStatusListener().statusCallBack(ElreRelStatus.NO_USER_ID);
                }
                return false;
            }
        }
        //android 9.0 以上不申请读取手机信息权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return true;
        }
        if (ElreRelPageConfig.schemeRulePhoneInfoMap.containsKey(schemeHost)) {
            // A non-Activity context cannot show the permission dialog, so such hosts pass through
            // without the READ_PHONE_STATE check.
            if (context instanceof Activity) {
                //校验read_state权限
                boolean requestP = requestPermissions((Activity) context);
                // A request was just sent, so the link is blocked; this method does not retry it,
                // and the user must open the link again after granting.
                if (requestP) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * The context argument is not used; the null test is repeated inside the lock so two threads
     * racing here create only one instance.
     */
    public static CommonRuleHelper getInstance(Context context) {
        //DCL
        if (weakReferenceSingle == null || weakReferenceSingle.get() == null) {
            synchronized (CommonRuleHelper.class) {
                if (weakReferenceSingle == null || weakReferenceSingle.get() == null) {
                    weakReferenceSingle = new WeakReference<>(new CommonRuleHelper());
                }
            }
        }
        return weakReferenceSingle.get();
    }

    private CommonRuleHelper() {
    }



    /**
     * Returns true only when READ_PHONE_STATE is not granted and a request with code 0 was sent;
     * the user's answer arrives later in the Activity's onRequestPermissionsResult.
     */
    public boolean requestPermissions(Activity activity) {
        boolean needRequest = false;
        int readRequestCode = 0;
        int readPermissionCheck = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE);
        if (readPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            needRequest = true;
            readRequestCode = 0;
        }
        if (needRequest) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    readRequestCode);
        }
        return needRequest;
    }


}
