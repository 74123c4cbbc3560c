/*
 * Response wrapper for cancelling a task: CommonResult plus a CancelTaskInfo payload in data,
 * parsed by JsonResponseParser.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CancelTaskData extends CommonResult {
    public CancelTaskInfo data;

}
