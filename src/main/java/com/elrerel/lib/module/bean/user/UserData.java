/*
 * Response wrapper that adds a UserInfo payload in its data field to the CommonResult base. It is
 * parsed by JsonResponseParser.
 */
package com.elrerel.lib.module.bean.user;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class UserData extends CommonResult {
    public UserInfo data;
}
