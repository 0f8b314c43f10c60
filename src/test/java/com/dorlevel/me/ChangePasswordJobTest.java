/*
 * Tests changing the password in CzChangePasswordActivity, opened by link 3022 after loggedIn. It
 * tries an empty form, then a wrong old password, then a correct change. After that, logging out
 * and back in with the new password restores the seeded user's id. The click, type and next
 * helpers come from the login and register tests.
 */
package com.dorlevel.me;

import static com.dorlevel.start.LoginJobTest.click;
import static com.dorlevel.start.LoginJobTest.type;
import static com.dorlevel.start.RegisterJobTest.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorlevel.AppTestBase;
import com.dorlevel.start.CzLoginActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.Md5Util;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 12: change the password through link 3022 while logged in; the new one then logs in. */
public class ChangePasswordJobTest extends AppTestBase {

    @Test
    public void changePassword() {
        loggedIn();
        CzUtil.handleLink(app, "3022", null);
        Activity a = Robolectric.buildActivity(CzChangePasswordActivity.class,
                next(CzChangePasswordActivity.class)).setup().get();
        // Nothing typed yet: the empty check is local, so its toast is read without waiting.
        click(a, R.id.change_pwd_btn);
        assertEquals(a.getString(R.string.change_pwd_empty), ShadowToast.getTextOfLatestToast());

        type(a, R.id.old_pwd_et, "999999");
        type(a, R.id.new_pwd_et, "abc123");
        type(a, R.id.new_pwd_again_et, "abc123");
        click(a, R.id.change_pwd_btn);
        // The backend rejects 999999 as the old password, and the toast appears once the reply is
        // handled.
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Only the old field changes; both new fields still hold abc123.
        type(a, R.id.old_pwd_et, PASSWORD);
        click(a, R.id.change_pwd_btn);
        waitUntil(a::isFinishing);
        assertEquals(a.getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
        // Prefs hold the MD5 of the new password, not its text.
        assertEquals(Md5Util.md5("abc123"), AppPrefs.getString(app, "jkey_user_password"));

        CzUtil.logout(a);
        Activity login = Robolectric.buildActivity(CzLoginActivity.class).setup().get();
        // Only the password is typed; the phone field keeps whatever the login screen sets up.
        type(login, R.id.login_pwd_tv, "abc123");
        click(login, R.id.cz_login_btn);
        waitUntil(login::isFinishing);
        // A successful login stores the seeded UID as the user id again.
        assertEquals(UID, AppPrefs.getString(app, "jkey_user_id"));
    }
}
