/*
 * Redirect payload with two URL strings, schemeUrl and webUrl, filled from the JSON response by
 * JsonResponseParser.
 */
package com.elrerel.lib.module.bean.scheme;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class SchemeRedirectInfo {

    public String schemeUrl;
    public String webUrl;

}
