/*
 * Response holding the sign-in task list; besides the JSON path through JsonResponseParser,
 * buildData assembles a fixed seven-item list from SignInTaskItem.buildData.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.ArrayList;
import java.util.List;

@HttpResponse(parser = JsonResponseParser.class)
public class SignInTaskInfo extends CommonResult {
    private List<SignInTaskItem> taskList;

    /**
     * Returns a new instance and leaves this one untouched. Seeds 0 to 6 give seven items: seed 0
     * yields +2500 with a red dot, seed 1 yields +1500 with a red dot, and seeds 2 to 6 fall to
     * the default, giving five +500 items without one.
     */
    public SignInTaskInfo buildData() {
        SignInTaskInfo signInTaskInfo = new SignInTaskInfo();
        signInTaskInfo.taskList = new ArrayList<>();
        signInTaskInfo.taskList.add(SignInTaskItem.buildData(0));
        signInTaskInfo.taskList.add(SignInTaskItem.buildData(1));
        signInTaskInfo.taskList.add(SignInTaskItem.buildData(2));
        signInTaskInfo.taskList.add(SignInTaskItem.buildData(3));
        signInTaskInfo.taskList.add(SignInTaskItem.buildData(4));
        signInTaskInfo.taskList.add(SignInTaskItem.buildData(5));
        signInTaskInfo.taskList.add(SignInTaskItem.buildData(6));

        return signInTaskInfo;
    }

    public List<SignInTaskItem> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<SignInTaskItem> taskList) {
        this.taskList = taskList;
    }

}
