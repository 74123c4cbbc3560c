/*
 * One sign-in list entry with an image, title, description, reward text, red-dot flag and button;
 * buildData fills it from a seed for SignInTaskInfo.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.bean.common.CommonButtonBean;

public class SignInTaskItem {
    private String imageUrl;
    private String title;
    private String desc;
    private String reward;
    private boolean showRedDot;
    private CommonButtonBean buttonInfo;

    /**
     * Image, title and description are the same for every seed; only the reward, button label and
     * red dot vary. Seeds 0 and 1 each have their own case with showRedDot true, and any other
     * value, negatives included, falls to default with +500 and no red dot.
     */
    public static SignInTaskItem buildData(int seed) {
        SignInTaskItem item = new SignInTaskItem();
        item.setImageUrl("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1310683257,1056374126&fm=26&gp=0.jpg");
        item.setTitle("一分钟拿钱，秒审核");
        item.setDesc("新游上线！开聚就送红包！");

        // Every case calls setShowRedDot explicitly, so the flag never depends on the field's
        // false default.
        switch (seed) {
            case 0:
                item.setReward("+2500金币");
                // The second argument to CommonButtonBean.testData is an empty string in all three
                // cases; only the label differs.
                item.setButtonInfo(CommonButtonBean.testData("去签到", ""));
                item.setShowRedDot(true);
                break;
            case 1:
                item.setReward("+1500金币");
                item.setButtonInfo(CommonButtonBean.testData("去打卡", ""));
                item.setShowRedDot(true);
                break;
            default:
                item.setReward("+500金币");
                item.setButtonInfo(CommonButtonBean.testData("去完成", ""));
                item.setShowRedDot(false);
        }
        return item;
    }


    public CommonButtonBean getButtonInfo() {
        return buttonInfo;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getReward() {
        return reward;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setButtonInfo(CommonButtonBean buttonInfo) {
        this.buttonInfo = buttonInfo;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
