/*
 * Serializable sign record for a task holding ids, a token, app details, experience length, sign
 * state and a button; Java serialization succeeds only if apkInfoDto and signButton are
 * Serializable or null.
 */
package com.elrerel.lib.module.bean.sign;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.detail.AppInfo;

import java.io.Serializable;

public class SignApplyResult implements Serializable {
    /**
     * 任务id
     */
    public Integer taskId;

    /**
     * 任务签约id
     */
    public long id;

    /**
     * Boxed Long, so it is null when not set, unlike the primitive id.
     */
    public Long token;

    /**
     * Apk信息
     */
    public AppInfo apkInfoDto;

    /**
     * 体验时长
     */
    public int experienceSeconds;

    public Integer signState;

    /**
     * 按钮信息
     */
    public CommonButtonBean signButton;
    public String appName;
    public String appLogo;

    public String markToken;
}
