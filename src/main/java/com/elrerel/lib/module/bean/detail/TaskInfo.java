/*
 * Holds the detail of one task as string fields plus two lists, each with a plain getter and
 * setter. The @HttpResponse annotation names JsonResponseParser as the parser xUtils uses when
 * this class is the declared result type of a request, so that parser fills the fields rather than
 * code in this class. Entries of descList use TaskInfoDesc, which carries the same annotation.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * detail info
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TaskInfo {


    /**
     * Every value here is kept as text, including reward and time fields, so any number parsing or
     * formatting is left to the code that reads them.
     */
    private String taskProcess;
    private String taskTime;
    private String taskTip;
    private String imageUrl;
    /**
     * Tags are separate strings; the list stays null until setTags is called or the parser fills
     * it.
     */
    private List<String> tags;
    /**
     * One TaskInfoDesc per description row; getDescList hands out this same list object rather
     * than a copy, so a caller that changes it changes this object too.
     */
    private List<TaskInfoDesc> descList;
    private String title;
    private String reward;
    private String rewardTip;
    private String desc;
    private String stepDesc;
    private String verifyTime;
    private String markerIcon;
    private String markerTitle;

    public String getDesc() {
        return desc;
    }

    public List<TaskInfoDesc> getDescList() {
        return descList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMarkerIcon() {
        return markerIcon;
    }

    public String getMarkerTitle() {
        return markerTitle;
    }

    public String getReward() {
        return reward;
    }

    public String getRewardTip() {
        return rewardTip;
    }

    public String getStepDesc() {
        return stepDesc;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTaskProcess() {
        return taskProcess;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public String getTaskTip() {
        return taskTip;
    }

    public String getTitle() {
        return title;
    }

    public String getVerifyTime() {
        return verifyTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescList(List<TaskInfoDesc> descList) {
        this.descList = descList;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMarkerIcon(String markerIcon) {
        this.markerIcon = markerIcon;
    }

    public void setMarkerTitle(String markerTitle) {
        this.markerTitle = markerTitle;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setRewardTip(String rewardTip) {
        this.rewardTip = rewardTip;
    }

    public void setStepDesc(String stepDesc) {
        this.stepDesc = stepDesc;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTaskProcess(String taskProcess) {
        this.taskProcess = taskProcess;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public void setTaskTip(String taskTip) {
        this.taskTip = taskTip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVerifyTime(String verifyTime) {
        this.verifyTime = verifyTime;
    }
}
