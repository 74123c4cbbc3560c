/*
 * Response body that JsonResponseParser fills with a code, a message and an optional DialogInfo,
 * all read directly through public fields.
 */
package com.elrerel.lib.module.bean.common;

import com.elrerel.lib.module.bean.common.dialog.DialogInfo;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.io.Serializable;

@HttpResponse(parser = JsonResponseParser.class)
public class CommonResult implements Serializable {
    public int code;
    public String msg;
    public DialogInfo dialogInfo;
}
