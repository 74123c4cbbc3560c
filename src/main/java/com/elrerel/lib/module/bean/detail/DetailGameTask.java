/*
 * Model of one game task on a detail page: title, subtitle, description, a finished flag and a
 * list of DetailGameTaskRank entries. It is built in one step with buildData or field by field
 * with setters, and unlike its neighbours it has no parser annotation.
 */
package com.elrerel.lib.module.bean.detail;

import java.util.List;

public class DetailGameTask {

    private String title;

    private String subtitle;

    private String desc;

    private boolean finished;

    private List<DetailGameTaskRank> rankList;

    /**
     * Stores rankList by reference, so later changes to the caller's list show here too; a null
     * list stays null.
     */
    public static DetailGameTask buildData(String title, String subtitle, String desc,
                                           boolean finished, List<DetailGameTaskRank> rankList) {

        DetailGameTask task = new DetailGameTask();
        task.title = title;
        task.subtitle = subtitle;
        task.desc = desc;
        task.finished = finished;
        task.rankList = rankList;
        return task;
    }

    public String getDesc() {

        return desc;
    }

    public List<DetailGameTaskRank> getRankList() {

        return rankList;
    }

    public String getSubtitle() {

        return subtitle;
    }

    public String getTitle() {

        return title;
    }

    public boolean isFinished() {

        return finished;
    }

    public void setDesc(String desc) {

        this.desc = desc;
    }

    public void setFinished(boolean finished) {

        this.finished = finished;
    }

    public void setRankList(List<DetailGameTaskRank> rankList) {

        this.rankList = rankList;
    }

    public void setSubtitle(String subtitle) {

        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
