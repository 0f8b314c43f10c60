package com.dorlevel.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 23: earn tasks (link 3002, login required) show the configured task text; the drainage dialog's confirm follows its link. */
public class EarnTaskJobTest extends AppTestBase {

    @Test
    public void earnTasksAndDrainageConfirm() {
        CzUtil.handleLink(app, "3002", null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        loggedIn();
        AppPrefs.putString(app, AppPrefs.RECHARGE_TASK_INFO, "每日签到送0.1元");
        Intent drainage = new Intent(app, CzDrainageDialog.class).putExtra("title", "赚话费").putExtra("redirect_target", "3002");
        CzDrainageDialog d = Robolectric.buildActivity(CzDrainageDialog.class, drainage).setup().get();
        d.findViewById(R.id.drainage_confirm_btn).performClick();
        assertTrue(d.isFinishing());
        Intent earn = shadowOf(app).getNextStartedActivity();
        assertEquals(CzTaskEarnMoneyActivity.class.getName(), earn.getComponent().getClassName());
        CzTaskEarnMoneyActivity a = Robolectric.buildActivity(CzTaskEarnMoneyActivity.class, earn).setup().get();
        assertEquals("每日签到送0.1元", ((TextView) a.findViewById(R.id.task_info_tv)).getText().toString());
    }
}
