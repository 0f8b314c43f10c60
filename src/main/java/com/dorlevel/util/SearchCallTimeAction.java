/*
 * Handles the monthly call time response. On result "0" it passes minutes as received and "save"
 * as a normalized number string, then marks success. Otherwise it passes reason and marks failure.
 * The message is sent to the handler in both cases.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * @category 通话时长Response类
 */
public class SearchCallTimeAction extends BaseResponseHandler {

	public SearchCallTimeAction(Context context,
			Hashtable<String, String> request, Handler handler) {
		super(context, request, handler);
	}

	@Override
	public boolean parseResponse(JSONObject response, Context context) {
		super.parseResponse(response, context);

		if ("0".equals(JsonUtil.getString(response, "result"))) {
			bundle.putString("minutes", JsonUtil.getString(response, "minutes"));
			// A present save is parsed and reprinted: "3" becomes "3.0" and "12.50" becomes
			// "12.5". A missing one is the literal "0", and a non-numeric value throws
			// NumberFormatException.
			if (response.has("save")) {
				bundle.putString("save",
						"" + Double.valueOf(JsonUtil.getString(response, "save")));
			} else {
				bundle.putString("save", "0");
			}
			message.what = WHAT_SUCCESS;
		} else {
			message.what = WHAT_FAILURE;
			bundle.putString("reason", JsonUtil.getString(response, "reason"));
		}

		message.setData(bundle);
		handler.sendMessage(message);
		return false;
	}

	@Override
	public void initParams(Hashtable<String, String> request) {
		ApiClient.getInstance().request(context, new MonthCallTimeRequest(context, request, this));
	}

	@Override
	public String getActionFlag() {
		return "action_search_calltime";
	}

}
