/*
 * Runs once for each load scheduled by TrafficFragmentWebViewClient.onPageStarted: it posts
 * MSG_LOAD_TIMEOUT to CzTrafficFragment's handler, then cancels and purges the fragment's Timer.
 */
package com.dorlevel.util;

import android.os.Message;

import com.dorlevel.html.CzTrafficFragment;

import java.util.TimerTask;

class TrafficPageTimeoutTask extends TimerTask {
    final TrafficFragmentWebViewClient webViewClient;

    TrafficPageTimeoutTask(TrafficFragmentWebViewClient webViewClient) {
        super();
        this.webViewClient = webViewClient;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = CzTrafficFragment.MSG_LOAD_TIMEOUT;
        // run executes on the Timer's background thread; sending the message hands the timeout
        // over to the handler's thread.
        CzTrafficFragment.getHandler(webViewClient.fragment).sendMessage(message);
        CzTrafficFragment.getTimer(webViewClient.fragment).cancel();
        CzTrafficFragment.getTimer(webViewClient.fragment).purge();
    }
}
