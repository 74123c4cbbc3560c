/*
 * Collects shared constants for the task pages: page size, event, dialog, task source and task
 * state strings, and a download folder. It also has factory methods that build SystemDialogBean
 * values for common prompts. Each builder returns a new bean with a title, content text and a
 * fresh button list made with CommonButtonBean.testData, so changing one result never affects
 * another. The two annotation interfaces are source-retained and only group string constants.
 */
package com.elrerel.lib.module.constans;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.dialog.SystemDialogBean;
import com.elrerel.lib.module.bean.dialog.TaskDetailDialogInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class RebateConstant {
    //每页展示条数 固定
    public static final int LIST_PAGE_SIZE = 20;

    //事件类型定义
    public static class EVENT_TYPE {
        public static final String SYNC_PACKAGE = "sync_package";
    }

    //弹框类型定义
    public static class DIALOG_TYPE {
        public static final String DIALOG_TYPE_PICTURE = "picture";
        public static final String DIALOG_TYPE_MASTER = "master";
        public static final String DIALOG_TYPE_UPGRADE = "upgrade";
        public static final String DIALOG_TYPE_SYSTEM = "system";
    }

    //任务来源定义
    @Retention(RetentionPolicy.SOURCE)
    public @interface TASK_SOURCE {
        /**
         * Values name where a task was opened from. MINE_COLLECT, MINE_SHIELD and MINE_BROWSE use
         * a my_ prefix, unlike the mine_ values, so match on the values, not the names.
         */
        String HOMEPAGE_RECOMMEND = "homepage_recommend";
        String HOMEPAGE_HIGH_AMOUNT = "homepage_high_amount";
        String HOMEPAGE_SIMPLE = "homepage_simple";
        String TASK_DETAIL_PAGE = "task_detail_page";
        String CANCEL_REASON_LIST = "cancel_reason_list";
        String MINE_WAIT_SUBMIT = "mine_wait_submit";
        String MINE_FINISH = "mine_finish";
        String MINE_FAIL = "mine_fail";
        String MINE_WAIT_AUDIT = "mine_wait_audit";
        String MINE_COLLECT = "my_collect";
        String MINE_SHIELD = "my_shield";
        String MINE_BROWSE = "my_browse";
    }

    /**
     * Fixed absolute path that is not resolved through the platform, so it relies on the primary
     * user's external storage layout.
     */
    public static final String DOWNLOAD_DIRECTORY = "/storage/emulated/0/Download";

    @Retention(RetentionPolicy.SOURCE)
    public @interface TASK_STATE {
        String NORMAL = "normal";
        String NOT_APPLIED = "not_applied";
        String ALREADY_APPLY = "already_apply";
        String WAIT_AUDIT = "wait_audit";
        String NEED_DEL = "need_del";
    }

    /**
     * Appends the detail dialog's content after a newline under a fixed lead line. A null
     * detailDialogInfo throws NullPointerException, and a null content shows as the text null.
     */
    public static SystemDialogBean buildUnfinishedTaskDialog(TaskDetailDialogInfo detailDialogInfo) {
        SystemDialogBean systemDialogBean = new SystemDialogBean();
        systemDialogBean.titleHtml = "任务提示";
        systemDialogBean.contentHtml = "您有一个进行中的任务\n" + detailDialogInfo.content;
        systemDialogBean.buttons = new ArrayList<>();
        systemDialogBean.buttons.add(CommonButtonBean.testData("去完成", ""));

        return systemDialogBean;
    }

    /**
     * The three permission builders differ only in content text, and each has one button that
     * leads to settings.
     */
    public static SystemDialogBean buildUsageStatsPermissionsDialog() {
        SystemDialogBean systemDialogBean = new SystemDialogBean();
        systemDialogBean.titleHtml = "使用权限提示";
        systemDialogBean.contentHtml = "访问使用记录权限未开启\n点击前往设置页面\n找到当前应用并打开权限";
        systemDialogBean.buttons = new ArrayList<>();
        systemDialogBean.buttons.add(CommonButtonBean.testData("去开启", ""));
        return systemDialogBean;
    }

    public static SystemDialogBean buildFilePermissionsDialog() {
        SystemDialogBean systemDialogBean = new SystemDialogBean();
        systemDialogBean.titleHtml = "使用权限提示";
        systemDialogBean.contentHtml = "读写设备上的文件\n点击前往设置页面\n找到当前应用并打开权限";
        systemDialogBean.buttons = new ArrayList<>();
        systemDialogBean.buttons.add(CommonButtonBean.testData("去开启", ""));
        return systemDialogBean;
    }

    public static SystemDialogBean buildGpsPermissionsDialog() {
        SystemDialogBean systemDialogBean = new SystemDialogBean();
        systemDialogBean.titleHtml = "使用权限提示";
        systemDialogBean.contentHtml = "获取位置信息\n点击前往设置页面\n找到当前应用并打开位置信息的权限";
        systemDialogBean.buttons = new ArrayList<>();
        systemDialogBean.buttons.add(CommonButtonBean.testData("去开启", ""));
        return systemDialogBean;
    }

    public static SystemDialogBean buildSearchCommitDialog() {
        SystemDialogBean systemDialogBean = new SystemDialogBean();
        systemDialogBean.titleHtml = "任务已提交审核";
        systemDialogBean.contentHtml = "审核完成后即可得到奖励";
        systemDialogBean.buttons = new ArrayList<>();
        // Uses the four-argument testData with an app scheme link as the fourth argument, unlike
        // the permission dialogs, which pass only a label and an empty string.
        systemDialogBean.buttons.add(CommonButtonBean.testData("继续赚钱", "", "", "rebate-task://1001"));
        return systemDialogBean;
    }

    public static SystemDialogBean buildHowScreenshotDialog() {
        SystemDialogBean systemDialogBean = new SystemDialogBean();
        systemDialogBean.titleHtml = "安卓手机常见截图方式";
        // Only builder that sets contentStyle; the others leave it at the bean's default.
        systemDialogBean.contentStyle = "left";
        // The content embeds an HTML anchor whose href is the same scheme link stored in
        // contentSchemeUrl, so the two must be edited together.
        systemDialogBean.contentHtml = "1.同时按住音量减+开机键(或音量加+开机键)，保持住约3秒，截图会自动保存到手机相册。\n\n2.如上快捷方式不适用您手机，可访问<a href='rebate-task://1050?channel=web_search&businessData=how_to_screenshot'>www.baidu.com</a>，在查询框内输入“您的手机型号 截图快捷键”进行查询（手机型号可在手机【设置】-【关于手机】中查看）";
        systemDialogBean.contentSchemeUrl = "rebate-task://1050?channel=web_search&businessData=how_to_screenshot";
        systemDialogBean.buttons = new ArrayList<>();
        systemDialogBean.buttons.add(CommonButtonBean.testData("我知道了", "", "", ""));

        return systemDialogBean;
    }

    public static SystemDialogBean buildServiceDialog() {
        SystemDialogBean systemDialogBean = new SystemDialogBean();
        systemDialogBean.titleHtml = "联系客服";
        systemDialogBean.contentHtml = "将联系官方QQ客服";
        systemDialogBean.buttons = new ArrayList<>();
        systemDialogBean.buttons.add(CommonButtonBean.testData("点击联系客服", "", "", ""));
        return systemDialogBean;
    }

    public static SystemDialogBean buildH5UnfinishedDialog() {
        SystemDialogBean systemDialogBean = new SystemDialogBean();
        systemDialogBean.titleHtml = "任务提示";
        systemDialogBean.contentHtml = "任务进行中,确定退出么？";
        systemDialogBean.buttons = new ArrayList<>();
        // Only dialog with two buttons: the exit button passes cancel as its second testData
        // argument, while the continue button passes an empty string.
        systemDialogBean.buttons.add(CommonButtonBean.testData("退出", "cancel"));
        systemDialogBean.buttons.add(CommonButtonBean.testData("继续任务", ""));
        return systemDialogBean;
    }
}
