/*
 * Parses the rich message list response. On result "0" it stores the group id and sets the
 * new-message flag from whether rn_list has any groups. Each group becomes a two-element list, a
 * DetailInfo header followed by its ItemInfo entries, appended to the static
 * ReportSender.richMsgGroups. The largest sort_id is kept in prefs, the groups are saved, and
 * success is reported. initParams starts the request with this object as its response handler, and
 * the handler gets a message whatever the result.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 获取图文消息的Response
 */
public class QueryRichMsgListAction extends BaseResponseHandler {
	
	public QueryRichMsgListAction(Context context, Hashtable<String, String> request,
			Handler handler) {
		super(context,request,handler);
	}

	@Override
	protected boolean parseResponse(JSONObject response, Context context) {
		super.parseResponse(response, context);
		
		String code = JsonUtil.getString(response, "result");
		if (code.equals("0")) {
			// 组id
			int groupID = JsonUtil.getInt(response, "group_id");
			AppPrefs.putString(context, "jkey_richmessage_groupid",
					groupID + "");
			// 图文消息数
			JSONArray richMessages = JsonUtil
					.getJsonArray(response, "rn_list");
			int messageCount = richMessages.length();
			if (messageCount > 0) {
				AppPrefs.putBoolean(context,
						"kc_is_new_richmessage", true);
			} else {
				AppPrefs.putBoolean(context,
						"kc_is_new_richmessage", false);
			}
			// 图文消息内容
			for (int i = 0, j = richMessages.length(); i < j; i++) {
				ArrayList<Object> list = new ArrayList<Object>();
				ArrayList<ItemInfo> itemList = new ArrayList<ItemInfo>();
				DetailInfo linkInfo = new DetailInfo();
				JSONObject richMsgObject = null;
				try {
					richMsgObject = richMessages.getJSONObject(i);
				} catch (JSONException e1) {
					e1.printStackTrace();
					// A group that cannot be read ends the loop; groups already appended stay and
					// are still saved below.
					break;
				}
				int messageId = JsonUtil.getInt(
						richMsgObject, "msg_id");
				// DetailInfo setters are reused for other keys: level gets msg_id, title rn_type,
				// subtitle rn_type_name, order rn_style, link effect_time, flag top, icon URL
				// valid_time and code pop_title.
				linkInfo.setLevel(messageId);

				linkInfo.setTitle(JsonUtil.getString(
						richMsgObject, "rn_type"));
				linkInfo.setSubtitle(JsonUtil.getString(
						richMsgObject, "rn_type_name"));
				linkInfo.setOrder(JsonUtil.getInt(richMsgObject, "rn_style"));
				// 效果生效时间
				linkInfo.setLink(JsonUtil.getString(
						richMsgObject, "effect_time"));
				linkInfo.setFlag(JsonUtil.getInt(richMsgObject, "top"));
				linkInfo.setIconUrl(JsonUtil.getString(
						richMsgObject, "valid_time"));
				linkInfo.setCode(JsonUtil.getString(
						richMsgObject, "pop_title"));
				// The jump URL slot holds the time of parsing, not a server value.
				linkInfo.setJumpUrl(CzUtil.getNowDateTime());

				int sortId = JsonUtil.getInt(richMsgObject,
						"sort_id");
				String sortIdString = AppPrefs.getStringOrDefault(
						context, "jkey_richmessage_sortid", "0");
				// Keeps the largest sort_id seen: stored "5" with sort_id 7 stores "7", while
				// sort_id 3 leaves "5". A stored value that is not an integer makes parseInt
				// throw.
				if (Integer.parseInt(sortIdString) < sortId) {
					AppPrefs.putString(context,
							"jkey_richmessage_sortid",
							sortId + "");
				}

				list.add(linkInfo);
				JSONArray list2 = JsonUtil.getJsonArray(
						richMsgObject, "list");

				for (int k = 0, l = list2.length(); k < l; k++) {

					JSONObject jsonObject2 = null;
					try {
						jsonObject2 = list2.getJSONObject(k);
					} catch (JSONException e) {
						e.printStackTrace();
						break;
					}
					// 标题
					ItemInfo itemInfo = new ItemInfo();
					// msg_id comes from the parent group, so every item carries its group's id.
					itemInfo.setMsgId(JsonUtil.getInt(
							richMsgObject, "msg_id"));
					itemInfo.setTitle(JsonUtil.getString(
							jsonObject2, "title"));
					itemInfo.setSummary(JsonUtil.getString(
							jsonObject2, "summary"));
					itemInfo.setImgUrl(JsonUtil.getString(
							jsonObject2, "img"));
					itemInfo.setJumpType(JsonUtil.getString(
							jsonObject2, "jump_type"));
					itemInfo.setJumpBtnTitle(JsonUtil.getString(
							jsonObject2, "jump_btn_title"));
					itemInfo.setJumpUrl(JsonUtil.getString(
							jsonObject2, "url"));
					itemInfo.setImgIndex(JsonUtil.getString(
							jsonObject2, "index"));
					itemList.add(itemInfo);
				}

				list.add(itemList);
				// The shared list is only appended to here, so parsing the same response again
				// adds its groups a second time.
				ReportSender.richMsgGroups.add(list);
			}
			ReportSender.saveRichMessages(
					ReportSender.richMsgGroups, context);
			message.what = WHAT_SUCCESS;
		}
		// On a result other than "0", what keeps the value the base class gave it, and the message
		// is still sent.
		message.setData(bundle);
		handler.sendMessage(message);
		return true;
	}

	@Override
	protected void initParams(Hashtable<String, String> request) {
		ApiClient.getInstance().request(context, new MsgListRequest(context, request, this));

	}

	@Override
	protected String getActionFlag() {
		return "com.kc.logic.query_richmsg_list";
	}
	
}
