/*
 * Runnable that runs one ApiClient.doRequest in MODE_JSON on the executor thread; an exception is
 * printed and dropped, so the callback is never called if doRequest fails before reaching it.
 */
package com.dorlevel.util;

import android.content.Context;

class RequestTask implements Runnable {
    final ApiClient owner;
    private final Context context;
    private final ApiRequest request;

    RequestTask(ApiClient owner, Context context, ApiRequest request) {
        this.owner = owner;
        this.context = context;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            owner.doRequest(context, ApiClient.MODE_JSON, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
