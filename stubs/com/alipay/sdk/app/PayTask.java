// BILLING STAND-IN for the Alipay SDK's PayTask, written from this app's callers; not the library's code (the
// Alipay SDK is not served by any registry). It never contacts Alipay and always answers unpaid: resultStatus
// "6001" (user cancelled). Only a test's own call to setNextResultForTest may change the next answer; nothing in the
// app calls it. Whether an order is paid is decided by the server (qryorderinfo), never by this class.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** Result map with "resultStatus", "result" and "memo"; here always "6001" unless a test set another one. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result;
        synchronized (PayTask.class) {
            result = nextResult;
            nextResult = null;
        }
        if (result == null) {
            result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }

    /** For tests only: the answer of the next payV2 call. */
    public static void setNextResultForTest(Map<String, String> result) {
        synchronized (PayTask.class) {
            nextResult = result;
        }
    }
}
