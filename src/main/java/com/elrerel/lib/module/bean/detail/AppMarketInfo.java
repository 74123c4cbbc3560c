/*
 * AppInfo with one extra field, the search term, parsed from the same kind of JSON response.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class AppMarketInfo extends AppInfo {

    public String searchTerm;
}
