/*
 * Serializable result of a sign-apply step that pairs a task id string with its SignApplyResult
 * and a success flag.
 */
package com.elrerel.lib.module.bean.sign;

import java.io.Serializable;

public class SignApplyDto implements Serializable {

    public SignApplyDto() {}

    public SignApplyDto(String taskId, SignApplyResult taskInfo, boolean success) {
        this.taskId = taskId;
        this.taskInfo = taskInfo;
        this.success = success;
    }

    /**
     * Sets only success, so taskId and taskInfo stay null and readers must check them before use.
     */
    public SignApplyDto(boolean success) {
        this.success = success;
    }

    public String taskId;
    public SignApplyResult taskInfo;
    public boolean success;
}
