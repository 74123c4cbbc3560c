/*
 * Payload of a browser-based task, parsed from the info string that TaskDetail.jumpTargetPage
 * hands to JSON.parse. H5Browser names the page to open and its reward; an optional guide dialog
 * and a list of StepConfig entries follow, each entry pairing an on-screen guide with an image
 * shown before the next step. dataFeedback is a map callers fill and read back, created on first
 * access.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.bean.dialog.H5GuideDialogInfo;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@HttpResponse(parser = JsonResponseParser.class)
public class TaskDetailH5 {

    public long taskId;

    public String taskType;

    public String taskState;

    public H5Browser h5Browser;

    /**
     * When non-null, TaskDetail.jumpTargetPage shows this dialog instead of opening the task page.
     */
    public H5GuideDialogInfo h5TaskPopUpGuideDto;  //弹窗的说明

    public List<StepConfig> stepConfigs;

    public String source;

    public long token;

    private Map<String, Object> dataFeedback;

    /**
     * Never returns null: a missing map is replaced by an empty HashMap and kept, so entries put
     * into the result persist; after setDataFeedback(null) the next call starts a fresh map.
     */
    public Map<String, Object> getDataFeedback() {

        if (this.dataFeedback == null) {

            this.dataFeedback = new HashMap<>();
        }
        return dataFeedback;
    }

    public H5Browser getH5Browser() {

        return h5Browser;
    }

    public String getSource() {

        return source;
    }

    public List<StepConfig> getStepConfigs() {

        return stepConfigs;
    }

    public long getTaskId() {

        return taskId;
    }

    public String getTaskState() {

        return taskState;
    }

    public String getTaskType() {

        return taskType;
    }

    public void setDataFeedback(Map<String, Object> dataFeedback) {

        this.dataFeedback = dataFeedback;
    }

    public void setH5Browser(H5Browser h5Browser) {

        this.h5Browser = h5Browser;
    }

    public void setSource(String source) {

        this.source = source;
    }

    public void setStepConfigs(List<StepConfig> stepConfigs) {

        this.stepConfigs = stepConfigs;
    }

    public void setTaskId(long taskId) {

        this.taskId = taskId;
    }

    public void setTaskState(String taskState) {

        this.taskState = taskState;
    }

    public void setTaskType(String taskType) {

        this.taskType = taskType;
    }

    @HttpResponse(parser = JsonResponseParser.class)
    public static class H5Browser {

        public long reward;

        //浏览器链接地址
        public String experienceUrl;

        //展示给用户看的页面名称
        public String name;
    }

    /**
     * One step of the task; either guide may be null, since nothing here requires them.
     */
    @HttpResponse(parser = JsonResponseParser.class)
    public static class StepConfig {

        public MainGuide mainGuide;

        public NextImageGuide nextImageGuide;

        @HttpResponse(parser = JsonResponseParser.class)
        public static class MainGuide {

            //操作说明
            public String guideText;

            //操作说明标红提示
            public String currentStepFinishText;

            //当前操作步骤完成判断回调
            public String action;

            // 当前步骤悬浮体位置
            public String position;

            // 当前步骤悬浮体的试玩时间
            public long experienceSeconds;

            //是否显示倒计时
            public boolean showCountdown;
        }

        /**
         * Image shown between steps, with a proportion, close-button type and scheme URL like
         * CommonImageBean, plus a title and an external position.
         */
        @HttpResponse(parser = JsonResponseParser.class)
        public static class NextImageGuide {

            //下一步操作前显示的图片
            public String imageUrl;

            //图片宽高比
            public String proportion;

            public String type;

            public String title;

            public String schemeUrl;

            //关闭按钮类型
            public String closeBtnType;

            public String eventName;

            //外部展示位置
            public String externalPosition;
        }
    }
}
