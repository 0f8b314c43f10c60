/*
 * Starts the main screen with the extras a push notification carries: an alert text, a title and
 * an optional jpushUrl. It then checks where the screen goes. A web URL opens the web view screen
 * with the title and the URL plus its query, a link code is handled as an app link, and no URL at
 * all shows the message on its own screen.
 */
package com.dorlevel.netPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dorlevel.AppTestBase;
import com.dorlevel.html.CzWebViewActivity;
import com.dorlevel.jpush.JPushActivity;
import com.dorlevel.me.CzContactUsActivity;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 25: CzMainActivity started with a push message's extras opens its page, follows its link or shows it. */
public class PushJobTest extends AppTestBase {

    private Intent openPush(String jpushUrl) {
        Intent push = new Intent(app, CzMainActivity.class)
                .putExtra(JPushInterface.EXTRA_ALERT, "5G流量包上架")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "流量商城");
        // Without jpushUrl the main screen shows the message itself instead.
        if (jpushUrl != null) push.putExtra("jpushUrl", jpushUrl);
        Robolectric.buildActivity(CzMainActivity.class, push).setup();
        Intent next;
        // Skips the notice dialog and the intro guide that the main screen may start on its own.
        // Another activity is expected to follow them.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next.getComponent().getClassName().endsWith("CzDrainageDialog") || next.getComponent().getClassName().endsWith("SlideActivity"));
        return next;
    }

    @Test
    public void pushOpensPageFollowsLinkOrShowsMessage() {
        String page = backend.baseUrl() + "/www/shop.html";
        Intent web = openPush(page);
        assertEquals(CzWebViewActivity.class.getName(), web.getComponent().getClassName());
        String[] about = web.getStringArrayExtra("AboutBusiness");
        assertEquals("流量商城", about[0]);
        // The page opens with query parameters added, including the brand id.
        assertTrue(about[2], about[2].startsWith(page + "?") && about[2].contains("brandid=cz"));

        // "3018" is handled as a link code, not a URL, and opens the contact screen.
        assertEquals(CzContactUsActivity.class.getName(), openPush("3018").getComponent().getClassName());

        Intent message = openPush(null);
        assertEquals(JPushActivity.class.getName(), message.getComponent().getClassName());
        JPushActivity shown = Robolectric.buildActivity(JPushActivity.class, message).setup().get();
        assertEquals("5G流量包上架", ((TextView) shown.findViewById(R.id.jpush_alert_tv)).getText().toString());
        // The title bar only has to contain the push title, not equal it.
        assertTrue(((TextView) shown.findViewById(R.id.sys_title_txt)).getText().toString().contains("流量商城"));
    }
}
