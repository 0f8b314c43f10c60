/*
 * Handles the check-in response, where most fields sit in a nested sign_result object. Button
 * text, button target, the inner result text and the result target are saved to prefs whatever the
 * outcome. Results "1" and "0" both mark success and build a display text from the inner
 * sign_result and order. Any other result marks failure with the inner object's reason. initParams
 * shows loading before the request.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.uull.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * @category 签到Response类
 */
public class SignInAction extends BaseResponseHandler {

	public SignInAction(Context context,
			Hashtable<String, String> request, Handler handler) {
		super(context, request, handler);
	}

	@Override
	public boolean parseResponse(JSONObject response, Context context) {
		super.parseResponse(response, context);

		String resultString = JsonUtil.getString(response, "result");
		
		String sign_result = "";
		String innerresult = "";
		
		JSONObject jsonObj = JsonUtil.getJsonObject(response, "sign_result");
		String btnText = JsonUtil.getString(jsonObj, "btn_txt");
		// An empty button text falls back to the cz_ok string resource.
		if(TextUtils.isEmpty(btnText)){
			btnText = context.getString(R.string.cz_ok);
		}
		String btnTarget = JsonUtil.getString(jsonObj, "btn_target");
		
		
		innerresult = JsonUtil.getString(jsonObj,"sign_result");
		String btnResultTarget = JsonUtil.getString(jsonObj, "btn_result");
		AppPrefs.putString(context, "sign_btntext", btnText);
		AppPrefs.putString(context, "sign_btntarget", btnTarget);
		// Stores the same inner sign_result text that the success branches use for the display
		// text.
		AppPrefs.putString(context, "sign_btnresult", innerresult);
		AppPrefs.putString(context, "sign_btnresult_target", btnResultTarget);
		
		// Only this branch saves the display text as sign_success_explain; branch "0" builds it
		// but does not store it.
		if (resultString.equals("1")) {
			Object signResultInfo = JsonUtil.getStringOrNull(jsonObj, "sign_result");
			
			if (signResultInfo != null) {
				sign_result = signResultInfo.toString();
			}
			
			Object signResultOrder = JsonUtil.getStringOrNull(jsonObj, "order");
			if (signResultOrder != null) {
				// The order value goes on a new line: sign_result "ok" with order "3" gives
				// "ok\n3". A missing sign_result with order "3" gives "\n3".
				sign_result += "\n" + signResultOrder.toString();
			}
			
			AppPrefs.putString(context, "sign_success_explain", "" + sign_result);
			
			// resultString is replaced by stat, so the signResult bundle entry later carries stat,
			// or null when stat is absent, instead of "1".
			resultString = JsonUtil.getStringOrNull(jsonObj, "stat");
			if (resultString != null) {
				AppPrefs.putString(context, "sign_success_header", "" + resultString.toString());
			}
			
			message.what = WHAT_SUCCESS;
		} else if (resultString.equals("0")) {
			// Stores today's date as year-month-day under SigninSuccessTime, using the device's
			// default time zone and locale.
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			AppPrefs.putString(context,
					"SigninSuccessTime",
					format.format(date));
			Object signResultInfo = JsonUtil.getStringOrNull(jsonObj, "sign_result");
			if (signResultInfo != null) {
				sign_result = signResultInfo.toString();
			}
			Object signResultOrder = JsonUtil.getStringOrNull(jsonObj, "order");
			if (signResultOrder != null) {
				sign_result += "\n" + signResultOrder.toString();
			}
			
			// As in the "1" branch, stat replaces resultString for the bundle.
			resultString = JsonUtil.getStringOrNull(jsonObj, "stat");
			if (resultString != null) {
				AppPrefs.putString(context, "sign_success_header", "" + resultString.toString());
			}
			
			message.what = WHAT_SUCCESS;
		} else {
			// The failure reason is read from the nested object, not from the top level of the
			// response.
			String errString = JsonUtil.getString(jsonObj, "reason");
			bundle.putString("reason", errString);
			message.what = WHAT_FAILURE;
		}
		
		// sign_result stays empty on failure, while signResult then holds the top-level result
		// code.
		bundle.putString("sign_result", sign_result);
		bundle.putString("signResult", resultString);
		message.setData(bundle);
		handler.sendMessage(message);
		return false;
	}

	@Override
	public void initParams(Hashtable<String, String> request) {
		this.showLoading();
		ApiClient.getInstance().request(context, new CheckInRequest(context, request, this));
	}

	@Override
	public String getActionFlag() {
		return "com.kc.action_sigin";
	}

}
