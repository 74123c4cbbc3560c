/*
 * Wraps the floating response: CommonResult's common fields plus a data object holding the bottom
 * card and the floating buttons.
 */
package com.elrerel.lib.module.bean.home;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

/**
 * 悬浮弹框数据接口
 */
@HttpResponse(parser = JsonResponseParser.class)
public class FloatingData extends CommonResult {
    public FloatingInfo data;
}
