/*
 * Response envelope that wraps a single TaskDetail in the field data, next to the CommonResult
 * fields it inherits.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class TaskDetailData extends CommonResult {

    public TaskDetail data;
}
