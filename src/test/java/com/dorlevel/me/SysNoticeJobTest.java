package com.dorlevel.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.ReportSender;
import com.uull.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Job 19: the system notice from /config/sysmsg shows once in CzDrainageDialog; its button follows the redirect link. */
public class SysNoticeJobTest extends AppTestBase {

    private Intent startMainAndCollect() {
        ReportSender.richMsgGroups.clear();
        AppPrefs.putString(app, "appserver_sysmsg__flag", "");
        Robolectric.buildActivity(CzMainActivity.class).setup();
        waitUntil(() -> AppPrefs.getString2(app, "appserver_sysmsg__flag").length() > 0);
        // The flag is stored before the reply is handed on, 500 ms later.
        waitForRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(CzDrainageDialog.class.getName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void noticeShownOnceAndFollowsItsLink() throws Exception {
        AppPrefs.putBoolean(app, "jkey_frist_login_app", false);
        JSONObject notice = backend.data().getJSONObject("sysmsg").getJSONArray("syslist").getJSONObject(0);
        Intent open = startMainAndCollect();
        CzDrainageDialog d = Robolectric.buildActivity(CzDrainageDialog.class, open).setup().get();
        assertEquals(notice.getString("title"), ((TextView) d.findViewById(R.id.drainage_title_tv)).getText().toString());
        assertEquals(notice.getString("content"), ((TextView) d.findViewById(R.id.drainage_content_tv)).getText().toString());
        assertEquals(notice.getString("redirect_btn_text"), ((TextView) d.findViewById(R.id.drainage_confirm_btn)).getText().toString());

        // redirect_target 1000: the main screen on its second tab
        d.findViewById(R.id.drainage_confirm_btn).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CzMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("indicator", -1));
        assertTrue(d.isFinishing());

        // read: not shown again
        assertEquals(null, startMainAndCollect());
    }
}
