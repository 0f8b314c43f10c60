/*
 * Handles the registration code check response. The server's reason goes into the bundle under
 * "reason" on both outcomes, and what tells success apart from failure. The message goes to the
 * handler each time. initParams starts the request with this object as its response handler.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

import org.json.JSONObject;

public class RegisterValidationAction extends BaseResponseHandler {

	public RegisterValidationAction(Context context,
			Hashtable<String, String> request, Handler handler) {
		super(context, request, handler);
	}

	@Override
	public boolean parseResponse(JSONObject response, Context context) {
		super.parseResponse(response, context);

		//如果result为0,验证成功，否则根据reason输入提示
		if (JsonUtil.getString(response, "result").equals("0")) {
			// The reason is copied on success too, so the receiver can show a server message
			// either way.
			bundle.putString("reason", JsonUtil.getString(response, "reason"));

			message.what = WHAT_SUCCESS;
		}else {
			String errString = JsonUtil.getString(response, "reason");
			bundle.putString("reason", errString);
			message.what = WHAT_FAILURE;
		}
		
		message.setData(bundle);
		handler.sendMessage(message);
		return true;
	}

	@Override
	public void initParams(Hashtable<String, String> request) {
		ApiClient.getInstance().request(context, new RegCheckCodeRequest(context, request, this));
	}

	@Override
	public String getActionFlag() {
		return "action.RegisterValidation";
	}

}
