/*
 * Wraps a list of WebExperienceActionInfo entries in one public field. buildData stores the list
 * it is given as is, so a null argument leaves the field null, and later changes to that list show
 * through.
 */
package com.elrerel.lib.module.bean.task;

import java.util.List;

/**
 * 属性	类型	说明
 * webExperienceAction:List    WebExperienceActionInfo
 */
public class WebExperienceAction {

    /**
     * The field is public and has the same name as the class, so the wrapper has no accessors and
     * callers read the field directly.
     */
    public List<WebExperienceActionInfo> webExperienceAction;

    public static WebExperienceAction buildData(List<WebExperienceActionInfo> actionInfoList){
        WebExperienceAction webExperienceAction = new WebExperienceAction();
        webExperienceAction.webExperienceAction = actionInfoList;
        return webExperienceAction;
    }
}
