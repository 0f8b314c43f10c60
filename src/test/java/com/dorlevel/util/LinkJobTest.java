package com.dorlevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dorlevel.AppTestBase;
import com.dorlevel.html.CzWebViewActivity;
import com.dorlevel.me.CzChangePasswordActivity;
import com.dorlevel.me.CzChangePhoneActivity;
import com.dorlevel.me.CzContactUsActivity;
import com.dorlevel.me.CzInformationActivity;
import com.dorlevel.me.CzInviteActivity;
import com.dorlevel.me.CzTaskEarnMoneyActivity;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.netPhone.SplashActivity;
import com.dorlevel.set.CzSetActivity;
import com.dorlevel.start.CzLoginActivity;
import com.dorlevel.start.CzSmsCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** Job 15: CzUtil.handleLink codes and czmifi:// launch URIs. */
public class LinkJobTest extends AppTestBase {

    private Activity host() {
        // A bare activity to launch links from, so what each link starts is recorded on its own
        // shadow.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The one activity the link started (null when none), checking that it started no second one. */
    private static Intent started(Activity from) {
        Intent in = shadowOf(from).getNextStartedActivity();
        // Taking a second intent fails the test whenever a link starts two screens.
        assertNull("a second activity started", shadowOf(from).getNextStartedActivity());
        return in;
    }

    private static void assertOpens(Activity from, String code, Class<?> screen) {
        CzUtil.handleLink(from, code, null);
        Intent in = started(from);
        assertNotNull(code + " opened nothing", in);
        assertEquals(code, screen.getName(), in.getComponent().getClassName());
    }

    @Test
    public void eachCodeOpensItsScreen() throws Exception {
        loggedIn();
        Activity from = host();
        // Pairs of link code and expected tab: 0101 and 0000 give tab 0, 1000 gives tab 1, and
        // 0301, 3000, 3001 and 4007 give tab 2.
        String[] tabs = {"0101", "0", "0000", "0", "1000", "1", "0301", "2", "3000", "2", "3001", "2", "4007", "2"};
        for (int i = 0; i < tabs.length; i += 2) {
            assertOpens(from, tabs[i], CzMainActivity.class);
            // The code is handled again because assertOpens already consumed the first intent; the
            // indicator is read from this second one.
            CzUtil.handleLink(from, tabs[i], null);
            assertEquals(tabs[i], Integer.parseInt(tabs[i + 1]), started(from).getIntExtra("indicator", -1));
        }
        assertOpens(from, "3011", CzSetActivity.class);
        assertOpens(from, "3002", CzTaskEarnMoneyActivity.class);
        assertOpens(from, "3003", CzInviteActivity.class);
        assertOpens(from, "3018", CzContactUsActivity.class);
        assertOpens(from, "3013", CzLoginActivity.class);
        assertOpens(from, "3012", CzSmsCodeActivity.class);
        assertOpens(from, "3014", CzChangePhoneActivity.class);
        assertOpens(from, "4002", CzInformationActivity.class);
        assertOpens(from, "3022", CzChangePasswordActivity.class);
        // Web codes build their URLs from settings fetched from the backend, so they are checked
        // only after the app config is in.
        appConfigFetched();
        for (String web : new String[] {"4008", "3005", "3015", "3017", "3019"}) {
            assertOpens(from, web, CzWebViewActivity.class);
        }
        CzUtil.handleLink(from, "3019", null);
        String[] page = started(from).getStringArrayExtra("AboutBusiness");
        // The help page URL carries the logged-in user's account as userDto.account.
        assertTrue(page[2], page[2].startsWith(backend.baseUrl() + "/www/help.html?userDto.account=" + UID));
        // the official site (setting wap_url) is a page the backend serves
        CzUtil.handleLink(from, "3017", null);
        URL site = new URL(started(from).getStringArrayExtra("AboutBusiness")[2]);
        // Only the path of the site URL is requested, on the test backend, so the check holds
        // whatever host the setting names.
        assertEquals(200, ((HttpURLConnection) new URL(backend.baseUrl() + site.getPath()).openConnection()).getResponseCode());

        // 4009 and an unknown code start nothing when sent from a plain activity.
        for (String none : new String[] {"4009", "9999"}) {
            CzUtil.handleLink(from, none, null);
            assertNull(none, started(from));
        }
    }

    @Test
    public void loginCodesPromptWhenLoggedOut() {
        Activity from = host();
        for (String code : new String[] {"3002", "3003", "3005", "3014", "3022"}) {
            // Resetting before each code means every login-only code must raise its own prompt.
            ShadowAlertDialog.reset();
            CzUtil.handleLink(from, code, null);
            assertNull(code, started(from));
            assertNotNull(code + " gave no prompt", ShadowAlertDialog.getLatestAlertDialog());
        }
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's positive button leads to the in-app login screen; idling runs the work the
        // click posts.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CzLoginActivity.class.getName(), started(from).getComponent().getClassName());
    }

    @Test
    public void launchUriReachesSchemeHandlerAndTabCodesSwitchTabs() {
        loggedIn();
        pastFirstRun();
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("czmifi://link?code=3018"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Three seconds of virtual time lets the splash screen pass its delay and start the main
        // screen with the forwarded code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(CzMainActivity.class.getName(), toMain.getComponent().getClassName());

        CzMainActivity main = Robolectric.buildActivity(CzMainActivity.class, toMain).setup().get();
        // The main screen acts on the forwarded code when created and starts the contact screen.
        assertEquals(CzContactUsActivity.class.getName(), started(main).getComponent().getClassName());
        // On the main screen the tab codes switch the tab in place and start nothing.
        String[] tabs = {"1000", "1", "0101", "0", "0000", "0"};
        for (int i = 0; i < tabs.length; i += 2) {
            CzUtil.handleLink(main, tabs[i], null);
            assertNull(tabs[i], started(main));
            shadowOf(Looper.getMainLooper()).idle();
            int tab = Integer.parseInt(tabs[i + 1]);
            for (int f = 0; f < 3; f++) {
                // Exactly the chosen fragment is showing and the other two of the three are
                // hidden.
                assertEquals(tabs[i] + " tab " + f, f == tab, !main.fragments[f].isHidden());
            }
        }
        CzUtil.handleLink(main, "4009", null);
        assertNull(started(main));
        // On the main screen 4009 neither starts anything nor closes the screen.
        assertFalse(main.isFinishing());
    }
}
