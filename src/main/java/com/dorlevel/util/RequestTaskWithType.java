package com.dorlevel.util;

import android.content.Context;

class RequestTaskWithType implements Runnable {

    private final Context context;
    private final ApiRequest params;
    private final int mode;
    final ApiClient owner;

    RequestTaskWithType(ApiClient owner, Context context, int requestMode, ApiRequest parms) {
        this.owner = owner;
        this.context = context;
        this.mode = requestMode;
        this.params = parms;
    }

    @Override
    public void run() {
        try {
            owner.doRequest(context, mode, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
