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
		
		bundle.putString("flag", "com.kc.logic.checkuser_INFO");
	    
		String result = JsonUtil.getString(json, "result");
	    if (result.equals("0")) 
	    {
	    	AppPrefs.putString(context,"invited", JsonUtil.getString(json,"uid"));
	    	AppPrefs.putString(context, "invitedway", "uid");
	    	message.what = 1234;
	    }
	    else if(result.equals("-99"))
	    {
	    	message.what = 3456;
	    }
	    else 
	    {
	    	message.what = 2345;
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
