/*
 * Sends changePwd three times to one Handler on the main looper and records each message as what,
 * reason, result and flag from its bundle. Logged out, the backend answers 101, so the handler
 * gets 2345 with the server's reason. Logged in, it gets 1234 with no reason or result. With the
 * backend stopped, it gets 2345 with the client's own connection-failure reason and no result.
 */
package com.dorlevel.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorlevel.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** Result codes: 101 → failure with the server's reason before the action parses; 0 → 1234; other → 2345. */
public class BaseResponseHandlerTest extends AppTestBase {

    @Test
    public void resultCodes() {
        List<String> got = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message m) {
                Bundle b = m.getData();
                got.add(m.what + "|" + b.getString("reason") + "|" + b.getString("result") + "|" + b.getString("flag"));
            }
        };
        Hashtable<String, String> p = new Hashtable<>();
        // Both passwords are sent encrypted with PASSWORD_KEY, the form the server decrypts.
        p.put("oldpwd", CryptoUtil.encrypt(PASSWORD, AppConstants.PASSWORD_KEY));
        p.put("newpwd", CryptoUtil.encrypt("abc123", AppConstants.PASSWORD_KEY));
        // logged out: the backend answers 101 for a page that needs a user
        RequestFactory.getInstance(app).changePwd(p, h);
        // Each wait is for exactly one more message, so each result is checked in the order its
        // request was sent.
        waitUntil(() -> got.size() == 1);
        assertEquals("2345|请先登录|101|com.kc.logic.change_pwd", got.get(0));

        loggedIn();
        RequestFactory.getInstance(app).changePwd(p, h);
        waitUntil(() -> got.size() == 2);
        assertEquals("1234|null|null|com.kc.logic.change_pwd", got.get(1));

        // no server: the client's own failure result, not 0 nor 101
        backend.stop();
        RequestFactory.getInstance(app).changePwd(p, h);
        waitUntil(() -> got.size() == 3);
        assertEquals("2345|连接服务器失败,请检查您的网络!|null|com.kc.logic.change_pwd", got.get(2));
    }
}
