// Stand-in for the QQ open SDK (com.tencent.tauth, not served here). There is no QQ app on this
// device: every share is answered at once with IUiListener.onError, and nothing is sent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Tencent {
    private static final String TAG = "Tencent";

    private static Bundle lastShareParams;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("Qzone", params, listener);
    }

    private void share(String target, Bundle params, IUiListener listener) {
        lastShareParams = params;
        Log.i(TAG, "share to " + target + " (app id " + appId + "): no QQ app installed");
        // Called inside the share call; the QQ SDK answers later, through
        // Tencent.onActivityResultData.
        listener.onError(new UiError());
    }

    /** For tests only: the params of the last share, or null. */
    public static Bundle getLastShareParams() {
        return lastShareParams;
    }
}
