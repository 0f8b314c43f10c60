/*
 * Handles the reply message from a device check. When the verifier accepts the response for the
 * stored device id, it reads version from the response's data object and opens
 * CzMifiUpdateActivity with it as mifi_v; otherwise it reports an error code back to the page by
 * calling the named JavaScript function on the web view.
 */
package com.dorlevel.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dorlevel.mifi.CzMifiUpdateActivity;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

class MifiUpdateHandler extends Handler {
    private final UdpDiscovery verifier;
    private final String deviceId;
    private final Intent intent;
    private final Context context;
    private final WebView webView;
    private final String callbackName;

    MifiUpdateHandler(UdpDiscovery udpVerifier, String deviceId, Intent intent, Context context, WebView webView, String callbackName){
        this.verifier = udpVerifier;
        this.deviceId = deviceId;
        this.intent = intent;
        this.context = context;
        this.webView = webView;
        this.callbackName = callbackName;
    }
    @Override
    public void handleMessage(Message msg) {
        // msg.obj must not be null; its string form is taken as the JSON reply.
        String response = msg.obj.toString();
        if (verifier.checkResponse(deviceId, response)) {
            JSONObject jsonObject = null;
            String version = null;
            try {
                jsonObject = new JSONObject(response);
                JSONObject jsonData = JsonUtil.getJsonObject(jsonObject, "data");
                version = jsonData.getString("version");
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("mifi_v", version);
            intent.setClass(context, CzMifiUpdateActivity.class);
            context.startActivity(intent);
        } else {
            webView.loadUrl("javascript:" + callbackName + "('{\"msg\":\"ERROR\", \"code\":" + -998 + "}')");
        }
    }
}
