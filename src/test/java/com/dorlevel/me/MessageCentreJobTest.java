/*
 * Tests the message centre after loggedIn. The main screen's requests store the served rich
 * messages, and the Me tab's message row opens CzInformationActivity to list them. A tap follows a
 * message's in-app link, and a long press asks before deleting. Rows are built straight from the
 * list's adapter, not from laid-out views.
 */
package com.dorlevel.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dorlevel.AppTestBase;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.util.ReportSender;
import com.dorlevel.util.RichMsgDao;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 18: the message centre (link 4002 from the Me tab) lists the served messages, opens one, deletes one. */
public class MessageCentreJobTest extends AppTestBase {

    private static View row(ListView list, int i) {
        // Builds a fresh row with no view to recycle, so clicks reach the listeners the adapter
        // sets on it.
        return list.getAdapter().getView(i, null, list);
    }

    private static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Idles the main looper so that the button's posted work, such as the delete, is done
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listOpenAndDelete() {
        ReportSender.richMsgGroups.clear();
        loggedIn();
        CzMainActivity main = Robolectric.buildActivity(CzMainActivity.class).setup().get();
        // Waits until the query for "2" returns one stored message.
        waitUntil(() -> RichMsgDao.queryMessages("2", app).size() == 1);

        main.findViewById(R.id.me_message_tv).performClick();
        CzInformationActivity a = Robolectric.buildActivity(CzInformationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) a.findViewById(R.id.information_lv);
        // Two rows in total: one message stored under "1" and one under "2".
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.information_empty_tv).getVisibility());

        // the first message links in-app to code 3003 (invite)
        row(list, 0).performClick();
        assertEquals(CzInviteActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        row(list, 1).performLongClick();
        // The negative button leaves both messages in place.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getCount());
        row(list, 1).performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        // The deleted second row was the one stored under "2"; the one under "1" remains.
        assertTrue(RichMsgDao.queryMessages("2", app).isEmpty());
        assertEquals(1, RichMsgDao.queryMessages("1", app).size());
    }
}
