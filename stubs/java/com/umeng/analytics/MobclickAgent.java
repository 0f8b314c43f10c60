// Stand-in for Umeng analytics (com.umeng.analytics; an analytics service is not rebuilt here):
// events and page resumes/pauses are only logged, nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    /**
     * Does nothing; Umeng starts timing the session here.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
