/*
 * Checks for a firmware upgrade through a MifiUpgradeRequest. On success it stores the new
 * version, download address and description in AppPrefs and logs them. Either way it posts the
 * outcome to the handler, with the server's reason on failure.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

import org.json.JSONObject;

public class MifiUpgradeAction extends BaseResponseHandler {
	
	public MifiUpgradeAction(Context c, Hashtable<String, String> h, Handler t) 
	{
		super(c, h, t);
	}

	@Override
	protected boolean parseResponse(JSONObject json, Context context) 
	{
		super.parseResponse(json, context);
		
		String result = JsonUtil.getString(json, "result");
	    // A null result fails this literal-side comparison and takes the failure path.
	    if ("0".equals(result)) 
	    {
	    	String update_addr = JsonUtil.getString(json, "update_addr");
	    	String update_info = JsonUtil.getString(json, "update_info");
	    	String new_version = JsonUtil.getString(json, "new_version");
	   		
	    	// The three values are stored before success is posted, so a receiver can read them
	    	// from AppPrefs right away rather than from the bundle.
	    	AppPrefs.putString(context, "JKey_Mifi_version", new_version);
	    	AppPrefs.putString(context, "JKey_Mifi_UpgradeUrl", update_addr);
	    	AppPrefs.putString(context, "JKey_Mifi_UpgradeInfo", update_info);
	    	Logger.log("update","获更新地址："+ update_addr + ", mandatory is " + 
	    								", " +   "new version is " + new_version +", update info is " + update_info);
	    	
	    	message.what = WHAT_SUCCESS;
	    }
	    else
	    {
	    	// Only the failure path puts anything in the bundle.
	    	bundle.putString("reason",JsonUtil.getString(json, "reason"));
	    	message.what = WHAT_FAILURE;
	    }
	    
	    message.setData(bundle);
	    handler.sendMessage(message);
		return true;
	}

	@Override
	protected void initParams(Hashtable<String, String> params) 
	{
		ApiClient.getInstance().request(context, new MifiUpgradeRequest(context, params, this));
	}

	@Override
	protected String getActionFlag() 
	{
		// Returns a path-style string as the flag.
		return "/mifi/upgrade";
	}
}
