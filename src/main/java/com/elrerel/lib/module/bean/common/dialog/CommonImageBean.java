/*
 * Serializable description of one image: its URL, a text aspect proportion, a scheme URL, an
 * animation type and an event name.
 */
package com.elrerel.lib.module.bean.common.dialog;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.io.Serializable;

@HttpResponse(parser = JsonResponseParser.class)
public class CommonImageBean implements Serializable {

    public String name;

    public String id;

    public String imageUrl;

    /**
     * Aspect ratio is kept as a string, so callers parse it before use.
     */
    public String proportion;

    public String schemeUrl;

    public String animationType;

    public String eventName;
}
