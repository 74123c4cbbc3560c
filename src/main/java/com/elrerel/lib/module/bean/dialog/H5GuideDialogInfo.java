/*
 * Holds the data for a guide dialog, parsed from JSON by JsonResponseParser. It has a title, one
 * action button with its own title and scheme URL, and a list of numbered guide steps, each with
 * an index and a description.
 */
package com.elrerel.lib.module.bean.dialog;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;

@HttpResponse(parser = JsonResponseParser.class)
public class H5GuideDialogInfo {

    /**
     * title : xxxx
     * buttonInfo : {"title":"立即开启","schemeUrl":"util://xx/xx"}
     * guideItems : [{"index":1,"desc":"打开设置"}]
     */

    public String title;
    public ButtonInfoDTO buttonInfo;
    public List<GuideItemsDTO> guideItems;

    public static class ButtonInfoDTO {
        /**
         * title : 立即开启
         * schemeUrl : util://xx/xx
         */

        public String title;
        public String schemeUrl;


    }

    public static class GuideItemsDTO {
        /**
         * index : 1
         * desc : 打开设置
         */

        public Integer index;
        public String desc;


    }
}
