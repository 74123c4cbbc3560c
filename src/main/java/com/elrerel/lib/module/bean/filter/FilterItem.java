/*
 * Describes one filter menu: a title, a type string and the buttons offered under it, each parsed
 * from JSON as a CommonButtonBean.
 */
package com.elrerel.lib.module.bean.filter;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;

@HttpResponse(parser = JsonResponseParser.class)
public class FilterItem {
    public String title;
    public String type;
    public List<CommonButtonBean> filterButton;
}
