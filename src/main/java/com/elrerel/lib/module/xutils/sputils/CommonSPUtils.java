/*
 * Wraps a key-value store reached through ElreRelConfig.getAspHelper() with typed getters and
 * setters, each of which swallows any exception so callers get a default instead of a crash. User
 * info and config are parsed from JSON once and held in static fields, so later gets return the
 * in-memory object until the matching setter replaces it. Tab, menu and theme-colour getters read
 * that cached config and fall back to built-in defaults when it is missing or empty.
 */
package com.elrerel.lib.module.xutils.sputils;

import android.text.TextUtils;

import com.elrerel.lib.module.bean.config.ConfigInfo;
import com.elrerel.lib.module.bean.config.GameTabInfo;
import com.elrerel.lib.module.bean.config.ManageTabInfo;
import com.elrerel.lib.module.bean.dialog.TaskDetailDialogInfo;
import com.elrerel.lib.module.bean.home.MenuItem;
import com.elrerel.lib.module.bean.user.UserInfo;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.utils.CommonAccountUtil;
import com.elrerel.lib.module.xutils.jsonlib.JSON;

import java.util.ArrayList;

public class CommonSPUtils {

    /**
     * Memory cache for the user info; null means it has not been loaded yet or the last load
     * produced nothing.
     */
    private static UserInfo currentUserInfo;
    /**
     * Memory cache for the config, shared by every config-derived getter below.
     */
    private static ConfigInfo configInfo;

    /**
     * The empty default is both the fallback from read and the value returned if the store throws,
     * so callers cannot tell a missing id from a failed read.
     */
    public static String getMediaId() {
        String result = "";
        try {
            result = ElreRelConfig.getAspHelper().read("sp_media_id", "");
        } catch (Exception e) {
        }
        return result;
    }

    public static void setMediaId(String mediaId) {
        try {
            ElreRelConfig.getAspHelper().write("sp_media_id", mediaId);
        } catch (Exception e) {
        }
    }

    public static String getMediaUserId() {
        String result = "";
        try {
            result = ElreRelConfig.getAspHelper().read("sp_media_user_id", "");
        } catch (Exception e) {
        }
        return result;
    }

    public static void setMediaUserId(String mediaId) {
        try {
            ElreRelConfig.getAspHelper().write("sp_media_user_id", mediaId);
        } catch (Exception e) {
        }
    }

    public static String getOaid() {
        String result = "";
        try {
            result = ElreRelConfig.getAspHelper().read("sp_oa_id", "");
        } catch (Exception e) {
        }
        return result;
    }

    public static void setOaid(String oaid) {
        try {
            ElreRelConfig.getAspHelper().write("sp_oa_id", oaid);
        } catch (Exception e) {
        }
    }

    public static String getLoginId() {
        String result = "";
        try {
            result = ElreRelConfig.getAspHelper().read("sp_login_id", "");
        } catch (Exception e) {
        }
        return result;
    }

    public static void setLoginId(String loginId) {
        try {
            ElreRelConfig.getAspHelper().write("sp_login_id", loginId);
        } catch (Exception e) {
        }
    }

    public static String getUserId() {
        String result = "";
        try {
            result = ElreRelConfig.getAspHelper().read("sp_user_id", "");
        } catch (Exception e) {
        }
        return result;
    }

    public static void setUserId(String userId) {
        try {
            ElreRelConfig.getAspHelper().write("sp_user_id", userId);
        } catch (Exception e) {
        }
    }

    /**
     * A null value is dropped rather than stored, so the previous value remains.
     */
    public static void setNeedDeleteList(Long list) {
        if (list == null) {
            return;
        }
        try {
            ElreRelConfig.getAspHelper().write("sp_need_del_task", list);
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 when nothing is stored or the read fails.
     */
    public static Long getNeedDeleteList() {
        Long result = 0L;
        try {
            result = ElreRelConfig.getAspHelper().read("sp_need_del_task", 0L);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * A never-written flag reads as true, but a failing read leaves the local false, so the two
     * cases give opposite results.
     */
    public static boolean getShowTipCollectDialog() {
        boolean result = false;
        try {
            result = ElreRelConfig.getAspHelper().read("sp_show_tip_collect_dialog", true);
        } catch (Exception e) {
        }
        return result;
    }

    public static void setShowTipCollectDialog(boolean hasRead) {
        try {
            ElreRelConfig.getAspHelper().write("sp_show_tip_collect_dialog", hasRead);
        } catch (Exception e) {
        }
    }

    public static boolean isDebug() {
        // Debug mode is off unless it was explicitly set true; a failing read also gives false.
        boolean isDebug = false;
        try {
            isDebug = ElreRelConfig.getAspHelper().read("sp_debug_mode", false);
        } catch (Exception e) {
        }
        return isDebug;
    }

    public static void setDebug(boolean isDebug) {
        try {
            ElreRelConfig.getAspHelper().write("sp_debug_mode", isDebug);
        } catch (Exception e) {
        }
    }


    /**
     * Storage is read only while the field is null; if parsing yields null or throws, the field
     * stays null and the next call reads again. Once set, writes to this key that bypass
     * setCurrentUserInfoData are not seen.
     */
    public static UserInfo getCurrentUserInfoData() {
        try {
            if (currentUserInfo == null) {
                currentUserInfo = JSON.parse(ElreRelConfig.getAspHelper().read("sp_c_u_info", ""), UserInfo.class);
            }
        } catch (Exception e) {
        }
        return currentUserInfo;
    }

    /**
     * Writes storage and replaces currentUserInfo, so a later get returns this object. Null input
     * is ignored.
     */
    public static void setCurrentUserInfoData(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // The field is assigned before serialising, so memory is updated even if the write throws.
        currentUserInfo = userInfo;
        try {
            String data = JSON.toJSONString(userInfo);
            ElreRelConfig.getAspHelper().write("sp_c_u_info", data);
        } catch (Exception e) {
        }
    }


    /**
     * Same memory caching as the user info: the first non-null parse is kept until new config is saved.
     */
    public static ConfigInfo getConfigData() {
        try {
            if (configInfo == null) {
                configInfo = JSON.parse(ElreRelConfig.getAspHelper().read("sp_config_data", ""), ConfigInfo.class);
            }
        } catch (Exception e) {
        }
        return configInfo;
    }

    /**
     * Writes storage and replaces configInfo; null is ignored.
     */
    public static void setConfigData(ConfigInfo configData) {
        if (configData == null) {
            return;
        }
        // Assigned first, so a failed serialise or write still leaves the new config in memory for
        // this process.
        configInfo = configData;
        try {
            String data = JSON.toJSONString(configData);
            ElreRelConfig.getAspHelper().write("sp_config_data", data);
        } catch (Exception e) {
        }
    }


    /**
     * Not cached: each call reads and parses again. An empty stored string is the cleared state
     * and maps to null.
     */
    public static TaskDetailDialogInfo getCurrentDownloadTask() {
        try {
            String data = ElreRelConfig.getAspHelper().read("sp_current_download_task", "");
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            return JSON.parse(data, TaskDetailDialogInfo.class);
        } catch (Exception e) {
        }
        return null;
    }

    public static void setCurrentDownloadTask(TaskDetailDialogInfo dialogInfo) {
        try {
            // Null is written as an empty string, which getCurrentDownloadTask turns back into
            // null.
            String data = dialogInfo != null ? JSON.toJSONString(dialogInfo) : "";
            ElreRelConfig.getAspHelper().write("sp_current_download_task", data);
        } catch (Exception e) {
        }
    }


    /**
     * Concatenates with no separator, e.g. key "fav" and user id "42" give "fav42", so each
     * account gets its own entry.
     */
    public static String getUserCacheKey(String key) {
        //userId加上key当做缓存唯一值
        return key + CommonAccountUtil.getInstance().getUserId();
    }


    /**
     * Returns the config's own list when it has at least one item; otherwise builds a three-tab
     * default list.
     */
    public static ArrayList<GameTabInfo> getHomeGameTabList() {
        ConfigInfo configInfo = getConfigData();
        if (configInfo != null && configInfo.getGameTabList() != null && !configInfo.getGameTabList().isEmpty()) {
            return configInfo.getGameTabList();
        }
        // A fresh list is built on every call, so changing it affects no other caller.
        ArrayList<GameTabInfo> tagList = new ArrayList<>();
        tagList.add(GameTabInfo.buildData("100", "为你推荐", "recommend"));
        tagList.add(GameTabInfo.buildData("101", "简单任务", "simple"));
        tagList.add(GameTabInfo.buildData("102", "高额任务", "more_reward"));
        return tagList;
    }



    /**
     * Same rule and defaults as getHomeGameTabList.
     */
    public static ArrayList<GameTabInfo> getGameTabList(){
        ConfigInfo configObj = getConfigData();
        if (configObj != null && configObj.getGameTabList() != null && !configObj.getGameTabList().isEmpty()){
            return configObj.getGameTabList();
        }
        ArrayList<GameTabInfo> tagList = new ArrayList<>();
        tagList.add(GameTabInfo.buildData("100", "为你推荐", "recommend"));
        tagList.add(GameTabInfo.buildData("101", "简单任务", "simple"));
        tagList.add(GameTabInfo.buildData("102", "高额任务", "more_reward"));
        return tagList;
    }

    /**
     * Falls back to four fixed status tabs with ids "0" to "3" when the config has no non-empty
     * list.
     */
    public static ArrayList<ManageTabInfo> getManageTabList(){
        ConfigInfo configObj = getConfigData();
        if (configObj != null && configObj.getManageTabList() != null && !configObj.getManageTabList().isEmpty()){
            return configObj.getManageTabList();
        }
        ArrayList<ManageTabInfo> infos = new ArrayList<>();
        infos.add(ManageTabInfo.buildData("0", "待提交", "mine_wait_submit"));
        infos.add(ManageTabInfo.buildData("1", "待审核", "mine_wait_audit"));
        infos.add(ManageTabInfo.buildData("2", "不合格", "mine_fail"));
        infos.add(ManageTabInfo.buildData("3", "已完成", "mine_finish"));
        return infos;
    }

    /**
     * Falls back to four fixed entries; the last one has an empty route string.
     */
    public static ArrayList<MenuItem> getAppMenuList(){
        ConfigInfo configObj = getConfigData();
        if (configObj != null && configObj.getAppMenuList() != null && !configObj.getAppMenuList().isEmpty()){
            return configObj.getAppMenuList();
        }
        ArrayList<MenuItem> infos = new ArrayList<>();
        infos.add(MenuItem.buildData("", "接单管理", "rebate-task://2003"));
        infos.add(MenuItem.buildData("", "我的收藏", "rebate-task://2005"));
        infos.add(MenuItem.buildData("", "浏览记录", "rebate-task://2004"));
        infos.add(MenuItem.buildData("", "问题反馈", ""));
        return infos;
    }

    /**
     * Accepts only a seven-character value starting with '#', e.g. "#FF8800"; "#F80" or
     * "#CCFF8800" fall back to the default, and the six characters after '#' are not checked.
     */
    public static String getThemeColor() {
        String strColor;
        ConfigInfo configObj = getConfigData();
        if (configObj != null) {
            strColor = configObj.getThemeColor();
            if (!TextUtils.isEmpty(strColor) && strColor.length() == 7 && strColor.startsWith("#")) {
                return strColor;
            }
        }
        //蓝色系默认色值
        return "#245AFA";
    }

}
