/*
 * Runs the app's screens in Robolectric tests against a local BackendServer. Before each test, the
 * @Before method resets the static state the app keeps across tests, starts a new server and
 * points AgwHttpClient at it. After each test, the @After method drains in-flight network work and
 * then stops the server. Tests build their starting state with loggedIn, appConfigFetched and
 * pastFirstRun. They keep pace with background requests through waitUntil, which pumps the main
 * looper, and waitForRequests, which drains ThreadPools.NETWORK_EXECUTOR.
 */
package com.dorlevel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.netPhone.SplashActivity;
import com.dorlevel.service.CzCoreService;
import com.dorlevel.start.CzStartLoginActivity;
import com.dorlevel.util.AgwHttpClient;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.ReportSender;
import com.dorlevel.util.ThreadPools;
import com.uull.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Starts the backend stand-in on a free port and points the app at it, as the pref DfineUriPrefixport does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The account the backend's data file seeds. */
    protected static final String PHONE = "13800138000", PASSWORD = "123456", UID = "100001";

    protected Application app;
    /**
     * New for each test and stopped in stopBackend; tests read and edit its data() to decide what
     * it serves.
     */
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app keeps these in statics; Robolectric keeps statics from test to test but makes a new application.
        setStatic(AppPrefs.class, "appContext", app);
        // With the singleton cleared, getInstance below cannot hand back the previous test's
        // client.
        setStatic(AgwHttpClient.class, "instance", null);
        // Zero connect failures, so failures left over from an earlier test do not steer this
        // test's requests.
        AgwHttpClient.setConnectFailTimes(app, 0);
        ReportSender.richMsgGroups.clear();
        // Zeroed so click timing carried over from the previous test does not apply to this one.
        setStatic(CzUtil.class, "lastClickTime", 0L);
        backend = new BackendServer(0);
        backend.start();
        // Runs after the client reset, so the prefix lands on the client this test will use.
        AgwHttpClient.getInstance(app).setUriPrefix(backend.baseUrl());
    }

    @After
    public void stopBackend() {
        // Let the requests this test started end here, or their failures count towards the next test's failover.
        waitForRequests();
        backend.stop();
    }

    /**
     * Runs the main looper until every request handed on so far has ended and its reply has been handled. A task that
     * a thread has just taken is neither queued nor counted active yet, so the pool's threads are filled with markers
     * instead: they all stand in them at once only when every task queued before them has ended.
     */
    protected static void waitForRequests() {
        // Cast so the queue and the maximum pool size can be read; it throws ClassCastException if
        // NETWORK_EXECUTOR is not a ThreadPoolExecutor.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ThreadPools.NETWORK_EXECUTOR;
        boolean settled;
        // Repeats whole rounds, because a reply handled during one round can post new requests
        // that the next round then drains.
        do {
            // in counts the markers that have started, and out holds them all until the check is
            // done, so none frees its thread early. For example, with a maximum of 4, four markers
            // are queued and in reaches 0 only while all four threads are inside markers.
            CountDownLatch in = new CountDownLatch(requests.getMaximumPoolSize()), out = new CountDownLatch(1);
            for (long i = in.getCount(); i > 0; i--) {
                requests.execute(() -> {
                    in.countDown();
                    try {
                        out.await();
                    } catch (InterruptedException e) {
                        // Keeps the interrupt flag set; the marker then simply ends.
                        Thread.currentThread().interrupt();
                    }
                });
            }
            try {
                // Fails the test at waitUntil's deadline if the markers never all start.
                waitUntil(() -> in.getCount() == 0);
                // with every thread in a marker, a request that the replies handed on meanwhile waits in the queue
                settled = requests.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
            } finally {
                // Runs in finally so the markers are released even when waitUntil fails, which
                // leaves the pool free for later tests.
                out.countDown();
            }
        } while (!settled);
    }

    /** Logs the seeded user in on the cold-start login screen; the main screen it then starts is left out. */
    protected void loggedIn() {
        // setup() runs create, start, resume and visible, so the views exist before the fields are
        // filled.
        Activity login = Robolectric.buildActivity(CzStartLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_uid_tv)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_pwd_tv)).setText(PASSWORD);
        login.findViewById(R.id.cz_login_btn).performClick();
        // The screen finishes only after the login reply has been handled.
        waitUntil(login::isFinishing);
        // Drains any follow-up requests the login reply started.
        waitForRequests();
        // Clears the list of started activities so a test's own getNextStartedActivity sees only
        // what that test starts.
        shadowOf(app).clearNextStartedActivities();
    }

    /** Fetches /config/app through the core service, as the splash screen starts it, and waits until it is stored. */
    protected void appConfigFetched() {
        // Cleared first so that an end broadcast from an earlier start cannot satisfy the wait
        // below.
        shadowOf(app).clearBroadcastIntents();
        // startCommand passes no flags and start id 1.
        Robolectric.buildService(CzCoreService.class, new Intent(app, CzCoreService.class)).create().startCommand(0, 1);
        waitUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "ACTION_GET_APPCONFIG_END".equals(i.getAction())));
        waitForRequests();
    }

    /** Runs the app's first start from the launcher (splash, then the main screen it opens, until the user leaves it); the next start is a later run. */
    protected void pastFirstRun() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the splash screen's posted work, which starts the activity read on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        // Built from the intent the splash screen started, so the main screen gets the same
        // extras.
        ActivityController<CzMainActivity> main = Robolectric.buildActivity(CzMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitForRequests();
        // the main screen's notice is handed on 500 ms after its reply
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Takes the main screen through pause, stop and destroy, as when the user leaves it.
        main.pause().stop().destroy();
        shadowOf(app).clearNextStartedActivities();
    }

    /** Runs the main looper while the app's requests go on in their threads, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is 15000 ms from now. The looper is idled and the condition checked about
        // every 20 ms until the condition holds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idled before each check so that replies posted to the main looper by worker threads
            // get handled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Sleeping the test thread gives the pool's threads time to progress between
                // checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception rather than a failed
                // assertion.
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached in time");
    }

    /**
     * Writes a static field by reflection, private ones included, and a null value clears it.
     * getDeclaredField finds only fields declared on type itself and throws NoSuchFieldException
     * for any other name.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
