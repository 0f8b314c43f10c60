/*
 * Logs in on both login screens against the test backend, using the static type and click helpers
 * that the other job tests import. On the cold-start screen, an empty password is refused locally
 * and a wrong password draws the backend's toast without saving a user. The right password starts
 * CzMainActivity and stores the uid, the phone and the password's digest. The in-app screen,
 * opened by link 3013, instead finishes itself and sends a login broadcast, starting nothing.
 */
package com.dorlevel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorlevel.AppTestBase;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.Md5Util;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 4: log in from the cold-start screen and from the in-app screen (link 3013). */
public class LoginJobTest extends AppTestBase {

    /**
     * Sets the text directly, so no key events run; the id must name an EditText or the cast
     * throws.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        // performClick runs the click listener synchronously on the test thread; any request it
        // starts is awaited separately with waitUntil.
        a.findViewById(id).performClick();
    }

    @Test
    public void coldStartLogin() {
        Activity a = Robolectric.buildActivity(CzStartLoginActivity.class).setup().get();
        type(a, R.id.login_uid_tv, PHONE);
        click(a, R.id.cz_login_btn);
        // With only the phone typed, the screen refuses before sending any request and shows
        // login_errer_promt1 as a toast.
        assertEquals(a.getString(R.string.login_errer_promt1), ShadowToast.getTextOfLatestToast());

        type(a, R.id.login_pwd_tv, "654321");
        click(a, R.id.cz_login_btn);
        // The wrong password reaches the backend, so the test polls for the answer toast instead
        // of asserting at once.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppPrefs.getString(app, "jkey_user_id"));

        type(a, R.id.login_pwd_tv, PASSWORD);
        click(a, R.id.cz_login_btn);
        // peek leaves the intent queued, so the next line can take it and check its class.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(CzMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(UID, AppPrefs.getString(app, "jkey_user_id"));
        assertEquals(PHONE, AppPrefs.getString(app, "PREFS_PHONE_NUMBER"));
        // the password's digest is kept, not the password
        assertEquals(Md5Util.md5(PASSWORD), AppPrefs.getString(app, "jkey_user_password"));
    }

    @Test
    public void inAppLoginBroadcasts() {
        CzUtil.handleLink(app, "3013", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CzLoginActivity.class.getName(), started.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(CzLoginActivity.class, started).setup().get();

        type(a, R.id.login_uid_tv, PHONE);
        type(a, R.id.login_pwd_tv, "654321");
        click(a, R.id.cz_login_btn);
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(a, R.id.login_pwd_tv, PASSWORD);
        click(a, R.id.cz_login_btn);
        // Success on this screen ends with the activity finishing rather than starting one, hence
        // the wait on isFinishing.
        waitUntil(a::isFinishing);
        assertEquals(UID, AppPrefs.getString(app, "jkey_user_id"));
        assertEquals(Md5Util.md5(PASSWORD), AppPrefs.getString(app, "jkey_user_password"));
        boolean sent = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Any broadcast with this action counts; the or-assignment keeps the flag once it is
            // set, so other broadcasts and their order don't matter.
            sent |= "com.vs.login.loading".equals(i.getAction());
        }
        assertTrue(sent);
        // Unlike the cold-start screen, a successful in-app login starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
