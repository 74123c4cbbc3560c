/*
 * Response wrapper for a collected-task query: CommonResult plus a TaskCollectInfo payload,
 * reached through getData and setData rather than a public field.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class TaskCollectData extends CommonResult {
    private TaskCollectInfo data;

    public TaskCollectInfo getData() {
        return data;
    }

    public void setData(TaskCollectInfo data) {
        this.data = data;
    }
}
