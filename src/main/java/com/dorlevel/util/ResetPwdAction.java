/*
 * Handles the password reset response. On result "0" the message is marked success and on any
 * other result failure; the server's reason travels in the bundle under "reason" in both cases.
 * initParams shows the loading indicator before sending the request.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 
 * 用户重置密码
 * 
 */
public class ResetPwdAction extends BaseResponseHandler {

	public ResetPwdAction(Context context, Hashtable<String, String> request,
			Handler handler) {
		super(context, request, handler);
	}

	@Override
	public boolean parseResponse(JSONObject response, Context context) {

		super.parseResponse(response, context);

		if (JsonUtil.getString(response, "result").equals("0")) {
			bundle.putString("reason", JsonUtil.getString(response, "reason"));

			message.what = WHAT_SUCCESS;
		} else {
			String errString = JsonUtil.getString(response, "reason");
			bundle.putString("reason", errString);
			message.what = WHAT_FAILURE;
		}

		message.setData(bundle);
		handler.sendMessage(message);

		return false;
	}

	@Override
	public void initParams(Hashtable<String, String> request) {
		// Loading is shown before the request starts, so it is visible until the base class reacts
		// to the reply.
		showLoading();
		ApiClient.getInstance().request(context,
				new ResetPwdRequest(context, request, this));
	}

	@Override
	public String getActionFlag() {
		return "com.kc.logic.reset_pwd";
	}

}
