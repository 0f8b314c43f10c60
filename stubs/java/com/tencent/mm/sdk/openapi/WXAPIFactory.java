// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served here). There is no WeChat app
// on this device: the API reports API level 0, registers nothing and takes no request, so no
// payment or share ever happens. Only a test's own call to setWXAppSupportAPI makes it answer as
// an installed WeChat that takes the request (and still pays nothing).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static final String TAG = "WXAPIFactory";

    private static int wxAppSupportAPI = 0;
    private static BaseReq lastReq;

    /**
     * context, appId and checkSignature are ignored; all API objects share the static level and
     * last request.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return wxAppSupportAPI > 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                Log.i(TAG, "sendReq " + req.getClass().getSimpleName() + ", WeChat API level " + wxAppSupportAPI);
                return wxAppSupportAPI > 0;
            }

            @Override
            public int getWXAppSupportAPI() {
                return wxAppSupportAPI;
            }
        };
    }

    /** For tests only: the API level the "installed" WeChat reports; 0 (the default) means none. */
    public static void setWXAppSupportAPI(int level) {
        wxAppSupportAPI = level;
    }

    /** For tests only: the last request handed to sendReq, or null. */
    public static BaseReq getLastReq() {
        return lastReq;
    }
}
