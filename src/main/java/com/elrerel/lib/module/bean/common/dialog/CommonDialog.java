/*
 * Response bean for a configurable dialog whose title, description and content arrive as HTML
 * strings, with a close-button type, a content scheme URL and buttons.
 */
package com.elrerel.lib.module.bean.common.dialog;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * The xUtils annotation names JsonResponseParser to turn an HTTP response body into this type.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CommonDialog {

    private String type;

    private String name;

    private String titleHtml;

    private String descHtml;

    private String contentStyle;

    private String contentHtml;

    private String closeBtnType;

    private String contentSchemeUrl;

    private List<CommonButtonBean> buttons;
}
