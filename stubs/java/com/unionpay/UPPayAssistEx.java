// Stand-in for the UnionPay payment plugin (com.unionpay, not served here; billing is not rebuilt).
// No plugin is installed on this device, so startPay starts nothing, pays nothing and answers 2,
// which util/UnionPayTask reads as "the plugin must be installed first".
package com.unionpay;

import android.app.Activity;
import android.util.Log;

public class UPPayAssistEx {
    private static final String TAG = "UPPayAssistEx";
    private static final int PLUGIN_MISSING = 2;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Log.i(TAG, "startPay " + orderInfo + " (mode " + mode + "): no payment plugin installed");
        return PLUGIN_MISSING;
    }
}
