// Stand-in for the JPush push SDK (cn.jpush.android.api, not served here; a push service is not
// rebuilt): no device is registered and no push arrives. The EXTRA_* keys name the extras of a
// push message handed to CzMainActivity / JPushActivity.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String EXTRA_ALERT = "cn.jpush.android.EXTRA_ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.EXTRA_NOTIFICATION_TITLE";

    /**
     * Empty, where JPush records the page resume for its statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Empty: this device is not registered with any push service. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
