/*
 * Provides one eagerly built instance whose init calls callback.onStart right away on the caller's
 * thread, before init returns, and does no other startup work.
 */
package com.dorlevel.util;

import android.app.Activity;

/**
 * 启动初始化。本项目没有需要在此初始化的第三方启动 SDK，直接回调 onStart。
 */
public class StartupManager {

    private static final StartupManager INSTANCE = new StartupManager();

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, BaseCallback callback) {
        callback.onStart();
    }
}
