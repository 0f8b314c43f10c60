/*
 * Reads every phone row from the contacts provider into CzContactItem objects, gives each an index
 * letter from its sort key or name, and sorts them with ContactComparator. A contact with two
 * numbers yields two items.
 */
package com.dorlevel.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.dorlevel.item.CzContactItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 读取手机联系人（每个号码一项），按索引字母排序，"#" 在最后
 */
public class ContactManager {

    @SuppressWarnings("unchecked")
    public List<CzContactItem> loadContacts(Context context) {
        List<CzContactItem> list = new ArrayList<CzContactItem>();
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                    new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY},
                    null, null, null);
        } catch (SecurityException e) {
            // 没有读取联系人的权限
            return list;
        }
        // A null cursor also yields an empty list, not null.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                CzContactItem item = new CzContactItem();
                item.contactId = cursor.getString(0);
                item.displayName = cursor.getString(1);
                item.phoneNumber = cursor.getString(2);
                item.sortKey = cursor.getString(3);
                // Falls back to the display name when the provider gives no sort key.
                item.indexLetter = indexLetter(item.sortKey != null ? item.sortKey : item.displayName);
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        Collections.sort(list, new ContactComparator(this));
        return list;
    }

    /**
     * Uppercases the first character and keeps it only if it is A to Z: "alice" gives "A", while
     * "123", null or an empty key gives "#".
     */
    private static String indexLetter(String key) {
        if (key != null && key.length() > 0) {
            char c = Character.toUpperCase(key.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }
}
