/*
 * Response bean for a picture dialog, made of one CommonImageBean plus the close-button type shown
 * with it.
 */
package com.elrerel.lib.module.bean.common.dialog;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CommonPictureDialogBean {

    public String closeBtnType;

    public CommonImageBean imageConfig;
}
