/*
 * Drives the settings screen end to end. Link code 3011 goes through CzUtil.handleLink, which
 * queues an activity start on the application, and that intent is built as CzSetActivity. The test
 * toggles the auto-update checkbox twice, reading the stored preference after each click. It then
 * follows the About row to CzAboutActivity and checks the name and version text it shows.
 */
package com.dorlevel.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.me.CzAboutActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 21: settings through link 3011 store the auto-update switch; About shows the app's name and version. */
public class SettingsJobTest extends AppTestBase {

    @Test
    public void autoUpdateSwitchAndAbout() {
        CzUtil.handleLink(app, "3011", null);
        Intent open = shadowOf(app).getNextStartedActivity();
        CzSetActivity set = Robolectric.buildActivity(CzSetActivity.class, open).setup().get();
        CheckBox box = (CheckBox) set.findViewById(R.id.set_update_cb);
        // The box starts checked, matching the true default that the preference reads fall back to
        // when the key is absent.
        assertTrue(box.isChecked());
        box.performClick();
        // Each check passes the opposite default to getBooleanOrDefault, so it passes only if the
        // click really wrote the value; a missing key would return the default and fail.
        assertFalse(AppPrefs.getBooleanOrDefault(app, "jkey_open_autoupdate", true));
        box.performClick();
        assertTrue(AppPrefs.getBooleanOrDefault(app, "jkey_open_autoupdate", false));

        set.findViewById(R.id.me_about_layout).performClick();
        Intent about = shadowOf(set).getNextStartedActivity();
        assertEquals(CzAboutActivity.class.getName(), about.getComponent().getClassName());
        CzAboutActivity a = Robolectric.buildActivity(CzAboutActivity.class, about).setup().get();
        assertEquals(a.getString(R.string.app_name), ((TextView) a.findViewById(R.id.about_name_tv)).getText().toString());
        // The version row must equal the about_version resource formatted with 1.0.0, so the
        // screen fills the format argument rather than showing the raw string.
        assertEquals(a.getString(R.string.about_version, "1.0.0"),
                ((TextView) a.findViewById(R.id.about_version_tv)).getText().toString());
    }
}
