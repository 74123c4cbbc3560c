/*
 * Record of one browser page visit with its required and remaining stay time.
 */
package com.elrerel.lib.module.bean.detail;

public class TaskDetailH5Record {

    public String title;

    public String url;

    public String urlMd5;

    public int pageNum;

    public long experienceSeconds;   //需要停留的时间

    public long surplusSeconds;      //剩余时间

    /**
     * Seconds already shown, e.g. 60 required and 45 left gives 15; the result is not clamped, so
     * it goes negative if surplusSeconds exceeds experienceSeconds.
     */
    public long showTime() {

        return experienceSeconds - surplusSeconds;
    }
}
