/*
 * CzWebViewClient schedules this task when a page starts loading. When it fires on the timer
 * thread, it posts MSG_LOAD_TIMEOUT to the activity's handler, then cancels and purges whichever
 * timer the activity holds.
 */
package com.dorlevel.util;

import android.os.Message;

import com.dorlevel.html.CzWebViewActivity;

import java.util.TimerTask;

/**
 * 类  名： LoadTimeoutTask
 * 功  能： 加载超时TIMER任务
 */
class LoadTimeoutTask extends TimerTask {

    final CzWebViewClient webViewClient;

    LoadTimeoutTask(CzWebViewClient webViewClient) { this.webViewClient = webViewClient;}

    /* 功    能： 加载超时后做的任务
     */
    @Override
    public void run() {
        Message msg = new Message();
        msg.what = CzWebViewActivity.MSG_LOAD_TIMEOUT;
        webViewClient.activity.getHandler().sendMessage(msg);
        webViewClient.activity.getTimer().cancel();
        webViewClient.activity.getTimer().purge();
    }
}
