/*
 * Response holding a SignApplyResult in signItem on top of CommonResult. It is parsed by
 * JsonResponseParser and also nested inside WebTaskResult.
 */
package com.elrerel.lib.module.bean.web;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.bean.sign.SignApplyResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class WebTaskData extends CommonResult {
    public SignApplyResult signItem;
}
