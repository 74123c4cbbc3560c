/*
 * Describes a task to be submitted, with its display texts, tags, reward label, type strings and
 * an expiry time. buildData fills an item from fixed literals, choosing the task type, promotion
 * type, two tags, the reward and the expiry offset by an int code.
 */
package com.elrerel.lib.module.bean.task;

import java.util.ArrayList;
import java.util.List;

public class TaskSubmitItem {

    /**
     * buildData never sets id, so items made by it keep a null id.
     */
    private String id;
    private String desc;
    private String imageUrl;
    private List<String> tagList;
    private String reward;
    private String title;
    /**
     * Held as epoch milliseconds, because buildData computes it as System.currentTimeMillis() plus
     * an offset.
     */
    private long expirationTime; //任务过期时间
    private String promotionType;
    private String taskType;

    /**
     * Type 0 gives screenshot/top, type 1 gives search/recommend, and any other value gives
     * download with an empty promotion type. The expiry is set from the clock at call time, so two
     * items built moments apart differ slightly.
     */
    public static TaskSubmitItem buildData(int type){
        TaskSubmitItem taskSubmitItem = new TaskSubmitItem();
        taskSubmitItem.setImageUrl("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1310683257,1056374126&fm=26&gp=0.jpg");
        taskSubmitItem.setTitle("一分钟拿钱，秒审核, 秒提现");
        taskSubmitItem.setDesc("3388人已赚  |  剩余名额：22");
        List<String> tagList = new ArrayList<>();
        if(type == 0){
            taskSubmitItem.setTaskType("screenshot");
            taskSubmitItem.setPromotionType("top");
            tagList.add("下载");
            tagList.add("截图");
            taskSubmitItem.setReward("1.50元");
            // 1010000000 ms is 1,010,000 s, about 11.7 days. The int literal fits in an int, and
            // the sum is computed as a long because currentTimeMillis returns long.
            taskSubmitItem.setExpirationTime(System.currentTimeMillis() + 1010000000);
        }else if(type == 1){
            taskSubmitItem.setTaskType("search");
            taskSubmitItem.setPromotionType("recommend");
            tagList.add("搜索");
            tagList.add("试玩");
            taskSubmitItem.setReward("1.00元");
            // 800000 ms is 800 s, that is 13 minutes 20 seconds; the fallback branch below uses
            // 100000 ms, which is 100 s.
            taskSubmitItem.setExpirationTime(System.currentTimeMillis() + 800000);
        }else{
            taskSubmitItem.setTaskType("download");
            // The promotion type is an empty string here, not null, so callers testing for null
            // will not see this case as missing.
            taskSubmitItem.setPromotionType("");
            tagList.add("注册下载");
            tagList.add("关注公众号");
            taskSubmitItem.setReward("0.50元");
            taskSubmitItem.setExpirationTime(System.currentTimeMillis() + 100000);
        }
        // The list is stored by reference, and getTagList returns the same object, so changes a
        // caller makes to the returned list change this item.
        taskSubmitItem.setTagList(tagList);
        return taskSubmitItem;
    }

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public String getReward() {
        return reward;
    }

    public String getTitle() {
        return title;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
}
