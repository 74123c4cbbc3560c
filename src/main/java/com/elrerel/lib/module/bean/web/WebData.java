/*
 * Response wrapper whose payload is a single string in data, on top of the CommonResult base,
 * parsed by JsonResponseParser.
 */
package com.elrerel.lib.module.bean.web;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class WebData extends CommonResult {
    public String data;
}
