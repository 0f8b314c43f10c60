/*
 * Reloads CzWebViewActivity's current page when a com.vs.login.loading broadcast arrives,
 * rebuilding the URL with CzUtil.buildUrlWithParams so the reload carries whatever parameters that
 * helper adds.
 */
package com.dorlevel.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.html.CzWebViewActivity;

public class WebViewLoginReceiver extends BroadcastReceiver {
    final CzWebViewActivity activity;

    public WebViewLoginReceiver(CzWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.vs.login.loading")) {
            String url = activity.webView.getUrl();
            activity.webView.loadUrl(CzUtil.buildUrlWithParams(url, CzWebViewActivity.getActivity(activity)));
        }
    }
}
