/*
 * Response body parsed by JsonResponseParser; it extends CommonResult and carries a redirect
 * target in its public data field.
 */
package com.elrerel.lib.module.bean.scheme;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class SchemeRedirect extends CommonResult{
    public SchemeRedirectInfo data;
}
