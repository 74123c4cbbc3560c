/*
 * Copies resultStatus, result and memo from the map, then scans result for three codes. For
 * example, "result_code={200}&auth_code={A1}" with removeBrackets gives resultCode "200" and
 * authCode "A1".
 */
package com.torravio.app.task.jtrw.bean;

import java.util.Map;

/** The authorisation result map's fields, with the codes read from its "k=v&k=v" result text. */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /** removeBrackets drops the braces around each value of the result text. */
    public AuthResult(Map<String, String> map, boolean removeBrackets) {
        resultStatus = map.get("resultStatus");
        result = map.get("result");
        memo = map.get("memo");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // Only the first '=' splits, so a value keeps any later '=' signs; pairs without one
            // are skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (removeBrackets && value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            // Unknown keys are ignored and a repeated key keeps its last value; a null result
            // leaves all three codes null.
            switch (pair.substring(0, eq)) {
                case "result_code": resultCode = value; break;
                case "auth_code": authCode = value; break;
                case "alipay_open_id": alipayOpenId = value; break;
                default: break;
            }
        }
    }
}
