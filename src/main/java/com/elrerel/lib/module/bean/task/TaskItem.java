/*
 * One task list entry with display text, reward, tags, scheme, task type and promotion type;
 * buildData derives the type-specific values from a seed for TaskInfo.
 */
package com.elrerel.lib.module.bean.task;

import java.util.ArrayList;
import java.util.List;

public class TaskItem {
    private String imageUrl;
    private String title;
    private String desc;
    private String reward;
    /**
     * buildData never sets it, so items built there start with collect false.
     */
    private boolean collect;
    private String schemeUrl;
    private String taskType;
    private String promotionType;
    private List<String> tagList;

    /**
     * Every seed shares the image, title, description and scheme; the switch sets the type,
     * promotion, reward and two tags. Seed 0 gives screenshot, top and 1.50元; seed 1 gives search,
     * recommend and 1.00元; any other seed gives download with an empty promotion type and 0.50元.
     */
    public static TaskItem buildData(int seed) {
        TaskItem taskItem = new TaskItem();
        taskItem.setImageUrl("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1310683257,1056374126&fm=26&gp=0.jpg");
        taskItem.setTitle("一分钟拿钱，秒审核, 秒提现");
        taskItem.setDesc("3388人已赚  |  剩余名额：22");
        taskItem.setSchemeUrl("xx");

        // The list must exist before the switch, because each case appends to it through
        // getTagList; without it the add calls would throw NullPointerException.
        taskItem.setTagList(new ArrayList<String>());
        switch (seed) {
            case 0:
                taskItem.setTaskType("screenshot");
                taskItem.setPromotionType("top");
                taskItem.setReward("1.50元");
                taskItem.getTagList().add("下载");
                taskItem.getTagList().add("截图");
                break;
            case 1:
                taskItem.setTaskType("search");
                taskItem.setPromotionType("recommend");
                taskItem.setReward("1.00元");
                taskItem.getTagList().add("搜索");
                taskItem.getTagList().add("试玩");
                break;
            default:
                taskItem.setTaskType("download");
                // An empty string rather than null, so getPromotionType never returns null for an
                // item built here.
                taskItem.setPromotionType("");
                taskItem.getTagList().add("注册下载");
                taskItem.getTagList().add("关注公众号");
                taskItem.setReward("0.50元");
                break;
        }

        return taskItem;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public String getReward() {
        return reward;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    /**
     * Returns the live list, so additions by callers change this item's tags, which buildData
     * itself relies on.
     */
    public List<String> getTagList() {
        return tagList;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
