/*
 * Opens the main screen for a logged-in user, lets the config fetch finish, and checks the three
 * tab fragments. It covers which fragment is hidden, which page each web view loaded, the MiFi
 * guide overlay and the load-timeout error view. Tabs are switched by clicking children of the tab
 * bar and then draining the main looper, so the fragment show and hide take effect. Every page URL
 * must be the backend page followed by a query carrying the user id, the phone and the brand id.
 */
package com.dorlevel.netPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorlevel.AppTestBase;
import com.dorlevel.html.CzMifiFragment;
import com.dorlevel.html.CzTrafficFragment;
import com.dorlevel.util.CzUtil;
import com.tencent.smtt.sdk.WebView;
import com.uull.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 3: the main screen's tabs, their pages from /config/app, the MiFi guide and the page timeout. */
public class MainTabsJobTest extends AppTestBase {

    private CzMainActivity openMain() {
        loggedIn();
        CzMainActivity main = Robolectric.buildActivity(CzMainActivity.class, new Intent(app, CzMainActivity.class)).setup().get();
        // The core service stores the page URLs of /config/app and tells the main screen, which loads them.
        appConfigFetched();
        return main;
    }

    private void assertPage(WebView web, String page) {
        String url = web.getUrl();
        // The "?" right after the page path rules out a longer path with the same prefix and
        // requires a query to follow.
        assertTrue(url, url.startsWith(backend.baseUrl() + page + "?"));
        assertTrue(url, url.contains("uid=" + UID) && url.contains("phone=" + PHONE) && url.contains("brandid=cz"));
    }

    @Test
    public void eachTabShowsItsFragmentAndPage() {
        CzMainActivity main = openMain();
        View tabs = main.findViewById(R.id.tob_btn_layout);
        View guide = main.findViewById(R.id.mifi_silde_view);
        // At start the first tab is the only one visible.
        assertFalse(main.fragments[0].isHidden());
        assertTrue(main.fragments[1].isHidden() && main.fragments[2].isHidden());
        assertPage(CzTrafficFragment.getWebView((CzTrafficFragment) main.fragments[0]), "/www/traffic.html");
        assertPage(CzMifiFragment.getWebView((CzMifiFragment) main.fragments[1]), "/www/mifi.html");

        // The first MiFi visit shows the guide, a later one does not.
        ((ViewGroup) tabs).getChildAt(1).performClick();
        // Fragment show and hide run through the main looper, so it is drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.fragments[1].isHidden());
        assertTrue(main.fragments[0].isHidden());
        assertEquals(View.VISIBLE, guide.getVisibility());

        ((ViewGroup) tabs).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.fragments[2].isHidden());
        assertTrue(main.fragments[1].isHidden());
        // The third fragment's view must really be on screen, not just un-hidden.
        assertTrue(main.fragments[2].getView().isShown());

        ((ViewGroup) tabs).getChildAt(1).performClick();
        // On the second MiFi visit the guide is gone.
        assertEquals(View.GONE, guide.getVisibility());
    }

    @Test
    public void pageTimeoutShowsErrorAndRetryReloads() throws Exception {
        // The shop and MiFi-config pages differ from the tabs' own pages: a retry reloads the tab's own.
        JSONObject boot = backend.data().getJSONObject("config").getJSONObject("bootini");
        // Pointing the shop and MiFi-config URLs at another page means a retry must reload each
        // tab's own page, not one of these.
        boot.getJSONObject("recharge_config").put("url", backend.baseUrl() + "/www/shop.html");
        boot.getJSONObject("mifi_config").put("url", backend.baseUrl() + "/www/shop.html");
        CzMainActivity main = openMain();
        CzTrafficFragment traffic = (CzTrafficFragment) main.fragments[0];
        WebView web = CzTrafficFragment.getWebView(traffic);
        View loading = traffic.getView().findViewById(R.id.load_layout);
        View error = traffic.getView().findViewById(R.id.load_error_ayout);
        // The engine reports the page started but it never finishes: after 7 s the error view shows.
        android.webkit.WebView engine = (android.webkit.WebView) web.getView();
        // Only onPageStarted is delivered and onPageFinished never comes, so the fragment's timer
        // runs out.
        shadowOf(engine).getWebViewClient().onPageStarted(engine, web.getUrl(), null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        long start = System.currentTimeMillis();
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // Measured in wall-clock time: the error must not appear before 6 s, which fits the 7 s
        // timeout.
        assertTrue(System.currentTimeMillis() - start > 6000);
        assertEquals(View.GONE, loading.getVisibility());

        // Tapping the error view loads the page again.
        engine.loadUrl("about:blank");
        // The engine was set to about:blank just before, so the page URL asserted below can only
        // come from this retry.
        error.performClick();
        // The click brings back the loading view and hides the error view.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        // The retry reloads the traffic page, not the shop URL that recharge_config now holds.
        assertPage(web, "/www/traffic.html");

        // Resets CzUtil's static lastClickTime to 0, so the MiFi error click made right after the
        // traffic one is not timed against it.
        setStatic(CzUtil.class, "lastClickTime", 0L);
        WebView mifiWeb = CzMifiFragment.getWebView((CzMifiFragment) main.fragments[1]);
        ((android.webkit.WebView) mifiWeb.getView()).loadUrl("about:blank");
        // As with the traffic tab, the blank page loaded first means the assertion below sees a
        // fresh load of the MiFi page.
        main.fragments[1].getView().findViewById(R.id.load_error_ayout).performClick();
        assertPage(mifiWeb, "/www/mifi.html");
    }
}
