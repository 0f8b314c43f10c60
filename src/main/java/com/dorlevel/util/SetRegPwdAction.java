/*
 * Handles the response after setting a password at the end of registration. On result "0" it
 * stores the returned uid and mobile in prefs and marks success. Otherwise it marks failure. The
 * reason is passed in the bundle either way, and the message is sent after the prefs writes.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 注册成功后，设置密码
 * 
 */
public class SetRegPwdAction extends BaseResponseHandler {

	public SetRegPwdAction(Context context, Hashtable<String, String> request,
			Handler handler) {
		super(context, request, handler);
	}

	@Override
	public boolean parseResponse(JSONObject response, Context context) {
		super.parseResponse(response, context);

		if (JsonUtil.getString(response, "result").equals("0")) {
			bundle.putString("reason", JsonUtil.getString(response, "reason"));

			// The user id and phone number are written before the message is sent, so the handler
			// can read them from prefs at once.
			AppPrefs.putString(context, "jkey_user_id",
					JsonUtil.getString(response, "uid"));
			AppPrefs.putString(context, "PREFS_PHONE_NUMBER",
					JsonUtil.getString(response, "mobile"));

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
		ApiClient.getInstance().request(context, new RegSetPwdRequest(context, request, this));
	}

	@Override
	public String getActionFlag() {
		return "action.setregpwd";
	}

}
