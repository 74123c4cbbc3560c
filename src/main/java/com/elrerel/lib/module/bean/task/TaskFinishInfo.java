/*
 * Finish outcome for one task; its taskState string and nested TaskFinishResult decide whether the
 * caller deletes the task or shows a reward dialog.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.bean.dialog.SystemDialogBean;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class TaskFinishInfo extends CommonResult {
    private long taskId;
    private String taskState;
    private TaskFinishResult info;

    /**
     * Returns null when info is missing instead of throwing, so showRewordDialog can call it
     * without its own check.
     */
    public SystemDialogBean getDialogInfo() {
        return info != null ? info.getDialogInfo() : null;
    }

    public TaskFinishResult getInfo() {
        return info;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getTaskState() {
        return taskState;
    }

    /**
     * The literal comes first, so a null taskState gives false rather than an exception.
     */
    public boolean needDel() {
        return "need_del".equals(taskState);
    }

    public void setInfo(TaskFinishResult info) {
        this.info = info;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTaskState(String taskState) {
        this.taskState = taskState;
    }

    /**
     * True only when taskState is "normal" and a dialog exists; for example, state normal with
     * info null gives false, as does need_del with a dialog.
     */
    public boolean showRewordDialog() {
        return "normal".equals(taskState) && getDialogInfo() != null;
    }
}
