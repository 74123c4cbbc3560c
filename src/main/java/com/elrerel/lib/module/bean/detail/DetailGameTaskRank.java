/*
 * Holds one line of a ranking. buildData ignores any input and always returns the same fixed
 * sample title and reward.
 */
package com.elrerel.lib.module.bean.detail;

/**
 * One line of a sprint task's ranking: the places and their reward.
 */
public class DetailGameTaskRank {
    private String title;
    private String desc;

    public static DetailGameTaskRank buildData() {
        DetailGameTaskRank rank = new DetailGameTaskRank();
        rank.title = "第1-10名";
        rank.desc = "+5元";
        return rank;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
