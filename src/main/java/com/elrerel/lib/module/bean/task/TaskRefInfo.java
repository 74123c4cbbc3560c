/*
 * Carries a single countdown value parsed from a JSON response by JsonResponseParser. It does not
 * extend CommonResult, so the countdown is its only field.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

/**
 * 刷新信息
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TaskRefInfo {

    private long countDownSeconds; //剩余刷新秒数

    public long getCountDownSeconds() {
        return countDownSeconds;
    }

    public void setCountDownSeconds(long countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }
}
