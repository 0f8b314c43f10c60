/*
 * Handles a password reset application sent as ResetPwdApplyRequest. On result "0" the whole
 * response, as JSON text, goes into the bundle under "msg" along with reason. A failure carries
 * only reason. initParams shows loading before the request.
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
public class ResetPwdApplyAction2 extends BaseResponseHandler {

	public ResetPwdApplyAction2(Context context,
			Hashtable<String, String> request, Handler handler) {
		super(context, request, handler);
	}

	@Override
	public boolean parseResponse(JSONObject response, Context context) {
		super.parseResponse(response, context);

		if (JsonUtil.getString(response, "result").equals("0")) {
			// The full response text lets the receiver read fields this handler does not pick out
			// itself.
			bundle.putString("msg", response.toString());
			bundle.putString("reason", JsonUtil.getString(response, "reason"));

			message.what = WHAT_SUCCESS;
		} else {
			bundle.putString("reason", JsonUtil.getString(response, "reason"));
			message.what = WHAT_FAILURE;
		}
		message.setData(bundle);
		handler.sendMessage(message);
		return true;
	}

	@Override
	public void initParams(Hashtable<String, String> request) {
		showLoading();
		ApiClient.getInstance().request(context,
				new ResetPwdApplyRequest(context, request, this));
	}

	@Override
	public String getActionFlag() {
		// Identical to the flag of ResetPwdApplyAction.
		return "com.kc.logic.reset_pwd_apply";
	}

}
