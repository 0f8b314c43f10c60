/*
 * Tests system notices. The main screen asks /config/sysmsg, and any notices not yet shown open
 * CzDrainageDialog, whose confirm button follows the notice's redirect. startMainAndOpenNotice
 * builds a fresh main screen each time and scans the started activities for the dialog. The
 * once-only rule is therefore checked by a later start that finds no dialog. serve replaces the
 * backend's syslist between starts, and notice builds one entry with its redirect fields.
 */
package com.dorlevel.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.html.CzWebViewActivity;
import com.dorlevel.netPhone.CzMainActivity;
import com.uull.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Job 19: system notices from /config/sysmsg show in CzDrainageDialog, each once; its button follows the notice by type. */
public class SysNoticeJobTest extends AppTestBase {

    /** Starts the main screen, whose Me tab asks /config/sysmsg, and opens the notice dialog it starts (null when none). */
    private CzDrainageDialog startMainAndOpenNotice() {
        Robolectric.buildActivity(CzMainActivity.class).setup();
        // Drains the main screen's requests so the reply has arrived before the delayed hand-off
        // is run.
        waitForRequests();
        // The reply is handed on 500 ms after it arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started;
        // Skips other started activities and builds the first dialog intent found; null comes back
        // once the list is empty.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (CzDrainageDialog.class.getName().equals(started.getComponent().getClassName())) {
                return Robolectric.buildActivity(CzDrainageDialog.class, started).setup().get();
            }
        }
        return null;
    }

    private static String text(CzDrainageDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private void serve(JSONObject... notices) throws Exception {
        // Replaces syslist in the backend's live data, so the next request gets these notices in
        // this order.
        backend.data().getJSONObject("sysmsg").put("syslist", new JSONArray(notices));
    }

    private static JSONObject notice(String id, String type, String target, String url) throws Exception {
        // Title and content are built from the id; for example, id 7 gives 公告7 and 内容7.
        return new JSONObject().put("id", id).put("title", "公告" + id).put("content", "内容" + id)
                .put("redirect_type", type).put("redirect_target", target).put("url", url).put("redirect_btn_text", "去看看");
    }

    private Intent confirm(CzDrainageDialog d) {
        d.findViewById(R.id.drainage_confirm_btn).performClick();
        // The dialog finishes on confirm, whatever it then starts.
        assertTrue(d.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void noticesShowOnceAndFollowTheirLinks() throws Exception {
        // The first seeded notice is the one expected in the first dialog.
        JSONObject served = backend.data().getJSONObject("sysmsg").getJSONArray("syslist").getJSONObject(0);
        CzDrainageDialog d = startMainAndOpenNotice();
        assertEquals(served.getString("title"), text(d, R.id.drainage_title_tv));
        assertEquals(served.getString("content"), text(d, R.id.drainage_content_tv));
        assertEquals(served.getString("redirect_btn_text"), text(d, R.id.drainage_confirm_btn));
        // "in" 1000: the main screen on its second tab
        Intent next = confirm(d);
        assertEquals(CzMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("indicator", -1));

        // two new notices (one-digit ids) after the read one show together, then neither is shown again
        serve(served, notice("7", "in", "1000", ""), notice("8", "in", "1000", ""));
        // Several new notices share one dialog, with their contents joined by a newline.
        assertEquals("内容7\n内容8", text(startMainAndOpenNotice(), R.id.drainage_content_tv));
        // A further start finds nothing new, so no dialog is started.
        assertNull(startMainAndOpenNotice());

        // a new "wap" notice listed before a read one shows, and its button opens its page
        String page = backend.baseUrl() + "/www/shop.html";
        // The new notice shows even though a read notice follows it in the list.
        serve(notice("7704", "wap", "", page), served);
        d = startMainAndOpenNotice();
        assertEquals("内容7704", text(d, R.id.drainage_content_tv));
        Intent web = confirm(d);
        assertEquals(CzWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The page URL is the third entry of the AboutBusiness string array, with the common query
        // appended.
        String url = web.getStringArrayExtra("AboutBusiness")[2];
        assertTrue(url, url.startsWith(page + "?"));
    }
}
