/*
 * Holds process-wide SDK settings in static fields and pushes account identifiers to two stores.
 * The context is filled lazily from the current activity's application context while it is unset.
 * The preference helper is built lazily from that context, so setContext should run before
 * getAspHelper is first called. The identifier setters write each value both to CommonSPUtils and
 * to the CommonAccountUtil singleton.
 */
package com.elrerel.lib.module.constans;

import android.content.Context;

import com.elrerel.lib.module.interfaces.CommonStatusListener;
import com.elrerel.lib.module.lifecycle.ActivityManagerUtil;
import com.elrerel.lib.module.utils.CommonAccountUtil;
import com.elrerel.lib.module.xutils.sputils.CommonAbstractSharedPreference;
import com.elrerel.lib.module.xutils.sputils.CommonSPAppInner;
import com.elrerel.lib.module.xutils.sputils.CommonSPUtils;
import com.elrerel.lib.module.xutils.sputils.CommonSharedPreferenceFactory;

/**
 * 全局使用配置,外部(供用方)调用配置,初始化配置
 */

public class ElreRelConfig {

    private static Context context;
    private static boolean isEmulator;
    private static CommonAbstractSharedPreference aspHelper;
    private static CommonStatusListener statusListener;

    public static CommonAbstractSharedPreference getAspHelper() {
        // Built once and cached. A context that is still null at that moment is passed through as
        // null, and later setContext calls do not replace the helper.
        if (aspHelper == null) {
            aspHelper = CommonSharedPreferenceFactory.getSharedPreference(getContext(), CommonSPAppInner.class);
        }
        return aspHelper;
    }

    /**
     * Falls back to the current activity only while no context is stored, and keeps its
     * application context rather than the activity itself. It may still return null when no
     * activity is current.
     */
    public static Context getContext() {
        if (context == null) {
            Context temp = ActivityManagerUtil.getInstance().currentActivity();
            if (temp != null) {
                context = temp.getApplicationContext();
            }
        }
        return context;
    }

    public static CommonStatusListener getStatusListener() {
        return statusListener;
    }

    public static boolean isIsEmulator() {
        return isEmulator;
    }

    public static void setContext(Context context) {
        ElreRelConfig.context = context;
    }

    public static void setDebug(boolean debug) {
        CommonSPUtils.setDebug(debug);
    }

    public static void setIsEmulator(boolean isEmulator) {
        ElreRelConfig.isEmulator = isEmulator;
    }

    public static void setLoginId(String loginId) {
        CommonSPUtils.setLoginId(loginId);
        CommonAccountUtil.getInstance().setLoginId(loginId);
    }

    public static void setMediaId(String mediaId) {
        CommonSPUtils.setMediaId(mediaId);
        CommonAccountUtil.getInstance().setMediaId(mediaId);
    }

    public static void setMediaUserId(String mediaUserId) {
        CommonSPUtils.setMediaUserId(mediaUserId);
        CommonAccountUtil.getInstance().setMediaUserId(mediaUserId);
    }

    /**
     * Unlike the other identifier setters, this writes only to CommonAccountUtil, storing the
     * value as both the current oaid and the regular oaid.
     */
    public static void setOaid(String oaid) {
        CommonAccountUtil.getInstance().setCurrentOaid(oaid);
        CommonAccountUtil.getInstance().setOaid(oaid);
    }

    public static void setStatusListener(CommonStatusListener listener) {
        statusListener = listener;
    }

    public static void setUserId(String userId) {
        CommonSPUtils.setUserId(userId);
        CommonAccountUtil.getInstance().setUserId(userId);
    }

}
