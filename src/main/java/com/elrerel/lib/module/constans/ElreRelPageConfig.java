/*
 * Holds page-level configuration as static state: string keys for task types, task states,
 * promotion types, button styles and upload types, plus lists and lookup maps filled on first use.
 * The tab and menu lists are cached copies of what CommonSPUtils returns, and they are read again
 * whenever the cached copy is null or empty. The task-type and promotion maps are built when they
 * are first queried while still null. buildConfigData writes a combined ConfigInfo back through
 * CommonSPUtils and checks the theme color before it is stored.
 */
package com.elrerel.lib.module.constans;

import android.graphics.Color;
import android.text.TextUtils;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.config.ConfigInfo;
import com.elrerel.lib.module.bean.config.GameTabInfo;
import com.elrerel.lib.module.bean.config.ManageTabInfo;
import com.elrerel.lib.module.bean.home.MenuItem;
import com.elrerel.lib.module.bean.task.TaskType;
import com.elrerel.lib.module.xutils.sputils.CommonSPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElreRelPageConfig {

    /**
     * Shared by getGameTabList and getHomeGameTabList, so whichever of them first fills it with a
     * non-empty list decides what both return afterwards.
     */
    private static List<GameTabInfo> gameTabList;

    private static List<ManageTabInfo> manageTabList;

    private static List<MenuItem> appMenuList;

    /**
     * Null until the first getTaskType call or a direct buildTaskTypeMap call.
     */
    private static Map<String, TaskType> taskTypeMap;

    /**
     * Null until the first getPromotionImage call; maps a PROMOTION_TYPE key to a mipmap resource
     * id.
     */
    private static Map<String, Integer> promotionTypeMap;


    /**
     * 任务类型
     */
    public static class TASK_TYPE {
        /**
         * 下载截图任务
         */
        public static String DOWNLOAD_SCREENSHOT = "download_screenshot";
        /**
         * 下载任务
         */
        public static String DOWNLOAD = "download";
        /**
         * 搜索任务
         */
        public static String SEARCH = "search";

        /**
         * 截图任务
         */
        public static String SCREENSHOT = "screenshot";

        /**
         * 搜索截图任务
         */
        public static String SEARCH_SCREENSHOT = "search_screenshot";
        /**
         * 浏览器打开
         */
        public static String H5_BROWSER = "h5_browser";

    }

    /**
     * 任务各种状态
     */
    public static class TASK_STATE {
        /**
         * 正常
         */
        public static String NORMAL = "normal";
        /**
         * 需要删除任务
         */
        public static String NEED_DEL = "need_del";
    }

    /**
     * 推广列表类型
     */
    public static class PROMOTION_TYPE {
        public static String TOP = "top";
        public static String RECOMMEND = "recommend";
    }

    /**
     * 按钮样式
     */
    public static class BUTTON_STYLE {
        public static String GRAY = "gray";
        public static String LINE = "line";
    }

    /**
     * 上传方式
     */
    public static class UPLOAD_TYPE {
        /**
         * 图片上传
         */
        public static String IMAGE = "image";

        /**
         * 页面输入
         */
        public static String EDIT = "edit";

        /**
         * 跳转页面
         */
        public static String OPEN = "open";

        /**
         * 复制文本
         */
        public static String COPY = "copy";
    }

    /**
     * 页面跳转参数
     */
    public static final String PAGE_PARAM_INFO = "info";

    /**
     * These three maps are created here, above the static block, because static initializers run
     * in textual order and the block needs the maps to exist when it adds its entries.
     */
    public static Map<String, String> schemeRuleUserStatusMap = new HashMap<>();
    public static Map<String, String> schemeRulePhoneInfoMap = new HashMap<>();
    public static Map<String, String> schemeRuleOaidMap = new HashMap<>();

    /**
     * 参数规则
     */
    public static final String RULE_USER_STATUS = "user_status";

    static {
        // Each of the three maps gets the same single entry, which maps this scheme string to
        // RULE_USER_STATUS.
        schemeRuleUserStatusMap.put("rebate-task://2003", RULE_USER_STATUS);
        schemeRulePhoneInfoMap.put("rebate-task://2003", RULE_USER_STATUS);
        schemeRuleOaidMap.put("rebate-task://2003", RULE_USER_STATUS);
    }

    public static final String PARAM_KEY_CHANNEL = "param_key_channel";




    /**
     * Reads the game tab, menu and manage tab lists from CommonSPUtils, attaches a theme color and
     * stores the result with setConfigData. The color is kept only if it is non-empty, starts with
     * '#' and Color.parseColor accepts it; otherwise "#245AFA" is stored. For example "#FF0000" is
     * kept, "red" falls back because it has no leading '#', and "#12AB" falls back because
     * parseColor throws on a four-digit code.
     */
    public static void buildConfigData(String themeColor) {
        ConfigInfo configInfo = new ConfigInfo();
        configInfo.setGameTabList(CommonSPUtils.getGameTabList());
        configInfo.setAppMenuList(CommonSPUtils.getAppMenuList());
        configInfo.setManageTabList(CommonSPUtils.getManageTabList());
        if (!TextUtils.isEmpty(themeColor)
                && themeColor.startsWith("#")) {
            try {
                // Called only to validate the format; its int result is discarded and the original
                // string is stored.
                Color.parseColor(themeColor);
                configInfo.setThemeColor(themeColor);
            } catch (Exception e) {
                configInfo.setThemeColor("#245AFA");
            }
        } else {
            configInfo.setThemeColor("#245AFA");
        }
        CommonSPUtils.setConfigData(configInfo);
    }

    /**
     * An empty cached list counts as not loaded, so an empty stored list is read again on every
     * call.
     */
    public static List<GameTabInfo> getGameTabList() {
        if (gameTabList == null
                || gameTabList.isEmpty()) {
            gameTabList = CommonSPUtils.getGameTabList();
        }
        return gameTabList;
    }

    /**
     * Fills the same gameTabList cache as getGameTabList, but from
     * CommonSPUtils.getHomeGameTabList; if that cache is already non-empty, it is returned without
     * reading the home list.
     */
    public static List<GameTabInfo> getHomeGameTabList() {
        if (gameTabList == null
                || gameTabList.isEmpty()) {
            gameTabList = CommonSPUtils.getHomeGameTabList();
        }
        return gameTabList;
    }

    public static List<ManageTabInfo> getManageTabList() {
        if (manageTabList == null
                || manageTabList.isEmpty()) {
            manageTabList = CommonSPUtils.getManageTabList();
        }
        return manageTabList;
    }

    public static List<MenuItem> getAppMenuList() {
        if (appMenuList == null
                || appMenuList.isEmpty()) {
            appMenuList = CommonSPUtils.getAppMenuList();
        }
        return appMenuList;
    }

    /**
     * Returns null for any key not in the map. buildTaskTypeMap adds only SCREENSHOT, DOWNLOAD and
     * SEARCH, so the other TASK_TYPE keys, such as H5_BROWSER, also give null.
     */
    public static TaskType getTaskType(String taskType) {
        if (taskTypeMap == null) {
            buildTaskTypeMap();
        }
        return taskTypeMap.get(taskType);
    }

    /**
     * Unknown or null types give -1 instead of a resource id, so callers must test for -1 before
     * using the value.
     */
    public static int getPromotionImage(String promotionType) {
        if (promotionTypeMap == null) {
            buildPromotionTypeMap();
        }
        Integer resId = promotionTypeMap.get(promotionType);
        return resId == null ? -1 : resId;
    }

    /**
     * Replaces any existing map with a new one holding three entries, each a label plus three
     * colors parsed from fixed hex strings.
     */
    public static void buildTaskTypeMap() {
        taskTypeMap = new HashMap<>();
        taskTypeMap.put(TASK_TYPE.SCREENSHOT, TaskType.buildData("截图", Color.parseColor("#FCE503"), Color.parseColor("#FEB008"), Color.parseColor("#8B3203")));
        taskTypeMap.put(TASK_TYPE.DOWNLOAD, TaskType.buildData("下载", Color.parseColor("#0055FF"), Color.parseColor("#70B8FD"), Color.parseColor("#ffffff")));
        taskTypeMap.put(TASK_TYPE.SEARCH, TaskType.buildData("搜索", Color.parseColor("#FF8F8D"), Color.parseColor("#FF4945"), Color.parseColor("#ffffff")));
    }

    private static void buildPromotionTypeMap() {
        promotionTypeMap = new HashMap<>();
        promotionTypeMap.put(PROMOTION_TYPE.TOP, R.mipmap.rt_img_top);
        promotionTypeMap.put(PROMOTION_TYPE.RECOMMEND, R.mipmap.rt_img_recommend);
    }
}
