/*
 * Turns a picked contact into a phone number, and normalizes numbers through TextFormatUtil.
 */
package com.dorlevel.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * 联系人选择结果处理
 */
public class ContactUtil {

    /**
     * 读取选中联系人的号码。cursor 为选择器返回的行：号码行直接取号码，联系人行按 _id 查第一个号码。
     *
     * @return 号码，没有号码时为 ""
     */
    public static String getPhoneNumber(Context context, Cursor cursor) {
        // The cursor must already sit on the picked row. A phone row carries NUMBER, so its value
        // is returned, with null mapped to "".
        int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        if (numberIndex >= 0) {
            String number = cursor.getString(numberIndex);
            return number == null ? "" : number;
        }
        // Otherwise the row must have _ID, or getColumnIndexOrThrow throws. The contact's first
        // phone row is then looked up, and "" is kept when there is none or the query returns
        // null.
        String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
        Cursor phones = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contactId}, null);
        String number = "";
        if (phones != null) {
            try {
                if (phones.moveToFirst() && phones.getString(0) != null) {
                    number = phones.getString(0);
                }
            } finally {
                phones.close();
            }
        }
        return number;
    }

    /**
     * 去掉空格、横线和 86/+86/0086 等国家码
     */
    public static String formatPhoneNumber(String phone) {
        // Null input gives "" without calling TextFormatUtil.
        return phone == null ? "" : TextFormatUtil.stripCountryCode(phone);
    }
}
