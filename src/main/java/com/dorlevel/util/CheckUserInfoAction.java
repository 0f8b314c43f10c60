/*
 * Looks up a user with a QueryUserRequest and reports the result to the handler with three
 * outcomes. On success the returned uid is stored as the inviter.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 检查用户信息
 * 
 */
public class CheckUserInfoAction extends BaseResponseHandler 
{

	public CheckUserInfoAction(Context c, Hashtable<String, String> h,
			Handler t) 
	{
		super(c, h, t);
	}

	@Override
	public boolean parseResponse(JSONObject json, Context context) 
	{
		super.parseResponse(json, context);
		
		// Tags the bundle with the same string getActionFlag returns, so a receiver can tell this
		// reply apart from others.
		bundle.putString("flag", "com.kc.logic.checkuser_INFO");
	    
		String result = JsonUtil.getString(json, "result");
	    if (result.equals("0")) 
	    {
	    	// Stores the returned "uid" under "invited" and records "uid" as how the inviter was
	    	// identified.
	    	AppPrefs.putString(context,"invited", JsonUtil.getString(json,"uid"));
	    	AppPrefs.putString(context, "invitedway", "uid");
	    	message.what = WHAT_SUCCESS;
	    }
	    else if(result.equals("-99"))
	    {
	    	message.what = WHAT_OTHER;
	    }
	    else 
	    {
	    	message.what = WHAT_FAILURE;
	    }
	    message.setData(bundle);
		handler.sendMessage(message);
		return true;
	}

	@Override
	public void initParams(Hashtable<String, String> params) {
		ApiClient.getInstance().request(context, new QueryUserRequest(context, params, this));
	}

	@Override
	public String getActionFlag() 
	{
		return "com.kc.logic.checkuser_INFO";
	}

}
