/*
 * Holds two counts read from a server response: a task hall message count and a sign-in count. The
 * class extends CommonResult, and the xUtils HttpResponse annotation routes its parsing through
 * JsonResponseParser. buildData sets both counts through the setters, so a caller can build one
 * without a response.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

/**
 * 消息
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TaskMsg extends CommonResult {
    private int hallCount;  //任务大厅消息数
    private int signInCount;

    public static TaskMsg buildData(int hallCount,int signInCount){
        TaskMsg taskMsg = new TaskMsg();
        taskMsg.setHallCount(hallCount);
        taskMsg.setSignInCount(signInCount);
        return taskMsg;
    }

    public int getHallCount() {
        return hallCount;
    }

    public int getSignInCount() {
        return signInCount;
    }

    public void setHallCount(int hallCount) {
        this.hallCount = hallCount;
    }

    public void setSignInCount(int signInCount) {
        this.signInCount = signInCount;
    }
}
