/*
 * Reads the three keys once at construction into final fields; a missing key leaves null, and a
 * null map throws NullPointerException.
 */
package com.torravio.app.task.jtrw.bean;

import java.util.Map;

/** The payment result map's fields. */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> map) {
        resultStatus = map.get("resultStatus");
        result = map.get("result");
        memo = map.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
