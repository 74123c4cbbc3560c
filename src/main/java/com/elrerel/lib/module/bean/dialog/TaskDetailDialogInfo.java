/*
 * Holds everything a task detail dialog needs, parsed from JSON through JsonResponseParser and
 * Serializable so the object can be passed whole. Public fields carry the task id and type, the
 * dialog's text, image and app to install, the reward list, one action button and the task state.
 * Getters and setters mirror those fields, so both ways of access read and write the same values.
 * alreadyApply turns the state string into a flag. getDataFeedback lazily creates a map that
 * callers fill with values to report later. testData builds a sample download task.
 */
package com.elrerel.lib.module.bean.dialog;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.detail.AppInfo;
import com.elrerel.lib.module.bean.task.RewardItem;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@HttpResponse(parser = JsonResponseParser.class)
public class TaskDetailDialogInfo implements Serializable {

    //全局通用
    public String type;
    /**
     * The task id is a long with no null value, so an unset id reads as 0.
     */
    public long taskId;
    public long trialTime;

    //弹窗主要数据
    public String title;
    public String tip;
    public String imageUrl;
    public String content;
    public String contentStyle;
    public AppInfo apkInfo;
    public String taskType;  //下载App/登录App/浏览内容
    public List<RewardItem> rewardList;
    /**
     * The token is a primitive long, so it defaults to 0 when never set.
     */
    public long token;
    public String source;
    public String name;

    //按钮
    public CommonButtonBean buttonInfo;
    /**
     * Like trialTime, this stays 0 unless it is assigned.
     */
    public long experienceSeconds;
    public String taskState; //already_apply 已经领取过的状态，其他都是未领取

    /**
     * This field is private with no public counterpart, so it is reachable only through
     * getDataFeedback and setDataFeedback. It starts out null.
     */
    private Map<String, Object> dataFeedback; //记录数据方便提交打点传递


    /**
     * The sample fills only the title, image, HTML-styled content, two rewards, an app (name,
     * package, download URL, size) and a button. It leaves taskId, type and taskState unset, so
     * alreadyApply() returns false for it.
     */
    public static TaskDetailDialogInfo testData() {
        TaskDetailDialogInfo data = new TaskDetailDialogInfo();
        data.title = "任务说明";
        data.imageUrl = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg.alicdn.com%2Fbao%2Fuploaded%2Fi2%2F2207512154905%2FO1CN01qp729f1m6XIVQ4QgY_%21%212207512154905.jpg&refer=http%3A%2F%2Fimg.alicdn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1611454985&t=ab5583a6126a913043d904fe5c75f2bd";
        data.content = "下载益玩赚APP体验 <font color='#FF4945'> 2分钟</font>";
        data.rewardList = new ArrayList<>();
        data.rewardList.add(RewardItem.buildData("+0.15元", "任务奖励", 1500));
        data.rewardList.add(RewardItem.buildData("+1.00元", "任务奖励", 10000));
        data.apkInfo = new AppInfo();
        data.apkInfo.setAppName("全民农场");
        data.apkInfo.setPackageName("com.tencent.Qfarm");
        data.apkInfo.setDownLoadUrl("http://imtt.dd.qq.com/16891/54F60754CA61BE215B32588730560B3D.apk");
        data.apkInfo.setSize(21080432L);
        data.buttonInfo = CommonButtonBean.testData("去完成", "", "xxxx");
        return data;
    }

    /**
     * This public no-argument constructor sets nothing, so every field starts at null or 0.
     */
    public TaskDetailDialogInfo() {
    }

    // 是否已经申请过任务
    public boolean alreadyApply() {
        // The constant comes first in equals, so a null taskState gives false instead of throwing.
        // Any other value, including already_apply in different case, counts as not yet applied.
        return "already_apply".equals(taskState);
    }

    public AppInfo getApkInfo() {
        return apkInfo;
    }

    public CommonButtonBean getButtonInfo() {
        return buttonInfo;
    }

    public String getContent() {
        return content;
    }

    public String getContentStyle() {
        return contentStyle;
    }

    /**
     * On the first call this creates an empty HashMap and then returns that same instance on every
     * later call. Callers can therefore put values straight into the result without a null check.
     */
    public Map<String, Object> getDataFeedback() {
        if (dataFeedback == null) {
            dataFeedback = new HashMap<>();
        }
        return dataFeedback;
    }

    public long getExperienceSeconds() {
        return experienceSeconds;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public List<RewardItem> getRewardList() {
        return rewardList;
    }

    public String getSource() {
        return source;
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

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public long getToken() {
        return token;
    }

    public long getTrialTime() {
        return trialTime;
    }

    public String getType() {
        return type;
    }

    public void setApkInfo(AppInfo apkInfo) {
        this.apkInfo = apkInfo;
    }

    public void setButtonInfo(CommonButtonBean buttonInfo) {
        this.buttonInfo = buttonInfo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentStyle(String contentStyle) {
        this.contentStyle = contentStyle;
    }

    /**
     * This replaces the map outright. Passing null is allowed; the next getDataFeedback call then
     * starts a fresh empty map, so any values put earlier are gone.
     */
    public void setDataFeedback(Map<String, Object> dataFeedback) {
        this.dataFeedback = dataFeedback;
    }

    public void setExperienceSeconds(long experienceSeconds) {
        this.experienceSeconds = experienceSeconds;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The given list is stored as is, so later changes the caller makes to it show up here too.
     */
    public void setRewardList(List<RewardItem> rewardList) {
        this.rewardList = rewardList;
    }

    public void setSource(String source) {
        this.source = source;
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

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(long token) {
        this.token = token;
    }

    public void setTrialTime(long trialTime) {
        this.trialTime = trialTime;
    }

    public void setType(String type) {
        this.type = type;
    }


}
