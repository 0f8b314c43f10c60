/*
 * Reports an app install to the server with the device id and model, and records the success in
 * AppPrefs. No message is posted to the handler. What is recorded depends on whether a user id is
 * stored at the time of the reply.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 记录下载APP信息
 *
 */
public class RecordInstallAction extends BaseResponseHandler {

    public RecordInstallAction(Context c, Hashtable<String, String> h,
                               Handler t)
    {
        super(c, h, t);
    }

    @Override
    protected boolean parseResponse(JSONObject json, Context context) {
        String result = JsonUtil.getString(json, "result");

        // On success, a stored "jkey_user_id" decides which flag is set to false. Without one,
        // "recordinstall_no_uid" is cleared; with one, "recordinstall_with_uid" is cleared.
        if (result.equals("0")) {
            if(TextUtils.isEmpty(AppPrefs.getString(context,"jkey_user_id"))){
                AppPrefs.putBoolean(context,"recordinstall_no_uid",false);
            }else{
                AppPrefs.putBoolean(context,"recordinstall_with_uid",false);
            }
        }

        return true;
    }

    @Override
    protected void initParams(Hashtable<String, String> params) {
        // The caller's params are replaced, so only the device id and model reach the request.
        params = new Hashtable<String, String>();
        String deviceId = CzUtil.getTcpSid(context);
        params.put("device_id", deviceId);
        // Build.MODEL is the device model name reported by Android.
        params.put("ptype", Build.MODEL);
        InstallStatRequest request = new InstallStatRequest(context, params,
                this);
        ApiClient.getInstance().request(this.context, request);
    }

}
