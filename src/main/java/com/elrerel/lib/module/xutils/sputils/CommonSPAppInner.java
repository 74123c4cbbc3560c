/*
 * Opens a named preferences store by passing a per-package name to CommonAbstractSharedPreference.
 * It also lists the key names that callers read and write through that store.
 */
package com.elrerel.lib.module.xutils.sputils;

import android.content.Context;

import com.elrerel.lib.module.utils.other.CommonSystemInfoUtils;

/**
 * <pre>
 *       sp store info wrapper
 * </pre>
 */
public class CommonSPAppInner extends CommonAbstractSharedPreference {

    /**
     * 文件名
     */
    private static final String STORE_NAME = "rebate_task_sdk_cache_data";

    /**
     * These constants are key names only; the type of each stored value is decided by the code
     * that uses it.
     */
    public static final String SP_DEBUG_MODE = "sp_debug_mode";

    public static final String SP_THEME_CONFIG = "sp_theme_config";

    public static final String SP_CONFIG_DATA = "sp_config_data";

    public static final String SP_CURRENT_DOWNLOAD_TASK = "sp_current_download_task";

    public static final String SP_SHOW_TIP_COLLECT_DIALOG = "sp_show_tip_collect_dialog";

    public static final String SP_C_U_INFO = "sp_c_u_info";

    public static final String SP_NEED_DEL_TASK = "sp_need_del_task";

    public static final String SP_USER_ID = "sp_user_id";

    public static final String SP_OA_ID = "sp_oa_id";

    public static final String SP_MEDIA_USER_ID = "sp_media_user_id";

    public static final String SP_LOGIN_ID = "sp_login_id";

    public static final String SP_MEDIA_ID = "sp_media_id";

    public CommonSPAppInner(Context context) {
        // The store name is the fixed prefix, an underscore, then whatever getFormatPackageName
        // returns, so the file differs per package.
        super(context, STORE_NAME + "_" + CommonSystemInfoUtils.getFormatPackageName(context));
    }

}
