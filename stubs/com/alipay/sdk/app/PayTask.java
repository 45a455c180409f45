// Billing stand-in for the Alipay SDK's PayTask (not served by any registry): never takes money.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers as if the user cancelled ("6001"), unless a test called setTestPaid(true) ("9000").
 */
public class PayTask {

    private static volatile boolean sTestPaid;

    public PayTask(Activity activity) {
    }

    public static void setTestPaid(boolean paid) {
        sTestPaid = paid;
    }

    /**
     * showLoading is ignored here; the real payV2 can show a loading indicator while paying.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        boolean paid = sTestPaid && orderInfo != null && !orderInfo.isEmpty();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户取消");
        result.put("result", paid ? orderInfo : "");
        return result;
    }
}
