/*
 * Outer response whose data field is a WebTaskData, which extends CommonResult itself, so the sign
 * item sits two result levels deep.
 */
package com.elrerel.lib.module.bean.web;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class WebTaskResult extends CommonResult {
    public WebTaskData data;
}
