/*
 * Nested result of a finish response: a type string and the SystemDialogBean that TaskFinishInfo
 * exposes through getDialogInfo and checks in showRewordDialog.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.bean.dialog.SystemDialogBean;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class TaskFinishResult {
    private String type;
    /**
     * May be null; TaskFinishInfo treats a null here as having no reward dialog.
     */
    private SystemDialogBean dialogInfo;

    public SystemDialogBean getDialogInfo() {
        return dialogInfo;
    }

    public String getType() {
        return type;
    }

    public void setDialogInfo(SystemDialogBean dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
