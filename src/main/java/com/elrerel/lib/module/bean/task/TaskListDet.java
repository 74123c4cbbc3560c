/*
 * Task list payload with the entries as TaskListItem objects in result and an untyped feedback
 * map, both public fields filled by the parser.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;
import java.util.Map;

@HttpResponse(parser = JsonResponseParser.class)
public class TaskListDet extends CommonResult{
    public List<TaskListItem> result;
    public Map<Object, Object> feedback;
}
