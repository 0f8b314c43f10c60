/*
 * Registers a new phone from the cold-start login screen by an SMS code. The path runs through
 * CzStartSmsCodeActivity in mode 3012, then CzStartRegisterSetPwdActivity, then
 * CzStartRegisterCompletedActivity, ending on the main screen. Along the way it checks the
 * get-code countdown in virtual time and the refusal of a wrong code. It also checks that a new
 * uid, the phone and the device id are stored once the password is set. The static next helper,
 * which consumes the next started intent and checks its class, is shared with the reset test.
 */
package com.dorlevel.start;

import static com.dorlevel.start.LoginJobTest.click;
import static com.dorlevel.start.LoginJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.dorlevel.AppTestBase;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.Md5Util;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 5: register a new phone by SMS code from the cold-start login screen, then log in automatically. */
public class RegisterJobTest extends AppTestBase {

    /** The next activity started, which must be of the expected class. */
    public static Intent next(Class<?> expected) {
        Application app = RuntimeEnvironment.getApplication();
        // Polls until some activity is queued; the class assertion then fails if the first queued
        // one is another screen.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void registerByCode() {
        String phone = "13900139000", pwd = "abcdef";
        Activity login = Robolectric.buildActivity(CzStartLoginActivity.class).setup().get();
        click(login, R.id.to_register_ll);
        Intent toSms = next(CzStartSmsCodeActivity.class);
        // The login screen selects registration with regorsetpwd 3012; the reset flow uses 3042
        // instead.
        assertEquals(3012, toSms.getIntExtra("regorsetpwd", 0));
        Activity sms = Robolectric.buildActivity(CzStartSmsCodeActivity.class, toSms).setup().get();

        type(sms, R.id.reg_phonenum, phone);
        click(sms, R.id.get_code);
        Button getCode = sms.findViewById(R.id.get_code);
        // The button turns unclickable when the code request succeeds and the countdown starts, so
        // waiting here ensures the backend has issued a code before lastCode reads it.
        waitUntil(() -> !getCode.isClickable());
        String code = backend.lastCode(phone);
        assertTrue(getCode.getText().toString().contains("30s"));
        // Advancing the main looper one second of virtual time moves the label from 30s to 29s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(getCode.getText().toString().contains("29s"));
        // Thirty more seconds, 31 in all, runs past the countdown, so the button is clickable
        // again with its get_code label back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(getCode.isClickable());
        assertEquals(sms.getString(R.string.get_code), getCode.getText().toString());

        // Picks a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(sms, R.id.reg_code, "000000".equals(code) ? "111111" : "000000");
        click(sms, R.id.cz_regiser_btn);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(sms, R.id.reg_code, code);
        click(sms, R.id.cz_regiser_btn);
        Intent toPwd = next(CzStartRegisterSetPwdActivity.class);
        Activity setPwd = Robolectric.buildActivity(CzStartRegisterSetPwdActivity.class, toPwd).setup().get();
        type(setPwd, R.id.set_pwd_one, pwd);
        type(setPwd, R.id.set_pwd_two, pwd);
        click(setPwd, R.id.cz_setpwd_btn);
        Intent toDone = next(CzStartRegisterCompletedActivity.class);
        // The uid is already stored when the completed screen is started, before that screen is
        // built.
        String uid = AppPrefs.getString(app, "jkey_user_id");
        assertFalse(uid.isEmpty());
        // It must differ from the seeded account's UID, which shows a new account was created.
        assertNotEquals(UID, uid);
        assertEquals(phone, AppPrefs.getString(app, "PREFS_PHONE_NUMBER"));
        // the device id sent with the password is not the MAC placeholder every device reports
        assertNotEquals("02:00:00:00:00:00", AppPrefs.getString(app, "tcpsid"));

        Activity done = Robolectric.buildActivity(CzStartRegisterCompletedActivity.class, toDone).setup().get();
        // The title's left button leads to the main screen, and the same uid stays logged in with
        // the new password's digest.
        click(done, R.id.title_left_btn);
        next(CzMainActivity.class);
        assertEquals(uid, AppPrefs.getString(app, "jkey_user_id"));
        assertEquals(Md5Util.md5(pwd), AppPrefs.getString(app, "jkey_user_password"));
    }
}
