// Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback, not served here; a
// feedback service is not rebuilt). init keeps the app key; openFeedbackActivity opens no remote
// feedback page, it only logs and counts the request.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

public class FeedbackAPI {
    private static final String TAG = "FeedbackAPI";

    private static String appKey;
    private static int openCount;

    public static void init(Application application, String key) {
        appKey = key;
    }

    public static void openFeedbackActivity() {
        openCount++;
        Log.i(TAG, "feedback opened (app key " + appKey + "): no feedback service here");
    }

    /** For tests only: how often openFeedbackActivity was called. */
    public static int getOpenCount() {
        return openCount;
    }
}
