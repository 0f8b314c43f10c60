/*
 * Checks the ads that the backend's ad config places on two screens. After login, the MiFi tab
 * (fragment 1 of CzMainActivity) loads images into three slots. Each slot's click opens what its
 * ad type selects: a web view with the shop URL carrying the uid, the contact screen, or a browser
 * VIEW intent for the help page, which also hides the pop-up. The register-completed banner's two
 * children open the main screen on tab 1 and a web view, and each click is logged once as a
 * tracker event.
 */
package com.dorlevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlevel.AppTestBase;
import com.dorlevel.html.CzWebViewActivity;
import com.dorlevel.me.CzContactUsActivity;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.start.CzRegisterCompletedActivity;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Job 24: ads from /inline/ad_config on the MiFi tab and the register-completed banner, and what a click on each opens by its type (the splash ad: LaunchJobTest). */
public class AdsJobTest extends AppTestBase {

    private static void waitForImage(ImageView image) {
        // The drawable becomes a BitmapDrawable only after the downloaded image is set, so this
        // waits out the image fetch.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    /** Clicks the view as a user does, past CzUtil's double-click guard, and returns what it started. */
    private Intent click(View view) throws Exception {
        // Resetting CzUtil's static lastClickTime by reflection lets each click pass the
        // double-click guard, even right after the previous one.
        setStatic(CzUtil.class, "lastClickTime", 0L);
        view.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mifiTabAndBannerAdsOpenByType() throws Exception {
        loggedIn();
        CzMainActivity main = Robolectric.buildActivity(CzMainActivity.class).setup().get();
        View mifi = main.fragments[1].getView();
        // the MiFi tab fills its slots once the ads config arrives
        ImageView pop = mifi.findViewById(R.id.found_pop_img);
        waitForImage(pop);
        waitForImage((ImageView) mifi.findViewById(R.id.title_left_img));
        waitForImage((ImageView) mifi.findViewById(R.id.title_right_img));
        // Lets outstanding requests finish before the started-activity queue is cleared, so only
        // intents from the clicks below are read.
        waitForRequests();
        shadowOf(app).clearNextStartedActivities();

        Intent wap = click(mifi.findViewById(R.id.title_left_img));
        assertEquals(CzWebViewActivity.class.getName(), wap.getComponent().getClassName());
        // The web view takes its page as a string array extra with the URL at index 2.
        String url = wap.getStringArrayExtra("AboutBusiness")[2];
        assertTrue(url, url.startsWith(backend.baseUrl() + "/www/shop.html?") && url.contains("uid=" + UID));
        assertEquals(CzContactUsActivity.class.getName(), click(mifi.findViewById(R.id.title_right_img)).getComponent().getClassName());
        View popLayout = mifi.findViewById(R.id.found_pop_ll);
        assertEquals(View.VISIBLE, popLayout.getVisibility());
        Intent web = click(popLayout);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(backend.baseUrl() + "/www/help.html", web.getDataString());
        // The same click that opens the help page also hides the pop-up layout.
        assertEquals(View.GONE, popLayout.getVisibility());

        // the register-completed banner: "in" 1000, then "wap" shop, each click counted by the tracker
        ViewGroup banner = Robolectric.buildActivity(CzRegisterCompletedActivity.class).setup().get().findViewById(R.id.register_adwidget);
        waitForImage((ImageView) banner.getChildAt(0));
        // Clears the log so the count below sees only the events from the two banner clicks.
        ShadowLog.clear();
        Intent in = click(banner.getChildAt(0));
        assertEquals(CzMainActivity.class.getName(), in.getComponent().getClassName());
        // The "in" ad's code 1000 opens the main screen with indicator 1, the MiFi tab.
        assertEquals(1, in.getIntExtra("indicator", -1));
        assertEquals(CzWebViewActivity.class.getName(), click(banner.getChildAt(1)).getComponent().getClassName());
        assertEquals(2, ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l -> l.msg.equals("event adJump_register")).count());
    }
}
