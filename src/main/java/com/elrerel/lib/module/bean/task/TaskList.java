/*
 * Response wrapper for the task list: CommonResult plus a TaskListDet payload in data.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class TaskList extends CommonResult{

    public TaskListDet data;

}
