/*
 * Cancel outcome for one task: its id and state string, a CancelTaskInfoDesc with a redirect
 * scheme, and a list of result strings.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;

@HttpResponse(parser = JsonResponseParser.class)
public class CancelTaskInfo extends CommonResult {
    public long taskId;
    public String taskState;
    public CancelTaskInfoDesc info;
    public List<String> resultList;
}
