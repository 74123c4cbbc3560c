/*
 * Detail block of a cancel response that repeats the task id and gives a scheme URL to redirect
 * to.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CancelTaskInfoDesc {

    public long taskId;

    public String redirectSchemeUrl;


}
