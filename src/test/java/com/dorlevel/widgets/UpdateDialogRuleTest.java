/*
 * Runs the main screen's update check against the backend with each mandatory setting and checks
 * what the dialog does to the login. offer changes the backend's shared data, which /config/update
 * reads on every request. It then waits for the request and runs the main looper, so the handler
 * can show any dialog.
 */
package com.dorlevel.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlevel.AppTestBase;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.start.CzStartLoginActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.RequestFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** UpdateDialog's mandatory branches: "force" logs out only when the user leaves the dialog, "manual" shows none. */
public class UpdateDialogRuleTest extends AppTestBase {

    /** The main screen's update check (/config/update) with the backend's mandatory setting; the dialog it shows, if any. */
    private UpdateDialog offer(CzMainActivity a, String mandatory) throws Exception {
        backend.data().getJSONObject("update").put("mandatory", mandatory);
        // Cleared first, so getLatestDialog gives null when this check shows no dialog, as the
        // manual case expects.
        ShadowDialog.reset();
        RequestFactory.getInstance(a).requestUpdateConfig(a.handler);
        waitForRequests();
        shadowOf(Looper.getMainLooper()).idle();
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void forcedAndManualUpgrades() throws Exception {
        loggedIn();
        CzMainActivity a = Robolectric.buildActivity(CzMainActivity.class).setup().get();

        assertEquals(null, offer(a, "manual"));

        UpdateDialog forced = offer(a, "force");
        assertTrue(forced.isShowing());
        // While the forced dialog is open the user stays logged in; only the later button logs
        // out.
        assertEquals(UID, AppPrefs.getString(app, "jkey_user_id"));
        forced.findViewById(com.uull.R.id.update_later_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(forced.isShowing());
        assertEquals("", AppPrefs.getString(app, "jkey_user_id"));
        assertEquals(CzStartLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, AppPrefs.getInt(app, "JKEY_CANCEL_NUMBER"));

        // The forced case logged out, so log in again before the auto case.
        loggedIn();
        UpdateDialog auto = offer(a, "auto");
        auto.findViewById(com.uull.R.id.update_later_btn).performClick();
        assertEquals(UID, AppPrefs.getString(app, "jkey_user_id"));
    }
}
