/*
 * Describes one item for an "other tasks" list: title, description, image address, a button and a
 * reward label. buildData fills every field with fixed literal values. Only the reward and the
 * button text vary, and they are chosen by an int type code.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.bean.common.CommonButtonBean;

public class TaskOtherItem {

    private String title;
    private String desc;
    private String imageUrl;
    private CommonButtonBean buttonInfo;
    /**
     * The reward is kept as display text that already includes the currency unit (for example
     * "1.50元"), not as a number, so it cannot be summed or compared numerically.
     */
    private String reward;

    /**
     * Maps type 0 to "1.50元" with button text 审核中 and type 1 to "1.00元" with 查看详情. Any other
     * value, including negatives, falls to the else branch and gets "0.50元" with 已结束.
     */
    public static TaskOtherItem buildData(int type){
        TaskOtherItem taskMainItem = new TaskOtherItem();
        taskMainItem.setImageUrl("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1310683257,1056374126&fm=26&gp=0.jpg");
        taskMainItem.setTitle("一分钟拿钱，秒审核, 秒提现");
        taskMainItem.setDesc("3388人已赚  |  剩余名额：22");
        String text ;
        if(type == 0){
            taskMainItem.setReward("1.50元");
            text = "审核中";
        }else if(type == 1){
            taskMainItem.setReward("1.00元");
            text = "查看详情";
        }else{
            taskMainItem.setReward("0.50元");
            text = "已结束";
        }
        // The button is built only after the branch has chosen its text, and it is passed an empty
        // string as its second argument.
        CommonButtonBean activityButtonBean = CommonButtonBean.testData(text,"");
        taskMainItem.setButtonInfo(activityButtonBean);
        return taskMainItem;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public CommonButtonBean getButtonInfo() {
        return buttonInfo;
    }

    public String getReward() {
        return reward;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setButtonInfo(CommonButtonBean buttonInfo) {
        this.buttonInfo = buttonInfo;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
