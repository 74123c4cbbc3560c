/*
 * Response wrapper for finishing a task: CommonResult plus a TaskFinishInfo payload in data,
 * parsed by JsonResponseParser.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class TaskFinishData extends CommonResult{

    public TaskFinishInfo data;
}
