/*
 * Logs the user in through a LoginRequest and reports the outcome to the handler. On success it
 * clears the logout flag and stores the user id and mobile number that later code reads from
 * AppPrefs. On failure it passes the server's reason to the caller.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 登录
 * 
 */
public class LoginAction extends BaseResponseHandler {

	public LoginAction(Context c, Hashtable<String, String> h, Handler t) 
	{
		super(c, h, t);
	}

	@Override
	public boolean parseResponse(JSONObject json, Context context) 
	{
		super.parseResponse(json, context);
		
		String result = JsonUtil.getString(json, "result");
	    // Comparing from the literal side means a null result counts as failure instead of
	    // throwing.
	    if ("0".equals(result)) 
	    {
	        // Clears the saved logout state before storing the new identity.
	        AppPrefs.putBoolean(context,AppPrefs.IS_LOGOUT_BUTTON,false);
	    	//保存用户号到本地
	   		AppPrefs.putString(context,"jkey_user_id",JsonUtil.getString(json, "uid"));
	   		// Saves the mobile number returned by the server under "PREFS_PHONE_NUMBER".
	   		AppPrefs.putString(context,"PREFS_PHONE_NUMBER",JsonUtil.getString(json, "mobile"));
	   		message.what = WHAT_SUCCESS;
	    } 
    	else 
    	{
    		bundle.putString("reason",JsonUtil.getString(json, "reason"));
    		message.what = WHAT_FAILURE;
    	}
	    message.setData(bundle);
	    handler.sendMessage(message);
		return true;
	}

	@Override
	public void initParams(Hashtable<String, String> params) 
	{
		ApiClient.getInstance().request(context, new LoginRequest(context, params, this));
	}

	@Override
	public String getActionFlag() 
	{
		return "action.login";
	}
}
