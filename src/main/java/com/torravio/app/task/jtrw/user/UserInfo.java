/*
 * Keeps the SDK's host settings and the task page URLs as strings in the preferences behind
 * PrefsHelper, one fixed mzq_ key per value. Nothing is cached in the object, so each getter reads
 * the store again and needs a Context. The one exception is enabledForegroundService, which is
 * kept only in memory. Several values, such as the nickname, portrait and privacy flag, have
 * setters here but no getter.
 */
package com.torravio.app.task.jtrw.user;

import android.content.Context;

import app.download.PrefsHelper;

/** The host's settings for the task SDK and the task page URLs the server gave, kept in the SDK's preferences. */
public class UserInfo {
    private static UserInfo instance;
    /**
     * Not stored in preferences: it starts as true in every new process, whatever the host set
     * before.
     */
    private boolean enabledForegroundService = true;

    /**
     * synchronized, so two threads making the first call still share one instance; there is no way
     * to reset it.
     */
    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    /**
     * All reads and writes pass through these two helpers, so changing where values are kept means
     * changing only them.
     */
    private static String get(Context context, String key) {
        return PrefsHelper.getString(context, key, "");
    }

    private static void set(Context context, String key, String value) {
        PrefsHelper.putString(context, key, value);
    }

    public String getAppId(Context context) {
        return get(context, "mzq_app_id");
    }

    public void setAppId(Context context, String value) {
        set(context, "mzq_app_id", value);
    }

    public String getAppSecret(Context context) {
        return get(context, "mzq_app_secret");
    }

    public void setAppSecret(Context context, String value) {
        set(context, "mzq_app_secret", value);
    }

    public String getThirdUserId(Context context) {
        return get(context, "mzq_third_user_id");
    }

    public void setThirdUserId(Context context, String value) {
        set(context, "mzq_third_user_id", value);
    }

    public String getOaId(Context context) {
        return get(context, "mzq_oa_id");
    }

    public void setOaId(Context context, String value) {
        set(context, "mzq_oa_id", value);
    }

    public void setGaId(Context context, String value) {
        set(context, "mzq_ga_id", value);
    }

    public void setWxAppId(Context context, String value) {
        set(context, "mzq_wx_app_id", value);
    }

    public void setNickName(Context context, String value) {
        set(context, "mzq_nick_name", value);
    }

    public void setHeadPortrait(Context context, String value) {
        set(context, "mzq_head_portrait", value);
    }

    /**
     * The flag is written as text, "true" or "false", through String.valueOf.
     */
    public void setAgreePrivacyStrategy(Context context, boolean agree) {
        set(context, "mzq_agree_privacy", String.valueOf(agree));
    }

    public boolean getEnabledForegroundService() {
        return enabledForegroundService;
    }

    /**
     * Changes only later reads of this value within the same process.
     */
    public void setEnabledForegroundService(boolean enabled) {
        enabledForegroundService = enabled;
    }

    public String getDoTaskUrl(Context context) {
        return get(context, "mzq_do_task_url");
    }

    public void setDoTaskUrl(Context context, String value) {
        set(context, "mzq_do_task_url", value);
    }

    public String getPublicTaskUrl(Context context) {
        return get(context, "mzq_public_task_url");
    }

    public void setPublicTaskUrl(Context context, String value) {
        set(context, "mzq_public_task_url", value);
    }

    public String getMyMissionUrl(Context context) {
        return get(context, "mzq_my_mission_url");
    }

    public void setMyMissionUrl(Context context, String value) {
        set(context, "mzq_my_mission_url", value);
    }

    public String getMyOrderUrl(Context context) {
        return get(context, "mzq_my_order_url");
    }

    public void setMyOrderUrl(Context context, String value) {
        set(context, "mzq_my_order_url", value);
    }

    public String getPluginPortUrl(Context context) {
        return get(context, "mzq_plugin_port_url");
    }

    public void setPluginPortUrl(Context context, String value) {
        set(context, "mzq_plugin_port_url", value);
    }

    /** "1" when the page's console errors are to be collected and reported. */
    public String getEnabledJsError(Context context) {
        return get(context, "mzq_enabled_js_error");
    }

    public void setEnabledJsError(Context context, String value) {
        set(context, "mzq_enabled_js_error", value);
    }
}
