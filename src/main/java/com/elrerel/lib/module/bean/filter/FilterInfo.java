/*
 * Holds the list of filter menus carried in FilterData's data field.
 */
package com.elrerel.lib.module.bean.filter;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;

@HttpResponse(parser = JsonResponseParser.class)
public class FilterInfo {
    public List<FilterItem> menus;
}
