/*
 * Holds the home page's menu entries, each a MenuItem with an image URL, title and scheme URL,
 * parsed by JsonResponseParser.
 */
package com.elrerel.lib.module.bean.home;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;

@HttpResponse(parser = JsonResponseParser.class)
public class HomeInfo {
    /**
     * menus : [{"imageUrl":"https:...jpg","title":"徒弟列表","schemeUrl":"xxxx5678"},{"imageUrl":"https:...jpg","title":"积分仓库","schemeUrl":"xxxx9999"}]
     */
    public List<MenuItem> menus;

}
