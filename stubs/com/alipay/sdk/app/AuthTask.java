// Stand-in for the Alipay SDK's AuthTask (can't be had here), which AlipayHelper loads by
// reflection. No account is authorised: every request is refused.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /**
     * Always 4000 here; Alipay's authV2 reports the real authorisation outcome.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "授权失败");
        result.put("result", "result_code=400&auth_code=&alipay_open_id=");
        return result;
    }
}
