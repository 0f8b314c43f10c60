/*
 * Sends the phone-binding request for the second phone-change step through a BindPhoneRequest and
 * reports the outcome to the handler. "result" 0 means success and anything else means failure,
 * with the server's reason in both cases. An exception becomes a failure with the generic
 * localized message.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import com.uull.R;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 更换绑定手机号 接口
 *
 */
public class ChangePhoneTwoAction extends BaseResponseHandler 
{

	public ChangePhoneTwoAction(Context c, Hashtable<String, String> h, Handler t) 
	{
		super(c, h, t);
	}

	@Override
	public boolean parseResponse(JSONObject json, Context context) 
	{
		super.parseResponse(json, context);

		try 
		{
			String result = JsonUtil.getString(json, "result");
			
			// The server reason is copied in both branches, so only message.what differs.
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
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
	    	message.what = WHAT_FAILURE;
	    	// Reads the generic error text from the shared resources of the base handler.
	    	String str = resources.getString(R.string.login_errer_promt3);
	    	
	    	bundle.putString("reason", str);
		}	
		
		message.setData(bundle);
		handler.sendMessage(message);
		
		return true;
	}

	@Override
	public void initParams(Hashtable<String, String> params) 
	{
		showLoading();
		ApiClient.getInstance().request(context, new BindPhoneRequest(context, params, this));
	}

	@Override
	public String getActionFlag() 
	{
		return "com.vs.change_pohne_two";
	}
}
