/*
 * Runs once for each load scheduled by MifiFragmentWebViewClient.onPageStarted: it posts
 * MSG_LOAD_TIMEOUT to CzMifiFragment's handler, then cancels and purges the fragment's Timer.
 */
package com.dorlevel.util;

import android.os.Message;

import com.dorlevel.html.CzMifiFragment;

import java.util.TimerTask;

class MifiPageTimeoutTask extends TimerTask {
    final MifiFragmentWebViewClient webViewClient;

    MifiPageTimeoutTask(MifiFragmentWebViewClient webViewClient) {
        super();
        this.webViewClient = webViewClient;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = CzMifiFragment.MSG_LOAD_TIMEOUT;
        // run executes on the Timer's own thread; sending the message moves the timeout work onto
        // the handler's thread.
        CzMifiFragment.getHandler(webViewClient.fragment).sendMessage(message);
        CzMifiFragment.getTimer(webViewClient.fragment).cancel();
        CzMifiFragment.getTimer(webViewClient.fragment).purge();
    }
}
