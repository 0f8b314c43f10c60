/*
 * Starts a UdpDiscoveryThread for a message, handing it this object, the UI handler and a request
 * id, and checks discovery replies. checkResponse accepts a reply only when it is JSON with code
 * "200" and its data.device ends with the expected non-empty device id.
 */
package com.dorlevel.util;

import android.os.Handler;
import android.text.TextUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.json.JSONObject;

public class UdpDiscovery {
    DatagramSocket socket;
    DatagramPacket packet;

    public static final char MSG_WHAT_850 = '\u0352';
    public static final char MSG_NO_REPLY = '\u0348';

    byte[] buffer = new byte[1024 * 100];

    public void sendUdpAsync(String message, Handler mHandlerUi, int requestId) {
        UdpDiscoveryThread thread = new UdpDiscoveryThread(this, message, mHandlerUi,
                requestId);
        thread.start();
    }

    /**
     * For example, device "AB-1234" matches deviceId "1234". Any parse or lookup exception is
     * printed and yields false.
     */
    public boolean checkResponse(String deviceId, String response) {
        try {
            JSONObject json = new JSONObject(response);
            String code = JsonUtil.getString(json, "code");
            if ("200".equals(code)) {
                JSONObject data = JsonUtil.getJsonObject(json, "data");
                String device = JsonUtil.getString(data, "device");
                if (!TextUtils.isEmpty(deviceId) && device.endsWith(deviceId)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
