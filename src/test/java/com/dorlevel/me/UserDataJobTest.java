/*
 * Drives the personal-data screen the way a user would. Each test logs in through the base class
 * and opens the screen, either from the main screen's Me tab or directly. It then clicks the
 * screen's buttons and answers the alert dialog that appears using press. Every dialog is first
 * answered with its negative button, to show that cancelling leaves the stored preference as it
 * was. It is then answered with the positive button, and the result is read back from the
 * preferences, the started activities, the message centre and the stored rich messages.
 */
package com.dorlevel.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.start.CzStartLoginActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.ReportSender;
import com.dorlevel.util.RichMsgDao;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 10 and 11: CzUserDataActivity (Me tab → 个人资料) logs out through its dialog and edits the birthday. */
public class UserDataJobTest extends AppTestBase {

    /**
     * Clicks one button of the most recent alert dialog, where which is a DialogInterface button
     * constant. It then drains the main looper so that anything the click posted has run before
     * the caller asserts.
     */
    private static void press(int which) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutClearsAccountAndMessages() {
        loggedIn();
        CzMainActivity main = Robolectric.buildActivity(CzMainActivity.class).setup().get();
        // the Me tab fetches the backend's messages into the message centre
        waitUntil(() -> !ReportSender.richMsgGroups.isEmpty());
        // Waiting for outstanding requests as well means no fetch is still running when the logout
        // happens, which the message-centre checks at the end rely on.
        waitForRequests();
        // Clears the queue of started activities so that the next getNextStartedActivity returns
        // the screen opened by the Me tab item.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.me_user_data_tv).performClick();
        CzUserDataActivity a = Robolectric.buildActivity(CzUserDataActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        a.findViewById(R.id.user_logout_btn).performClick();
        // Cancelling the confirmation must leave the stored user id untouched.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(UID, AppPrefs.getString(app, "jkey_user_id"));

        a.findViewById(R.id.user_logout_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", AppPrefs.getString(app, "jkey_user_id"));
        assertEquals("", AppPrefs.getString(app, "jkey_user_password"));
        assertEquals(CzStartLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // Opening the message centre through link code 4002 checks that the logout also dropped
        // the messages fetched earlier: the list has no rows, the empty notice shows, and the
        // query for "1" finds nothing stored.
        CzUtil.handleLink(app, "4002", null);
        CzInformationActivity centre = Robolectric.buildActivity(CzInformationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(0, ((ListView) centre.findViewById(R.id.information_lv)).getAdapter().getCount());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.information_empty_tv).getVisibility());
        assertTrue(RichMsgDao.queryMessages("1", app).isEmpty());
    }

    @Test
    public void birthdayShownAndStored() {
        loggedIn();
        CzUserDataActivity a = Robolectric.buildActivity(CzUserDataActivity.class).setup().get();
        TextView birthday = (TextView) a.findViewById(R.id.user_birthday_tv);
        // The phone row shows the label string, two spaces, and then the logged-in phone number.
        assertEquals(app.getString(R.string.user_phone) + "  " + PHONE,
                ((TextView) a.findViewById(R.id.user_phone_tv)).getText().toString());

        birthday.performClick();
        // DatePicker months count from zero, so updateDate(1990, 4, 6) selects 6 May 1990, which
        // the screen later shows as "1990-05-06".
        a.birthdayPicker.updateDate(1990, 4, 6);
        // Cancelling discards the picked date, so the stored birthday stays empty.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", AppPrefs.getString(app, "jkey_birthday"));

        birthday.performClick();
        a.birthdayPicker.updateDate(1990, 4, 6);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1990-05-06", birthday.getText().toString());
        assertEquals("1990-05-06", AppPrefs.getString(app, "jkey_birthday"));
    }
}
