/*
 * Checks a password-reset request through a ResetPwdCheckRequest and reports the outcome to the
 * handler. The server text goes under "msg" on success and under "reason" on failure. An exception
 * becomes a failure with the generic localized message.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import com.uull.R;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 重置密码
 *
 */
public class ResetPasswordCheckAction extends BaseResponseHandler 
{

	public ResetPasswordCheckAction(Context c, Hashtable<String, String> h,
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
			String result = JsonUtil.getString(json, "result");
	    	String reason = JsonUtil.getString(json, "reason");
	    
	    	// The bundle key differs by outcome ("msg" versus "reason"), so the receiver must read
	    	// the one that matches message.what.
	    	if (result.equals("0")) 
	    	{
		    	bundle.putString("msg", reason);
	    		message.what = WHAT_SUCCESS;
	    	} 
	    	else 
	    	{
		    	bundle.putString("reason", reason);
	        	message.what = WHAT_FAILURE;
	    	}
	    	
		} 
		catch (Exception ex) 
		{
            ex.printStackTrace();
            
            message.what = WHAT_FAILURE;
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
		// Loading is shown before the request is sent.
		showLoading();
		ApiClient.getInstance().request(context, new ResetPwdCheckRequest(context, params, this));
	}
	
	@Override
	public String getActionFlag() 
	{
		return "com.kc.logic.reset_pwd_check";
	}
}
