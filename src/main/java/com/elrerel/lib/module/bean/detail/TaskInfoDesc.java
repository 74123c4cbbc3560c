/*
 * Holds one row of a task's description list as four text fields with plain getters and setters,
 * parsed through the JsonResponseParser named in @HttpResponse.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

/**
 * detail info
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TaskInfoDesc {

    private String content;
    private String unit;
    private String desc;
    /**
     * Kept as an unchecked string; nothing here validates it before a caller uses it.
     */
    private String schemeUrl;

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public String getUnit() {
        return unit;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
