/*
 * Keeps rich message content in the rich_message_content table through a ContentResolver, using a
 * content URI built from AppConstants.PROVIDER_AUTHORITY and the table name. insertMessages writes
 * one row per ItemInfo, and queryMessages reads the rows of one msg_id back into ItemInfo objects.
 * clearMessages deletes every row. deleteMessage deletes one msg_id's rows and also removes the
 * matching group from ReportSender.richMsgGroups, so that in-memory list follows the table.
 */
package com.dorlevel.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

public class RichMsgDao {
	public static final String TAG = "KcRichMsgContent";
	public static final String TABLE_NAME = "rich_message_content";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_MSG_ID = "msg_id";
	public static final String COLUMN_MSG_TITLE = "msg_title";
	public static final String COLUMN_SUMMARY = "summary";
	public static final String COLUMN_IMG_URL = "img_url";
	public static final String COLUMN_JUMP_TYPE = "jump_type";
	public static final String COLUMN_JUMP_BTN_TITLE = "jump_btn_title";
	public static final String COLUMN_JUMP_URL = "jump_url";
	public static final String COLUMN_IMG_INDEX = "img_index";

	/**
	 * A null list or context does nothing. The loop sits inside the try, so an exception on one
	 * item is printed and the remaining items are skipped, while the rows already inserted stay.
	 */
	public static void insertMessages(ArrayList<ItemInfo> msgList,
			Context context) {
		try {
			if (msgList != null && context != null) {
				Logger.log(TAG,"添加前几条数据====" + msgList.size());
				for (ItemInfo itemInfo : msgList) {
					Uri insertUri = Uri.parse("content://"
							+ AppConstants.PROVIDER_AUTHORITY + "/"
							+ TABLE_NAME);
					ContentValues values = new ContentValues();
					values.put(COLUMN_MSG_ID, itemInfo.getMsgId());
					values.put(COLUMN_MSG_TITLE, itemInfo.getTitle());
					values.put(COLUMN_SUMMARY, itemInfo.getSummary());
					values.put(COLUMN_IMG_URL, itemInfo.getImgUrl());
					values.put(COLUMN_JUMP_TYPE, itemInfo.getJumpType());
					values.put(COLUMN_JUMP_BTN_TITLE, itemInfo.getJumpBtnTitle());
					values.put(COLUMN_JUMP_URL, itemInfo.getJumpUrl());
					values.put(COLUMN_IMG_INDEX, itemInfo.getImgIndex());
					context.getContentResolver().insert(insertUri,values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除本地全部消息内容
	 */
	public static void clearMessages(Context context) {
		// There is no try/catch here, so a provider exception reaches the caller; the returned row
		// count is only logged.
		if (context != null) {
			Uri deleteUri = Uri.parse("content://"
					+ AppConstants.PROVIDER_AUTHORITY + "/"
					+ TABLE_NAME);
			int result = context.getContentResolver().delete(deleteUri, null,
					null);// 清除全部数据
			Logger.log(TAG,"是否清空了数据库消息内容" + result);
		}
	}

	/**
	 * 删除选定的某一条消息
	 * 
	 * @param messageID
	 *            将要删除的消息ID
	 */
	public static boolean deleteMessage(String messageID, Context context) {
		// Returns true only when the provider reports at least one deleted row; a null id or
		// context returns false with nothing deleted.
		boolean success = false;
		if (messageID != null && context != null) {
			Uri deleteUri = Uri.parse("content://"
					+ AppConstants.PROVIDER_AUTHORITY + "/"
					+ TABLE_NAME);
			int count = context.getContentResolver().delete(deleteUri,
					COLUMN_MSG_ID + "=?", new String[] { messageID });
			if (count > 0) {
				Logger.log(TAG,"删除KcRichMsgContent成功");
				// Removes only the first group whose first DetailInfo has a level equal to the
				// parsed id; for example, id "12" removes a group that starts at level 12. Every
				// group checked must be non-empty, and a non-numeric id throws
				// NumberFormatException once the list holds a group.
				for (int i = 0; i < ReportSender.richMsgGroups.size(); i++) {
					if (((DetailInfo) ReportSender.richMsgGroups.get(i).get(0)).getLevel() == Integer.parseInt(messageID)) {
						ReportSender.richMsgGroups.remove(i);
						break;
					}
				}
				success = true;
			}
		}
		return success;
	}

	/*
	 * 根据消息ID获取数据库的消息内容
	 * 
	 * @param messageId 消息ID
	 * @param context 上下文
	 */
	public static ArrayList<ItemInfo> queryMessages(String messageId,
			Context context) {
		Cursor cursor = null;
		ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
		Uri queryUri = Uri.parse("content://"
				+ AppConstants.PROVIDER_AUTHORITY + "/" + TABLE_NAME);
		cursor = context.getContentResolver().query(queryUri, null,
				COLUMN_MSG_ID + "=?", new String[] { String.valueOf(messageId) }, null);
		Logger.log(TAG,"文本内容的大小===" + cursor.getCount());
		if (cursor != null) {
			try {
				// On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never
				// runs.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					ItemInfo info = new ItemInfo();
					// getColumnIndex returns -1 for a missing column, and reading index -1 throws.
					// The catch prints the exception, and the list keeps the rows built before
					// that row.
					int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
					int msgId = cursor.getInt(cursor
							.getColumnIndex(COLUMN_MSG_ID));
					String title = cursor.getString(cursor
							.getColumnIndex(COLUMN_MSG_TITLE));
					String summary = cursor.getString(cursor
							.getColumnIndex(COLUMN_SUMMARY));
					String imgUrl = cursor.getString(cursor
							.getColumnIndex(COLUMN_IMG_URL));
					String jumpType = cursor.getString(cursor
							.getColumnIndex(COLUMN_JUMP_TYPE));
					String jumpBtnTitle = cursor.getString(cursor
							.getColumnIndex(COLUMN_JUMP_BTN_TITLE));
					String jumpUrl = cursor.getString(cursor
							.getColumnIndex(COLUMN_JUMP_URL));
					String imgIndex = cursor.getString(cursor
							.getColumnIndex(COLUMN_IMG_INDEX));
					
					// _id goes into id. The remaining fields mirror the column order used in
					// insertMessages.
					info.setId(id);
					info.setMsgId(msgId);
					info.setTitle(title);
					info.setSummary(summary);
					info.setImgUrl(imgUrl);
					info.setJumpType(jumpType);
					info.setJumpBtnTitle(jumpBtnTitle);
					info.setJumpUrl(jumpUrl);
					info.setImgIndex(imgIndex);
					items.add(info);
					cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			Logger.log(TAG,"内容的大小" + "==========" + items.size());
		}
		return items;
	}
}
