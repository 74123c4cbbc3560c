/*
 * Holds the event payload classes posted on the bus, plus three key constants. Most classes are
 * plain carriers of a task id or an info string, and the classes with no fields carry meaning only
 * through their type. Three web events build a reply string for a web page. WebBackDataEvent and
 * WebObtainRewardEvent wrap their data in a JSON object with a "key" entry, while
 * WebUpdateProgressEvent returns its taskInfo as it is.
 */
package com.elrerel.lib.module.bus.event;

import com.elrerel.lib.module.utils.base64.Base64Util;
import com.elrerel.lib.module.utils.other.CommonMapUtil;

import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONObject;

public class EventClazz {

    /**
     * Values for the "key" entry of the JSON that the web events build; OBTAIN_REWARD is the one
     * used inside this class.
     */
    public static final String APPLY_GAME = "applyGame";
    public static final String APPLY_SIGN="applySign";
    public static final String OBTAIN_REWARD = "obtainReward";

    /**
     * 点击任务
     */
    public static class ClickTaskEvent {
        public ClickTaskEvent() {
        }
    }

    /**
     * 申请任务
     */
    public static class TaskApplyEvent {
        public TaskApplyEvent() {
        }
    }

    /**
     * 申请任务
     */
    public static class ApplyTaskEvent {
        public long taskId;
        public String info;
        public boolean success;

        public ApplyTaskEvent(long taskId, String info, boolean success) {
            this.taskId = taskId;
            this.info = info;
            this.success = success;
        }

        /**
         * Sets only success; taskId stays 0 and info stays null.
         */
        public ApplyTaskEvent(boolean success) {
            this.success = success;
        }
    }

    /**
     * 完成任务
     */
    public static class FinishTaskEvent {
        public FinishTaskEvent() {
        }
    }

    /**
     * 取消任务
     */
    public static class CancelTaskEvent {
        public long taskId;

        public CancelTaskEvent(long taskId) {
            this.taskId = taskId;
        }
    }

    /**
     * 取消屏蔽任务
     */
    public static class CancelShieldEvent {
        public long taskId;

        public CancelShieldEvent(long taskId) {
            this.taskId = taskId;
        }
    }

    /**
     * 取消收藏任务
     */
    public static class CancelCollectEvent {
        public long taskId;

        public CancelCollectEvent(long taskId) {
            this.taskId = taskId;
        }
    }

    /**
     * 提交任务
     */
    public static class TaskCommitEvent {
        public TaskCommitEvent() {
        }
    }

    /**
     * 回传数据
     */
    public static class WebBackDataEvent {
        private String key;
        private String webBackData;

        public WebBackDataEvent(String key, String webBackData) {
            this.key = key;
            this.webBackData = webBackData;
        }

        /**
         * Builds a two-entry JSON object from the stored fields. For example, key "applyGame" and
         * data "x" give the entries key=applyGame and webBackData=x; entry order is not fixed by
         * this code.
         */
        public String getWebBackData() {
            Map<String, String> map = CommonMapUtil.build("key", key, "webBackData", webBackData);
            return new JSONObject(map).toString();
        }
    }

    /**
     * 触发更新状态
     */
    public static class WebUpdateProgressEvent {
        public int taskId;
        public String taskInfo;
        public int progress;

        public WebUpdateProgressEvent(int taskId,String taskInfo, int progress) {
            this.taskId = taskId;
            this.taskInfo = taskInfo;
            this.progress = progress;
        }

        /**
         * Returns taskInfo unchanged; taskId and progress are not part of this string.
         */
        public String getWebBackData() {
            return taskInfo;
        }
    }

    /**
     * 下载应用
     */
    public static class WebDownloadAppEvent {
        public String info;

        public WebDownloadAppEvent(String info) {
            this.info = info;
        }
    }

    /**
     * 回调领取奖励
     */
    public static class WebObtainRewardEvent {
        public String info;

        public WebObtainRewardEvent(String info) {
            this.info = info;
        }

        /**
         * Encodes info as UTF-8 bytes and then Base64, and sends it under "taskInfo" with key
         * OBTAIN_REWARD. A null info throws NullPointerException inside the try, which is caught,
         * so taskInfo becomes an empty string and the call still returns JSON.
         */
        public String getWebBackData() {
            String base64TaskInfo = "";
            try {
                base64TaskInfo = Base64Util.encodeToString(info.getBytes(Charset.forName("UTF-8")));
            } catch (Exception e) {
                e.printStackTrace();
                base64TaskInfo = "";
            }
            Map<String, String> map = CommonMapUtil.build("key", OBTAIN_REWARD, "taskInfo", base64TaskInfo);
            return new JSONObject(map).toString();
        }
    }
}
