/*
 * Fetches invite statistics through a BountyCountRequest and saves them to preferences. Unlike the
 * other actions, it skips the base parseResponse and posts no message to the handler. On a failed
 * result nothing is written.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

import org.json.JSONObject;

public class InviteCountAction extends BaseResponseHandler {
    public InviteCountAction(Context c, Hashtable<String, String> h,
                             Handler t) {
        super(c, h, t);
    }

    @Override
    protected boolean parseResponse(JSONObject json, Context context) {

        // Nothing is stored unless "result" is "0". The method returns true either way.
        String result = JsonUtil.getString(json, "result");
        if (result.equals("0")) {
            int count = JsonUtil.getInt(json, "count");
            int trafficCount = JsonUtil.getInt(json,"traffic_count");
            // "count" and "traffic_count" are stored as ints under separate invite keys.
            AppPrefs.putInt(context,"jkey_invite_number",count);
            AppPrefs.putInt(context,"jkey_invite_traffic_number",trafficCount);

        }
        return true;
    }

    @Override
    protected void initParams(Hashtable<String, String> params) {
        BountyCountRequest request = new BountyCountRequest(context,params,this);
        ApiClient.getInstance().request(context,request);
    }

    @Override
    protected String getActionFlag() {
        // Uses the base class's flag rather than defining one.
        return super.getActionFlag();
    }

}
