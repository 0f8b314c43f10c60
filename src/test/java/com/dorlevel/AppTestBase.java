package com.dorlevel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorlevel.util.AgwHttpClient;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.ReportSender;
import com.dorlevel.util.ThreadPools;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Starts the backend stand-in on a free port and points the app at it, as the pref DfineUriPrefixport does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The account the backend's data file seeds. */
    protected static final String PHONE = "13800138000", PASSWORD = "123456", UID = "100001";

    protected Application app;
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app keeps these in statics; Robolectric keeps statics from test to test but makes a new application.
        setStatic(AppPrefs.class, "appContext", app);
        setStatic(AgwHttpClient.class, "instance", null);
        AgwHttpClient.setConnectFailTimes(app, 0);
        ReportSender.richMsgGroups.clear();
        setStatic(CzUtil.class, "lastClickTime", 0L);
        backend = new BackendServer(0);
        backend.start();
        AgwHttpClient.getInstance(app).setUriPrefix(backend.baseUrl());
    }

    @After
    public void stopBackend() {
        // Let the requests this test started end here, or their failures count towards the next test's failover.
        waitForRequests();
        backend.stop();
    }

    /** Runs the main looper until the app's request threads have handed on their replies. */
    protected static void waitForRequests() {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ThreadPools.NETWORK_EXECUTOR;
        waitUntil(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
    }

    /** Stores the seeded user as logged in, as LoginAction and the login screens do. */
    protected void loggedIn() {
        AppPrefs.putString(app, "jkey_user_id", UID);
        AppPrefs.putString(app, "PREFS_PHONE_NUMBER", PHONE);
        AppPrefs.putString(app, "jkey_user_password", PASSWORD);
    }

    /** Runs the main looper while the app's requests go on in their threads, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached in time");
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
