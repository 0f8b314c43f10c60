/*
 * Resets the seeded account's password from the in-app login screen. Its forget-password link
 * starts CzSmsCodeActivity in mode 3042, where a wrong code is refused and the right one leads to
 * CzRegisterSetPwdActivity. Saving the new password returns to CzLoginActivity. There the old
 * password must now fail and the new one succeed, leaving the same UID logged in with the new
 * digest.
 */
package com.dorlevel.start;

import static com.dorlevel.start.LoginJobTest.click;
import static com.dorlevel.start.LoginJobTest.type;
import static com.dorlevel.start.RegisterJobTest.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.dorlevel.AppTestBase;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.Md5Util;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 6: reset a forgotten password from the in-app login screen (mode 3042). */
public class ResetPasswordJobTest extends AppTestBase {

    @Test
    public void resetThenLogin() {
        String newPwd = "654321";
        Activity login = Robolectric.buildActivity(CzLoginActivity.class).setup().get();
        click(login, R.id.to_forget_pwd_tv);
        Intent toSms = next(CzSmsCodeActivity.class);
        assertEquals(3042, toSms.getIntExtra("regorsetpwd", 0));
        Activity sms = Robolectric.buildActivity(CzSmsCodeActivity.class, toSms).setup().get();

        type(sms, R.id.reg_phonenum, PHONE);
        click(sms, R.id.get_code);
        // Unlike registration, no countdown is checked; the test only waits until the backend
        // holds a code for this phone.
        waitUntil(() -> backend.lastCode(PHONE) != null);
        String code = backend.lastCode(PHONE);
        // A code sure to differ from the real one, chosen the same way as in registration.
        type(sms, R.id.reg_code, "000000".equals(code) ? "111111" : "000000");
        click(sms, R.id.cz_regiser_btn);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(sms, R.id.reg_code, code);
        click(sms, R.id.cz_regiser_btn);
        // next consumes the started intent and checks its class before the screen is built from
        // it.
        Activity setPwd = Robolectric.buildActivity(CzRegisterSetPwdActivity.class,
                next(CzRegisterSetPwdActivity.class)).setup().get();
        type(setPwd, R.id.set_pwd_one, newPwd);
        type(setPwd, R.id.set_pwd_two, newPwd);
        click(setPwd, R.id.cz_setpwd_btn);
        Activity again = Robolectric.buildActivity(CzLoginActivity.class, next(CzLoginActivity.class)).setup().get();

        type(again, R.id.login_uid_tv, PHONE);
        // The old password now draws the wrong-password toast, which shows the backend really
        // changed it.
        type(again, R.id.login_pwd_tv, PASSWORD);
        click(again, R.id.cz_login_btn);
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(again, R.id.login_pwd_tv, newPwd);
        click(again, R.id.cz_login_btn);
        waitUntil(again::isFinishing);
        assertEquals(UID, AppPrefs.getString(app, "jkey_user_id"));
        // The UID is unchanged: the reset replaces the existing account's password instead of
        // creating an account.
        assertEquals(Md5Util.md5(newPwd), AppPrefs.getString(app, "jkey_user_password"));
    }
}
