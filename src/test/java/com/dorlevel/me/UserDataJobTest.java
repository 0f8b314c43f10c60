package com.dorlevel.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.start.CzStartLoginActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.ItemInfo;
import com.dorlevel.util.RichMsgDao;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** Jobs 10 and 11: CzUserDataActivity logs out through its dialog and edits the birthday. */
public class UserDataJobTest extends AppTestBase {

    private static void press(int which) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutClearsAccountAndMessages() {
        loggedIn();
        ItemInfo msg = new ItemInfo();
        msg.setCount(7);
        msg.setName("hello");
        ArrayList<ItemInfo> list = new ArrayList<ItemInfo>();
        list.add(msg);
        RichMsgDao.insertMessages(list, app);
        assertEquals(1, RichMsgDao.queryMessages("7", app).size());
        CzUserDataActivity a = Robolectric.buildActivity(CzUserDataActivity.class).setup().get();

        a.findViewById(R.id.user_logout_btn).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(UID, AppPrefs.getString2(app, "jkey_user_id"));

        a.findViewById(R.id.user_logout_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", AppPrefs.getString2(app, "jkey_user_id"));
        assertEquals("", AppPrefs.getString2(app, "jkey_user_password"));
        assertTrue(RichMsgDao.queryMessages("7", app).isEmpty());
        assertEquals(CzStartLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void birthdayShownAndStored() {
        loggedIn();
        CzUserDataActivity a = Robolectric.buildActivity(CzUserDataActivity.class).setup().get();
        TextView birthday = (TextView) a.findViewById(R.id.user_birthday_tv);

        birthday.performClick();
        a.birthdayPicker.updateDate(1990, 4, 6);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", AppPrefs.getString2(app, "jkey_birthday"));

        birthday.performClick();
        a.birthdayPicker.updateDate(1990, 4, 6);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1990-05-06", birthday.getText().toString());
        assertEquals("1990-05-06", AppPrefs.getString2(app, "jkey_birthday"));
    }
}
