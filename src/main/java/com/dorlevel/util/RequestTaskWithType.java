/*
 * Runnable that runs ApiClient.doRequest with the caller's mode, so MODE_FORM posts and anything
 * else does a GET; exceptions are printed and swallowed, which leaves the callback uncalled if
 * doRequest throws before invoking it.
 */
package com.dorlevel.util;

import android.content.Context;

class RequestTaskWithType implements Runnable {

    private final Context context;
    private final ApiRequest request;
    private final int mode;
    final ApiClient owner;

    RequestTaskWithType(ApiClient owner, Context context, int requestMode, ApiRequest request) {
        this.owner = owner;
        this.context = context;
        this.mode = requestMode;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            owner.doRequest(context, mode, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
