/*
 * Holds a bottom floating card: title, subtitle, a countdown in seconds, a right-side title and
 * submit button, an image, and the scheme URL the card opens.
 */
package com.elrerel.lib.module.bean.home;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class FloatingBottom {
    public String title;
    public String subtitle;
    public long countdown; //类型countdown代表的 ,秒
    public String rightTitle;
    public CommonButtonBean rightButton; // 点击提交
    public String imageUrl;
    public String schemeUrl;
}
