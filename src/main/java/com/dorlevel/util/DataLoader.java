/*
 * Starts a background thread that loads contacts and publishes them in the static volatile list.
 * The list stays null until the first load finishes.
 */
package com.dorlevel.util;

import android.content.Context;

import com.dorlevel.item.CzContactItem;

import java.util.List;

/**
 * 启动时在后台预读联系人列表
 */
public class DataLoader {

    public static volatile List<CzContactItem> dataList;

    public static void load(Context context) {
        // Uses the application context so the thread holds no activity.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataList = new ContactManager().loadContacts(appContext);
            }
        }, "DataLoader").start();
    }
}
