/*
 * Handles the response to a request for a password reset. Result "0" gives success and anything
 * else failure, with reason passed on in the bundle either way. initParams shows loading, then
 * sends CheckAndCodeRequest with this object as the handler.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 
 * 用户申请重置密码
 * 
 */
public class ResetPwdApplyAction extends BaseResponseHandler {

	public ResetPwdApplyAction(Context context,
			Hashtable<String, String> request, Handler handler) {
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
		this.showLoading();
		ApiClient.getInstance().request(context,
				new CheckAndCodeRequest(context, request, this));
	}

	@Override
	public String getActionFlag() {
		// The same flag string is returned by ResetPwdApplyAction2.
		return "com.kc.logic.reset_pwd_apply";
	}

}
