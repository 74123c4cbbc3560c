/*
 * Pairs a dialog type with its dialog payload, which is kept as a raw string.
 */
package com.elrerel.lib.module.bean.common.dialog;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class DialogInfo {

    public String type;

    public String dialogInfo;

    /**
     * Static factory that copies both arguments into a new instance as given, nulls included.
     */
    public static DialogInfo buildData(String type, String dialogInfo) {

        DialogInfo info = new DialogInfo();
        info.type = type;
        info.dialogInfo = dialogInfo;
        return info;
    }
}
