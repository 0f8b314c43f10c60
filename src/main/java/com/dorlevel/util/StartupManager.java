package com.dorlevel.util;

import android.app.Activity;

/**
 * 启动初始化。本项目没有需要在此初始化的第三方启动 SDK：首次调用时记录已初始化并回调 onStart。
 */
public class StartupManager {

    private static final StartupManager INSTANCE = new StartupManager();

    private boolean initialized;

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Activity activity, BaseCallback callback) {
        if (initialized) {
            return;
        }
        initialized = true;
        if (callback != null) {
            callback.onStart();
        }
    }
}
