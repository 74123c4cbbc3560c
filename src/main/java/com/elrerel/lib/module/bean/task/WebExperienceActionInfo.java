package com.elrerel.lib.module.bean.task;

/**
 * 属性	类型	说明
 * duration   long 停留时间
 * webTitle   String    网页标题
 * webUrl String 网页链接
 */
public class WebExperienceActionInfo {
    public long duration;
    public String webTitle;
    public String webUrl;

    /**
     * Stores the three values without checks, so a null url or a negative duration is kept.
     */
    public static WebExperienceActionInfo buildData(long duration,String webTitle,String webUrl){
        WebExperienceActionInfo info = new WebExperienceActionInfo();
        info.duration = duration;
        info.webTitle = webTitle;
        info.webUrl = webUrl;
        return info;
    }
}
