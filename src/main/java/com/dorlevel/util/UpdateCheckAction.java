/*
 * Handles the update check response. On result "0" it stores the update address, info, mandatory
 * flag, tips number and new version in prefs. It also saves the address through
 * FileUtil.saveConfig. The message is sent only when a handler exists.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

import org.json.JSONObject;

public class UpdateCheckAction extends BaseResponseHandler {

	public UpdateCheckAction(Context c, Hashtable<String, String> data, Handler handler) {
		super(c, data, handler);
	}

	@Override
	public boolean parseResponse(JSONObject response, Context context) {
		super.parseResponse(response, context);

		// Logs the full raw response under the update tag.
		Logger.log("update", "返回值："+response);
		String result=JsonUtil.getString(response,"result");
		if ("0".equals(result)) {
			String updateUrl = JsonUtil.getString(response,"update_addr");
			String updateInfo = JsonUtil.getString(response, "update_info");
			String mandatory = JsonUtil.getString(response,"mandatory");
			String tipsNumber = JsonUtil.getString(response, "tips_number");
			String new_version = JsonUtil.getString(response,"new_version");
			String oldVersion = AppPrefs.getString(context,
					"JKey_new_version");
			// cancel_number is only taken from the server when the version changes. With stored
			// "2.1" and new "2.2" it is reset; with "2.2" again the stored count is kept.
			if (!new_version.equals(oldVersion)) {
				int cancelNumber = JsonUtil.getInt(response,"cancel_number");
				AppPrefs.putInt(context, "JKEY_CANCEL_NUMBER",
						cancelNumber);
			}
			// Written after the comparison above, so the next response compares against this
			// version.
			AppPrefs.putString(context, "JKey_new_version",
					new_version);
			AppPrefs.putString(context, AppPrefs.JKEY_UPGRADE_URL, updateUrl);
			AppPrefs.putString(context, "JKey_UpgradeInfo", updateInfo);
			AppPrefs.putString(context, "JKey_UpgradeMandatory",
					mandatory);

			AppPrefs.putString(context, "jkey_upgradetipsnumber",
					tipsNumber);

			Logger.log("update","获更新地址："+updateUrl + ", mandatory is " + mandatory
					+", new version is " + new_version+ ", update info is " + updateInfo);
			FileUtil.saveConfig(AppConstants.UPDATE_ADDR_KEY, context, updateUrl);
			message.what = WHAT_SUCCESS;
		}else{
			message.what = WHAT_FAILURE;
		}

		// This action can run without a handler, so sending is skipped when it is null.
		if(handler!=null){
			message.setData(bundle);
			handler.sendMessage(message);
		}
		return true;
	}

	@Override
	public void initParams(Hashtable<String, String> data) {
		ApiClient.getInstance().request(context,new UpdateConfigRequest(context, data, this));
	}
	@Override
	public String getActionFlag() {
		// Uses the simple class name, unlike TemplateConfigAction.
		return UpdateCheckAction.class.getSimpleName();
	}
}
