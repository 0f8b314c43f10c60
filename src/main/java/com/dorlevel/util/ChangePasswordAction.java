/*
 * Submits a password change and reports the outcome to the handler. initParams shows the loading
 * state and then sends a ChangePwdRequest. parseResponse maps "result" 0 to success and anything
 * else to failure with the server's reason.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import com.uull.R;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 修改密码
 *
 */
public class ChangePasswordAction extends BaseResponseHandler
{
	public ChangePasswordAction(Context c, Hashtable<String, String> h,
			Handler t) 
	{
		super(c, h, t);
	}

	@Override
	public boolean parseResponse(JSONObject json, Context context) 
	{
		super.parseResponse(json, context);
		
		try 
		{
	    	// json.getString throws if "result" or "reason" is absent. The catch then reports
	    	// failure with the generic localized message.
	    	String result = json.getString("result");	    	
	    	if (result.equals("0")) 
	    	{
	    		message.what = WHAT_SUCCESS;
	    	} 
	    	else 
	    	{
	    		bundle.putString("reason", json.getString("reason"));
	        	message.what = WHAT_FAILURE;
	    	}
	    } 
		catch (Exception ex) 
		{
	    	bundle.putString("reason", resources.getString(R.string.login_errer_promt3));
	    	message.what = WHAT_FAILURE;
		}
		
		message.setData(bundle);
		handler.sendMessage(message);
		// Returns false, while several sibling actions return true.
		return false;
	}

	@Override
	public void initParams(Hashtable<String, String> params) 
	{
		showLoading();
		ApiClient.getInstance().request(context, new ChangePwdRequest(context, params, this));
	}
	
	@Override
	public String getActionFlag() 
	{
		return "com.kc.logic.change_pwd";
	}
	
}
