package com.dorlevel.util;

import android.content.Context;

class RequestTask implements Runnable {
    final ApiClient owner;
    private final Context context;
    private final ApiRequest params;

    RequestTask(ApiClient owner, Context context, ApiRequest parms) {
        this.owner = owner;
        this.context = context;
        this.params = parms;
    }

    @Override
    public void run() {
        try {
            owner.doRequest(context, 1, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
