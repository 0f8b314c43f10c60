/*
 * Handles the rich message count response. On result "0" it stores rn_list_num under
 * jkey_richmessage_list_no and sets the new-message flag to whether that count is above zero.
 * Nothing is sent to the handler; initParams starts the count request with this object as its
 * response handler.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * @category 获取图文消息数量的Response
 */
public class QueryRichMsgNoAction extends BaseResponseHandler {

	public QueryRichMsgNoAction(Context context,
			Hashtable<String, String> request, Handler handler) {
		super(context, request, handler);
	}

	@Override
	protected boolean parseResponse(JSONObject response, Context context) {
		super.parseResponse(response, context);
		
		String code = JsonUtil.getString(response, "result");
		if (code.equals("0")) {
			// 取得消息列表数
			int richListNo = JsonUtil.getInt(response,
					"rn_list_num");
			// A count of 0 or a negative value clears the flag, so stale "new" markers are reset.
			if (richListNo > 0) {
				AppPrefs.putBoolean(
						context, "kc_is_new_richmessage",
						true);
			} else {
				AppPrefs.putBoolean(
						context, "kc_is_new_richmessage",
						false);
			}
			AppPrefs.putInt(context,
					"jkey_richmessage_list_no",
					richListNo);
		}
		return true;
	}

	@Override
	protected void initParams(Hashtable<String, String> request) {
		ApiClient.getInstance().request(context, new MsgCountRequest(context, request, this));
	}

	@Override
	protected String getActionFlag() {
		return "com.kc.logic.query_richmsg_no";
	}

}
