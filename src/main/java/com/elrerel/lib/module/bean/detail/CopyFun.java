/*
 * Describes a copy prompt with a title, a button label and a scheme URL for that button, all
 * private behind getters and setters.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

/**
 * xUtils parses responses into this type with JsonResponseParser, filling the private fields.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CopyFun {

    private String title;

    private String btnName;

    private String schemeUrl;

    public String getBtnName() {

        return btnName;
    }

    public String getSchemeUrl() {

        return schemeUrl;
    }

    public String getTitle() {

        return title;
    }

    public void setBtnName(String btnName) {

        this.btnName = btnName;
    }

    public void setSchemeUrl(String schemeUrl) {

        this.schemeUrl = schemeUrl;
    }

    public void setTitle(String title) {

        this.title = title;
    }
}
