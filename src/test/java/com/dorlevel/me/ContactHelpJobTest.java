/*
 * Tests the contact-us and help screens, both after fetchConfig has stored the default config.
 * Contact us, opened by link 3018, dials the service phone named in the backend's bootini. After a
 * confirm dialog, it opens QQ only when QQ's activity is registered. The help screen loads the
 * help page, and its feedback button opens FeedbackAPI.
 */
package com.dorlevel.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.dorlevel.AppTestBase;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.RequestFactory;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 22: contact us (link 3018) dials the configured service phone and opens QQ; help loads its page; feedback opens. */
public class ContactHelpJobTest extends AppTestBase {

    private void fetchConfig() {
        // The handler is on the main looper, so the reply is handled there, where waitUntil pumps.
        RequestFactory.getInstance(app).requestDefaultConfig(new Handler(Looper.getMainLooper()));
        // A stored help URL shows that the config reply has been handled.
        waitUntil(() -> AppPrefs.getString(app, AppPrefs.JKEY_URL_HELP).length() > 0);
        waitForRequests();
    }

    private static void pressOk() {
        // Presses the latest dialog's OK button, then idles the looper so whatever the click
        // posted runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void contactRowsDialAndOpenQq() throws Exception {
        fetchConfig();
        String phone = backend.data().getJSONObject("config").getJSONObject("bootini").getString("service_phone");
        CzUtil.handleLink(app, "3018", null);
        CzContactUsActivity a = Robolectric.buildActivity(CzContactUsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        a.findViewById(R.id.contact_phone_tv).performClick();
        // The dial intent is started from the activity itself, so it is read from the activity's
        // own shadow.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals("tel:" + phone, dial.getDataString());

        // no QQ installed: a toast, nothing started
        shadowOf(app).checkActivities(true);
        a.findViewById(R.id.contact_qq_tv).performClick();
        pressOk();
        assertEquals("您没有安装QQ！", ShadowToast.getTextOfLatestToast());
        // QQ installed: its start screen
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
        // Once QQ's splash activity is registered, the same click's intent resolves and is
        // started.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(qq);
        a.findViewById(R.id.contact_qq_tv).performClick();
        pressOk();
        assertEquals(qq, shadowOf(a).getNextStartedActivity().getComponent());
    }

    @Test
    public void helpPageLoadsAndFeedbackOpens() {
        fetchConfig();
        CzHelpFeedActivity a = Robolectric.buildActivity(CzHelpFeedActivity.class).setup().get();
        String loaded = shadowOf((android.webkit.WebView) CzHelpFeedActivity.getWebView(a).getView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(backend.baseUrl() + "/www/help.html"));
        // The count is compared before and after rather than read absolutely, because
        // FeedbackAPI's counter may carry over from earlier tests.
        int opened = FeedbackAPI.getOpenCount();
        a.findViewById(R.id.help_feedback_btn).performClick();
        assertEquals(opened + 1, FeedbackAPI.getOpenCount());
    }
}
