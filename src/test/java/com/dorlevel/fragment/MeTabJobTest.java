/*
 * Tests the Me tab of CzMainActivity after loggedIn: the account's phone, balance and message
 * count, checking in twice on one day, and the month's call time. Each test builds the main
 * screen, waits for background replies to fill the tab's text views, and compares them with
 * strings built from the backend's seeded data.
 */
package com.dorlevel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.ReportSender;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 7, 8, 9: the Me tab of CzMainActivity shows the account, checks in, and shows the month's call time. */
public class MeTabJobTest extends AppTestBase {

    private CzMainActivity main() {
        // Cleared just before the screen is built, so it starts from an empty
        // ReportSender.richMsgGroups.
        ReportSender.richMsgGroups.clear();
        return Robolectric.buildActivity(CzMainActivity.class).setup().get();
    }

    /**
     * Throws ClassCastException if id does not name a TextView.
     */
    private static String text(CzMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsAccountBalanceAndMessages() throws Exception {
        loggedIn();
        CzMainActivity a = main();
        assertEquals(PHONE, text(a, R.id.me_phone_tv));
        // The balance view stays empty until the account reply arrives, so the test waits for text
        // before comparing.
        waitUntil(() -> text(a, R.id.me_balance_tv).length() > 0);
        assertEquals(a.getString(R.string.me_balance, "5.00"), text(a, R.id.me_balance_tv));
        // The expected count is the length of the rn_list the backend serves.
        int served = backend.data().getJSONObject("rich_messages").getJSONArray("rn_list").length();
        // endsWith allows other text before the count in the same view.
        waitUntil(() -> text(a, R.id.me_message_tv).endsWith(a.getString(R.string.me_message_count, served)));

        // logged out: the not-logged-in state, and no balance asked for
        CzUtil.logout(a);
        ((CzMeFragment) a.fragments[2]).refreshUserInfo();
        ((CzMeFragment) a.fragments[2]).refreshAccount();
        assertEquals(a.getString(R.string.me_not_login), text(a, R.id.me_phone_tv));
        assertEquals("", text(a, R.id.me_balance_tv));
    }

    @Test
    public void checkInTwiceTheSameDay() throws Exception {
        loggedIn();
        CzMainActivity a = main();
        a.findViewById(R.id.me_sign_btn).performClick();
        waitUntil(() -> text(a, R.id.me_sign_result_tv).length() > 0);
        assertTrue(text(a, R.id.me_sign_result_tv), text(a, R.id.me_sign_result_tv).startsWith("签到成功"));
        // On success, the backend's checkin.stat is stored in prefs under sign_success_header.
        assertEquals(backend.data().getJSONObject("checkin").getString("stat"), AppPrefs.getString(app, "sign_success_header"));

        // A second check-in on the same day gets the backend's checkin.again text instead of the
        // first reply.
        a.findViewById(R.id.me_sign_btn).performClick();
        String again = backend.data().getJSONObject("checkin").getString("again");
        waitUntil(() -> text(a, R.id.me_sign_result_tv).equals(again));
    }

    @Test
    public void monthCallTimeShown() {
        loggedIn();
        CzMainActivity a = main();
        waitUntil(() -> text(a, R.id.me_calltime_tv).length() > 0);
        // For the seeded account, the format string is filled with 0 and 0.0.
        assertEquals(a.getString(R.string.me_calltime, "0", "0.0"), text(a, R.id.me_calltime_tv));
    }
}
