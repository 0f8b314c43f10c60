/*
 * Receives QbSdk pre-init callbacks for CzCoreService: core init completion is ignored, and view
 * init completion only logs the isX5 flag.
 */
package com.dorlevel.util;

import android.util.Log;

import com.dorlevel.service.CzCoreService;
import com.tencent.smtt.sdk.QbSdk;

public class WebViewInitCallback implements QbSdk.PreInitCallback {

    final CzCoreService service;

    public WebViewInitCallback(CzCoreService service) {
        this.service = service;
    }

    @Override
    public void onCoreInitFinished() {
    }

    @Override
    public void onViewInitFinished(boolean isX5) {
        Log.d("app", " onViewInitFinished is " + isX5);
    }
}
