/*
 * Holds one floating button: a countdown in seconds, an unread count, its image and the scheme URL
 * it opens.
 */
package com.elrerel.lib.module.bean.home;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class FloatingButton {
    public long countdown; //类型countdown代表的 ,秒
    public long unread; //类型msgcont
    public String imageUrl;
    public String schemeUrl;
}
