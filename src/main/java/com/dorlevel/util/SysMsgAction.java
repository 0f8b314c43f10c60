/*
 * Handles the system message response. On result "0" it saves favourable_info, pay_info and flag
 * to prefs. It then walks syslist, skipping entries without content or id and entries already
 * read. Each unread entry adds its content and id to running lists and rewrites the bundle, unless
 * config.properties turns notices off. The message always goes to the handler after a half-second
 * delay.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 系统消息Response
 */
public class SysMsgAction extends BaseResponseHandler {

	public SysMsgAction(Context context, Hashtable<String, String> request,
			Handler handler) {
		super(context, request, handler);
	}

	@Override
	public boolean parseResponse(JSONObject response, Context context) {
		super.parseResponse(response, context);

		String subtitle = "";
		String context_tv = "";
		String titleString = null;
		String content = null;
		String contentAll = "";
		String id = null;
		String idAll = "";
		String subTitle = null;
		String redirect_target = null;
		String redirect_type = null;
		String url = null;
		String redirect_btn_text = null;
		// Stays -999 if result is not a number, so no branch runs and the message goes out without
		// success.
		int result = -999;
		try {
			result = Integer.valueOf(JsonUtil.getString(response, "result"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		if (result == 0) {
			Object value = JsonUtil
					.getStringOrNull(response, "favourable_info");
			if (value != null) {
				// Stored info is cleared before the new content is saved, replacing the old
				// content. The favourable text is also sent as context_tv.
				AppPrefs.clearFavourableInfo(context);
				AppPrefs.saveFavourableContent(context,
						value.toString());
				context_tv = value.toString();
			}

			value = JsonUtil.getStringOrNull(response, "pay_info");
			if  (value != null) {
				AppPrefs.clearPayInfo(context);
				AppPrefs.savePayContent(context, value.toString());
			}
			
			value = JsonUtil.getStringOrNull(response, "flag");
			if (value != null) {
				AppPrefs.putString(context, "appserver_sysmsg__flag", value.toString());
			}
			
			JSONArray syslist = JsonUtil.getJsonArray(response, "syslist");
			if (syslist != null) {
				int length = syslist.length();
				// j equals length, so i + 1 == j marks the last entry.
				for (int i = 0, j = length; i < length; i++) {
					Object objList = null;
					try {
						objList = syslist.get(i);
						if (objList == null) {
							// A null element or a read error ends the loop; entries before it are
							// kept.
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						break;
					}

					// The cast assumes each element is a JSON object.
					JSONObject entry = (JSONObject) objList;
					try {
						// Content and id start empty for each entry, so one without them is skipped. The
						// other variables live across iterations, so an entry without such a field
						// keeps the value from an earlier entry.
						content = null;
						id = null;
						if (entry != null) {
							Object objectInfo = JsonUtil.getStringOrNull(entry,
									"content");

							if (objectInfo != null) {
								content = objectInfo.toString();
								objectInfo = null;
							}

							objectInfo = JsonUtil.getStringOrNull(entry, "title");
							if (objectInfo != null) {
								titleString = objectInfo.toString();
								objectInfo = null;
							}

							objectInfo = JsonUtil.getStringOrNull(entry, "subtitle");
							if (objectInfo != null) {
								subTitle = objectInfo.toString();
								objectInfo = null;
								AppPrefs.putString(context,
										NoticeConstants.SYSMSG_SUBTITLE_KEY, subTitle);
								subtitle = subTitle;
							}

							objectInfo = JsonUtil.getStringOrNull(entry, "redirect_target");
							if (objectInfo != null) {
								redirect_target = objectInfo.toString();
								objectInfo = null;
							}

							objectInfo = JsonUtil.getStringOrNull(entry, "redirect_type");
							if (objectInfo != null) {
								redirect_type = objectInfo.toString();
								objectInfo = null;
							}

							objectInfo = JsonUtil.getStringOrNull(entry, "url");
							if (objectInfo != null) {
								// The URL is form-decoded as UTF-8: "%2F" becomes "/" and "+"
								// becomes a space.
								url = URLDecoder.decode(objectInfo.toString(),
										"utf-8");
								objectInfo = null;
							}

							objectInfo = JsonUtil.getStringOrNull(entry, "redirect_btn_text");
							if (objectInfo != null) {
								redirect_btn_text = objectInfo.toString();
								objectInfo = null;
							}

							if (entry != null) {
								objectInfo = JsonUtil.getStringOrNull(entry, "id");
								if (objectInfo != null) {
									id = objectInfo.toString();
								}
							}
						}
						// Entries without content or id are skipped, as is one whose id is in the
						// stored ReadSysMsgID list.
						if (content == null || id == null) {
							continue;
						}
						if (isSysMsgRead(id)) {
							continue;
						}

						Properties config = new Properties();
						// The config file is read again for each unread entry. An IOException
						// while opening or loading it ends the loop through the catch below.
						InputStream in = context.getAssets().open("config.properties");
						config.load(in);
						in.close();
						NoticeConstants.needShowNotice = config.getProperty("needshownotice", "yes");

						// Only the exact value "no" turns notices off; a missing key counts as
						// "yes".
						if (!"no".equals(NoticeConstants.needShowNotice)) {

							// 每条未读消息都累加内容和id并写入bundle，其后跳过的消息不会丢掉已累加的
							if (i + 1 < j) {
								if (contentAll.length() > 0) {
									contentAll = contentAll + "\n" + content;
								} else {
									contentAll = content;
								}
								
								if (idAll.length() > 0) {
									idAll = idAll + "," + id;
								} else {
									idAll = id;
								}
							} else if (i + 1 == j) {
								if (contentAll.length() > 0) {
									contentAll = contentAll + "\n" + content;
								} else {
									contentAll = content;
								}

								if (idAll.length() > 0) {
									idAll = idAll + "," + id;
								} else {
									idAll = id;
								}
							}
							// Two unread entries with id 7 and 9 and content "A" and "B" give id
							// "7,9" and context "A\nB". Title, url and the redirect fields come
							// from the latest entry that had them.
							bundle.putString("id", idAll);
							bundle.putString("context", contentAll);
							bundle.putString("title", titleString);
							bundle.putString("subtitle", subTitle);
							bundle.putString("url", url);
							bundle.putString("redirect_target", redirect_target);
							bundle.putString("redirect_type", redirect_type);
							bundle.putString("redirect_btn_text", redirect_btn_text);
							
							bundle.putString("context_tv", context_tv);
							// time carries the latest subtitle, which is also saved to prefs
							// above.
							bundle.putString("time", subtitle);
							message.what = WHAT_SUCCESS;

							TextUtils.isEmpty(contentAll);

						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						break;
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
				}

			}
		}

		message.setData(bundle);
		// Delivered no sooner than 500 ms later; if no unread entry was found, what keeps the base
		// class value.
		handler.sendMessageDelayed(message, 500);

		return false;
	}

	/**
	 * Looks the id up in the stored ReadSysMsgID, the comma-joined ids of every notice shown.
	 */
	public boolean isSysMsgRead(String nowid) {

		String oldIDString = AppPrefs.getString(context,
				"ReadSysMsgID");
		// Matches whole ids only: stored "3,12" does not contain "1".
		return Arrays.asList(oldIDString.split(",")).contains(nowid);
	}

	@Override
	public void initParams(Hashtable<String, String> request) {
		ApiClient.getInstance().request(context,new SysMsgConfigRequest(context, request, this));
	}

	@Override
	public String getActionFlag() {
		return "action_sysmsg";
	}

}
