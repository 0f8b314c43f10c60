// Stand-in for the Alipay SDK (com.alipay.sdk.app; billing is not rebuilt here). Nothing is paid:
// pay() always answers that the user cancelled (resultStatus 6001), unless a test's own call to
// setResult sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    private static final String TAG = "PayTask";
    private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    private static String result;

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once, ignoring showLoading; Alipay's pay blocks during its pay page.
     */
    public String pay(String orderInfo, boolean showLoading) {
        Log.i(TAG, "pay " + orderInfo);
        return result != null ? result : CANCELLED;
    }

    /** For tests only: the answer pay() gives; null restores the cancelled answer. */
    public static void setResult(String answer) {
        result = answer;
    }
}
