// Stand-in for the Alipay SDK's PayTask (billing, can't be had here), which AlipayHelper loads by
// reflection. No payment happens: every order is answered unpaid unless a test's own call puts
// it in paidOrders.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PayTask {
    public static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

    public PayTask(Activity activity) {
    }

    /**
     * Answers 9000 only for orders in paidOrders; Alipay's payV2 reports the real payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        boolean paid = paidOrders.contains(orderInfo);
        result.put("resultStatus", paid ? "9000" : "4000");
        result.put("memo", paid ? "" : "订单支付失败");
        result.put("result", "");
        return result;
    }
}
