/*
 * JSON-parsed holder for a single countdown value in seconds; the field is public and is also
 * exposed through a getter and a setter.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ButtonRefInfo {

    public long countDownSeconds;

    public long getCountDownSeconds() {
        return countDownSeconds;
    }

    public void setCountDownSeconds(long countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }

}
