/*
 * Keeps the in-memory list of rich-message entries that RichMsgListAdapter reads. It also saves
 * those entries to, or clears them from, the store behind AppConstants.PROVIDER_AUTHORITY and
 * RichMsgDao.
 */
package com.dorlevel.util;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

/**
 * 图文消息缓存: the rich messages of this run, one entry per message as
 * [DetailInfo, ArrayList&lt;ItemInfo&gt;], and their saving and clearing through RichMsgDao.
 */
public class ReportSender {

	public static ArrayList<ArrayList<Object>> richMsgGroups = new ArrayList<ArrayList<Object>>();

	/**
	 * Stores the items of every group; a group's earlier rows are replaced, since the same list is
	 * saved again after each fetch.
	 */
	@SuppressWarnings("unchecked")
	public static void saveRichMessages(ArrayList<ArrayList<Object>> groups, Context context) {
		Uri uri = Uri.parse("content://" + AppConstants.PROVIDER_AUTHORITY + "/" + RichMsgDao.TABLE_NAME);
		for (ArrayList<Object> group : groups) {
			// Each group must hold a DetailInfo at index 0 and an ItemInfo list at index 1, or the
			// casts throw. The level serves as the message id, so level 7 deletes rows with id "7"
			// before the items are inserted again.
			String msgId = String.valueOf(((DetailInfo) group.get(0)).getLevel());
			context.getContentResolver().delete(uri, RichMsgDao.COLUMN_MSG_ID + "=?", new String[] { msgId });
			RichMsgDao.insertMessages((ArrayList<ItemInfo>) group.get(1), context);
		}
	}

	/**
	 * Forgets the messages of this run and clears the store (at logout).
	 */
	public static void clearDatabase(Context context) {
		richMsgGroups.clear();
		RichMsgDao.clearMessages(context);
	}
}
