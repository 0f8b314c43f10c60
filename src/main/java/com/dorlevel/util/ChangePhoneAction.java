/*
 * Sends the first step of changing the bound phone number through a BindReqRequest and reports the
 * outcome to the handler. The server's "reason" is passed along on both success and failure. Only
 * message.what tells the caller which one happened.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 更换绑定手机号
 *
 */
public class ChangePhoneAction extends BaseResponseHandler 
{

	public ChangePhoneAction(Context c, Hashtable<String, String> h, Handler t) 
	{
		super(c, h, t);
	}

	@Override
	public boolean parseResponse(JSONObject json, Context context) 
	{
		super.parseResponse(json, context);

    	String result = JsonUtil.getString(json, "result");
    	
		// Both branches copy "reason" so the caller can show the server's text in either case.
		// There is no catch here, so an exception escapes to the caller.
		if (result.equals("0"))
    	{		    		
	    	String reason = JsonUtil.getString(json, "reason");
	    	bundle.putString("reason", reason);
	    	message.what = WHAT_SUCCESS;
    	} 
    	else 
    	{
	    	String reason = JsonUtil.getString(json, "reason");
	    	bundle.putString("reason", reason);
	    	message.what = WHAT_FAILURE;
    	}
		message.setData(bundle);
		handler.sendMessage(message);
		return false;
	}

	@Override
	public void initParams(Hashtable<String, String> params) 
	{
		showLoading();
		// Loading is shown before the request is sent.
		ApiClient.getInstance().request(context, new BindReqRequest(context, params, this));
	}

	@Override
	public String getActionFlag() 
	{
		return "com.vs.change_pohne";
	}
}
