package com.dorlevel;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.Md5Util;
import com.dorlevel.util.RequestFactory;

import org.junit.Test;

import java.util.Hashtable;

public class InfraSmokeTest extends AppTestBase {
    @Test
    public void loginThroughRequestFactory() {
        final Message[] got = new Message[1];
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message msg) { got[0] = Message.obtain(msg); }
        };
        Hashtable<String, String> p = new Hashtable<>();
        p.put("account", PHONE);
        p.put("passwd", Md5Util.md5(PASSWORD));
        p.put("netmode", "wifi");
        p.put("ptype", "robolectric");
        RequestFactory.getInstance(app).login(p, h);
        waitUntil(() -> got[0] != null);
        assertEquals(1234, got[0].what);
        assertEquals(UID, AppPrefs.getString2(app, "jkey_user_id"));
    }
}
