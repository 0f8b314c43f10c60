/*
 * Exposes one SQLite table of rich-message rows through a ContentProvider, so every query, insert,
 * update and delete goes to RichMsgDao.TABLE_NAME whatever the URI. DbHelper creates the table the
 * first time the database is opened. Each write notifies the caller's URI, and query registers its
 * cursor on that same URI, so open cursors learn when to reload.
 */
package com.dorlevel.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 图文消息内容存储: content://AppConstants.PROVIDER_AUTHORITY/rich_message_content, the table
 * RichMsgDao reads and writes.
 */
public class RichMsgProvider extends ContentProvider {

	private static final String DB_NAME = "rich_message.db";

	/**
	 * Opens rich_message.db only on the first getReadableDatabase or getWritableDatabase call, not
	 * in onCreate, so starting the provider does no disk work.
	 */
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// There is no URI matching: selection and selectionArgs go to SQLite unchanged, and
		// groupBy and having are always null.
		Cursor cursor = helper.getReadableDatabase().query(RichMsgDao.TABLE_NAME, projection, selection,
				selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLite returns -1 when the row is not inserted, and then null is returned; otherwise the
		// row id is appended, so id 12 gives the URI followed by "/12".
		long id = helper.getWritableDatabase().insert(RichMsgDao.TABLE_NAME, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(RichMsgDao.TABLE_NAME, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(RichMsgDao.TABLE_NAME, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// This is always a directory type, since every URI maps to the whole table.
		return "vnd.android.cursor.dir/vnd." + AppConstants.PROVIDER_AUTHORITY + "." + RichMsgDao.TABLE_NAME;
	}

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + RichMsgDao.TABLE_NAME + " (" + RichMsgDao.COLUMN_ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + RichMsgDao.COLUMN_MSG_ID + " INTEGER, "
					+ RichMsgDao.COLUMN_MSG_TITLE + " TEXT, " + RichMsgDao.COLUMN_SUMMARY + " TEXT, "
					+ RichMsgDao.COLUMN_IMG_URL + " TEXT, " + RichMsgDao.COLUMN_JUMP_TYPE + " TEXT, "
					+ RichMsgDao.COLUMN_JUMP_BTN_TITLE + " TEXT, " + RichMsgDao.COLUMN_JUMP_URL + " TEXT, "
					+ RichMsgDao.COLUMN_IMG_INDEX + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
