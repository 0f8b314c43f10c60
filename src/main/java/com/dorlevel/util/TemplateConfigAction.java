/*
 * Handles the template config response by saving server URLs to prefs. It stores flag, the sms
 * text of recommend_url, and the url of five sub-objects under wap_target_url. Nothing is checked
 * on result and no message is sent.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

import org.json.JSONObject;

public class TemplateConfigAction extends BaseResponseHandler {

	public TemplateConfigAction(Context context, Hashtable<String, String> request,Handler handler) {
		super(context, request,handler);
	}

	@Override
	public boolean parseResponse(JSONObject response, Context context) {
		super.parseResponse(response, context);

		AppPrefs.putString(context, "APPSERVER_TEMPLATE_CONFIG",
				JsonUtil.getString(response,"flag"));
		JSONObject o = JsonUtil.getJsonObject(response,"recommend_url");
		AppPrefs.putString(context, "friend_invite",
				JsonUtil.getString(o,"sms"));
		
		// o is overwritten by the nested object, so wap_target_url is looked up again before each
		// sub-object.
		o = JsonUtil.getJsonObject(response,"wap_target_url");
		o  = JsonUtil.getJsonObject(o,"wap_account_details");
		AppPrefs.putString(context, "account_details",
				JsonUtil.getString(o,"url"));
		o = JsonUtil.getJsonObject(response,"wap_target_url");
		o  = JsonUtil.getJsonObject(o,"wap_call_log");
		AppPrefs.putString(context, "call_log",
				JsonUtil.getString(o,"url"));
		o = JsonUtil.getJsonObject(response,"wap_target_url");
		o  = JsonUtil.getJsonObject(o,"inline_wap_contact");
		AppPrefs.putString(context, "contact_us ",
				JsonUtil.getString(o,"url"));
		o = JsonUtil.getJsonObject(response,"wap_target_url");
		o  = JsonUtil.getJsonObject(o,"wap_vip_center");
		AppPrefs.putString(context, "vip_center_url",
				JsonUtil.getString(o,"url"));
		o = JsonUtil.getJsonObject(response,"wap_target_url");
		o  = JsonUtil.getJsonObject(o,"wap_game_url");
		AppPrefs.putString(context, "game_center_url",
				JsonUtil.getString(o,"url"));
		return true;
	}

	@Override
	public void initParams(Hashtable<String, String> request) {
		ApiClient.getInstance().request(context, new TplConfigRequest(context, request, this));
	}
	@Override
	public String getActionFlag() {
		// Uses the fully qualified class name as the flag.
		return TemplateConfigAction.class.getName();
	}
}
