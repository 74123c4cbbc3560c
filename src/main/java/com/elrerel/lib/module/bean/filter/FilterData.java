/*
 * Wraps a filter-menu response: CommonResult's shared fields plus a data object holding the menus.
 */
package com.elrerel.lib.module.bean.filter;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class FilterData extends CommonResult {
    public FilterInfo data;
}
