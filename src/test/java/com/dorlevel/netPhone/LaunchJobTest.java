/*
 * Launches the splash screen with a launcher intent and follows what it starts: the shortcut
 * broadcast, the core service and, after a delay, the next screen. The first-run test runs the
 * core service by hand so that it fetches the app config and stores page URLs and switches in the
 * preferences. It then checks that the main screen opens the intro guide and clears the
 * first-login flag. The later-run test first repeats a first run to store the must-login switch
 * and the splash ad, then clears the recorded intents and broadcasts. Finally it checks the ad,
 * the 2 s timing, and where the splash goes with and without a logged-in user.
 */
package com.dorlevel.netPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.dorlevel.AppTestBase;
import com.dorlevel.service.CzCoreService;
import com.dorlevel.start.CzStartLoginActivity;
import com.dorlevel.util.AppPrefs;
import com.uull.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Job 1: the launcher icon starts SplashActivity; first run, later runs, and the core service's app config. */
public class LaunchJobTest extends AppTestBase {

    private SplashActivity launch() {
        // The MAIN/LAUNCHER intent matches how the launcher icon starts the app.
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class)).setup().get();
    }

    private boolean broadcastSent(String action) {
        // Scans every broadcast recorded so far. Tests clear the record before a run whose
        // broadcasts must be told apart from earlier ones.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) return true;
        }
        return false;
    }

    /** The next activity the app started, other than the notice dialog the main screen may open meanwhile. */
    private Intent nextScreen() {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent().getClassName().endsWith("CzDrainageDialog"));
        return next;
    }

    @Test
    public void firstRunShowsShortcutMainAndGuideAndServiceStoresConfig() throws Exception {
        launch();
        assertTrue(broadcastSent("com.android.launcher.action.INSTALL_SHORTCUT"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CzCoreService.class.getName(), service.getComponent().getClassName());
        // The started service is only recorded, not run, so the test creates it and delivers one
        // start command with flags 0 and start id 1.
        Robolectric.buildService(CzCoreService.class, service).create().startCommand(0, 1);
        // The service fetches the config in the background and sends this broadcast when it is
        // done, so the preferences are read only after it arrives.
        waitUntil(() -> broadcastSent("ACTION_GET_APPCONFIG_END"));
        assertEquals(backend.baseUrl() + "/www/traffic.html", new JSONObject(AppPrefs.getString(app, "JKEY_DATA_EXCHANGE")).getString("url"));
        assertEquals(backend.baseUrl() + "/www/mifi.html", new JSONObject(AppPrefs.getString(app, "JKEY_DATA_CARRY_WIFI")).getString("url"));
        // the splash ad switch is kept beside the discover page's
        assertEquals("1", AppPrefs.getString(app, "JKEY_IS_UNICON_SPLASH_AD"));

        // Draining the main looper lets the splash's posted move to the main screen run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(CzMainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(CzMainActivity.class, main).setup();
        // On a first run, building the main screen starts the slide guide and clears the
        // first-login flag.
        assertEquals(SlideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!AppPrefs.getBooleanOrDefault(app, "jkey_frist_login_app", true));
    }

    @Test
    public void laterRunShowsSplashAdThenLoginOrMain() throws Exception {
        // Serving login "yes" makes the service store JKEY_MUST_LOGIN, which the wait below
        // watches for.
        backend.data().getJSONObject("config").getJSONObject("bootini").getJSONObject("data_app_config")
                .getJSONObject("ab_config").put("login", "yes");
        // The first run: the core service stores the config, the main screen fetches the ads.
        launch();
        Robolectric.buildService(CzCoreService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitUntil(() -> AppPrefs.getBooleanOrDefault(app, "JKEY_MUST_LOGIN", false));
        waitForRequests();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(CzMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The main screen fetches the ads, and the stored splash ad data names the splash image
        // once that fetch is done.
        waitUntil(() -> AppPrefs.getString(app, "jkey_splash_addata").contains("splash.png"));
        waitForRequests();
        // Clearing the recorded activities and broadcasts separates the first run from the later
        // one, so the shortcut check below sees only the second launch.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearBroadcastIntents();

        // Later run, logged out: splash ad, no shortcut, then the login screen after 2 s.
        SplashActivity splash = launch();
        assertTrue(!broadcastSent("com.android.launcher.action.INSTALL_SHORTCUT"));
        ImageView image = splash.findViewById(R.id.splash_image);
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Accepts the image if either its width is 90 or its height is 160. If the check fails,
        // the message reports the actual size.
        assertTrue(shown.getWidth() + "x" + shown.getHeight(), shown.getWidth() == 90 || shown.getHeight() == 160);
        // After 1000 ms of the 2 s delay no screen has started yet. Another 1100 ms brings the
        // total to 2100 ms, past the delay, and the login screen follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(nextScreen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(CzStartLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Later run, logged in: the main screen.
        loggedIn();
        launch();
        // A single step of 2100 ms passes the same 2 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = nextScreen();
        assertNotNull(next);
        assertEquals(CzMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
