/*
 * Tests rebinding the logged-in account to a new phone in CzChangePhoneActivity, opened by link
 * 3014. A three-digit number is refused before any request, and a valid number gets a code from
 * the backend. A wrong code leaves the stored phone as it was, and the right code stores the new
 * number.
 */
package com.dorlevel.me;

import static com.dorlevel.start.LoginJobTest.click;
import static com.dorlevel.start.LoginJobTest.type;
import static com.dorlevel.start.RegisterJobTest.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorlevel.AppTestBase;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 13: rebind the account to a new phone through link 3014 (bind_req, then bind_phone). */
public class ChangePhoneJobTest extends AppTestBase {

    @Test
    public void changePhone() {
        String phone = "13700137000";
        loggedIn();
        CzUtil.handleLink(app, "3014", null);
        Activity a = Robolectric.buildActivity(CzChangePhoneActivity.class,
                next(CzChangePhoneActivity.class)).setup().get();
        type(a, R.id.change_phone_et, "123");
        click(a, R.id.change_get_code_btn);
        // 123 fails the local check, so no code is requested.
        assertEquals(a.getString(R.string.intput_phone_errer2), ShadowToast.getTextOfLatestToast());

        type(a, R.id.change_phone_et, phone);
        click(a, R.id.change_get_code_btn);
        // Waits for both conditions: the backend has issued a code for this number, and a toast
        // naming the number has appeared.
        waitUntil(() -> backend.lastCode(phone) != null && ShadowToast.getTextOfLatestToast().contains(phone));
        String code = backend.lastCode(phone);
        // Picks a code that must differ from the issued one: 111111 if the issued code is 000000,
        // otherwise 000000.
        type(a, R.id.change_code_et, "000000".equals(code) ? "111111" : "000000");
        click(a, R.id.change_phone_btn);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected attempt leaves the stored phone unchanged.
        assertEquals(PHONE, AppPrefs.getString(app, "PREFS_PHONE_NUMBER"));

        // Only the code field changes; the new phone is still in change_phone_et.
        type(a, R.id.change_code_et, code);
        click(a, R.id.change_phone_btn);
        waitUntil(a::isFinishing);
        assertEquals(phone, AppPrefs.getString(app, "PREFS_PHONE_NUMBER"));
    }
}
