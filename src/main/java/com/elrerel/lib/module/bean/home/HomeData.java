/*
 * Wraps the home page request result: CommonResult's common fields plus a data object holding the
 * menu list.
 */
package com.elrerel.lib.module.bean.home;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

/**
 * 首页请求结果接口
 */
@HttpResponse(parser = JsonResponseParser.class)
public class HomeData extends CommonResult {
    public HomeInfo data;
}
