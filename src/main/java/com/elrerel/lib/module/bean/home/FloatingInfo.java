/*
 * Holds the floating elements from the response, matching the sample JSON below: at most one
 * bottom card and a list of floating buttons. It also extends CommonResult, so it carries those
 * common fields as well.
 */
package com.elrerel.lib.module.bean.home;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;

@HttpResponse(parser = JsonResponseParser.class)
public class FloatingInfo extends CommonResult {

    /**
     * floatingButtons : [{"countdown":0,"unread":0,"imageUrl":"http://xx.png","schemeUrl":"app://mine/dialog"}]
     * bottomCardInfo : {"title":"50次","subtitle":"领取","countdown":0,"rightTitle":"立即打开","rightButton":{"title":"立即提交","schemeUrl":"app://common/hidden"},"imageUrl":"http://xxx.png","schemeUrl":"app://task/dialog"}
     */

    public FloatingBottom bottomCardInfo;
    /**
     * Like any unset field, this may be null when nothing fills it, so check it before iterating.
     */
    public List<FloatingButton> floatingButtons;


}
