/*
 * Reward line with a title, a subtitle and an integer amount, either parsed from JSON or built
 * directly.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class RewardItem {

    public String title;
    public String subtitle;
    public int reward;

    /**
     * Static factory that copies the three arguments as given, without any checks, so null strings
     * pass through unchanged.
     */
    public static RewardItem buildData(String title, String subtitle, int reward) {
        RewardItem rewardItem = new RewardItem();
        rewardItem.title = title;
        rewardItem.subtitle = subtitle;
        rewardItem.reward = reward;

        return rewardItem;
    }
}
