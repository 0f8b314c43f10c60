/*
 * Tests link 3002, which needs a login. Before login it starts nothing and shows a dialog. After
 * loggedIn and appConfigFetched, it opens CzTaskEarnMoneyActivity showing the bootini task_info
 * text the backend serves.
 */
package com.dorlevel.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.util.CzUtil;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 23: earn tasks (link 3002, login required) show the task text that /config/app names. */
public class EarnTaskJobTest extends AppTestBase {

    @Test
    public void earnTasksShowTheConfiguredText() throws Exception {
        CzUtil.handleLink(app, "3002", null);
        // Logged out, the link starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        loggedIn();
        // The core service, which the splash screen starts, fetches /config/app and stores the task text.
        appConfigFetched();
        // The same link again, now with a session and with the task text stored.
        CzUtil.handleLink(app, "3002", null);
        Intent earn = shadowOf(app).getNextStartedActivity();
        assertEquals(CzTaskEarnMoneyActivity.class.getName(), earn.getComponent().getClassName());
        CzTaskEarnMoneyActivity a = Robolectric.buildActivity(CzTaskEarnMoneyActivity.class, earn).setup().get();
        // Compared against the backend's data, so the check follows any edit to what is served.
        assertEquals(backend.data().getJSONObject("config").getJSONObject("bootini").getString("task_info"),
                ((TextView) a.findViewById(R.id.task_info_tv)).getText().toString());
    }
}
