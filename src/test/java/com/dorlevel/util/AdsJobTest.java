package com.dorlevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dorlevel.AppTestBase;
import com.dorlevel.html.CzWebViewActivity;
import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.netPhone.SplashActivity;
import com.dorlevel.widgets.AdWidget;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Job 24: ads from /inline/ad_config: the splash image and what a click on each ad type opens. */
public class AdsJobTest extends AppTestBase {

    @Test
    public void splashImageFromTheBackendAndClicksByType() {
        loggedIn();
        // nothing fetched yet: no splash ad
        assertFalse(AdManager.getInstance().showSplashAd(app, new ImageView(app)));
        RequestFactory.getInstance(app).requestHome(new Handler(Looper.getMainLooper()));
        waitUntil(() -> AppPrefs.getString2(app, "jkey_splash_addata").contains("splash.png"));
        waitForRequests();

        AppPrefs.putString(app, "DfineV", CzUtil.getAppVersionName(app));
        AppPrefs.putBoolean(app, "jkey_frist_login_app", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.splash_image);
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertTrue(shown.getWidth() + "x" + shown.getHeight(), shown.getWidth() == 90 || shown.getHeight() == 160);

        // register-completed banner ("in" 1000, "wap" shop) and the discover ad ("web" help page)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<CzAdConfigItem> ads = AdManager.getInstance().parseAdItems(AppPrefs.getString2(app, "jkey_addata_register"));
        ads.addAll(AdManager.getInstance().parseAdItems(AppPrefs.getString2(app, "jkey_addata_discover")));
        AdWidget widget = new AdWidget(host, null);
        widget.addAdData(ads);

        widget.getChildAt(0).performClick();
        Intent in = shadowOf(host).getNextStartedActivity();
        assertEquals(CzMainActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(1, in.getIntExtra("indicator", -1));

        widget.getChildAt(1).performClick();
        Intent wap = shadowOf(host).getNextStartedActivity();
        assertEquals(CzWebViewActivity.class.getName(), wap.getComponent().getClassName());
        String url = wap.getStringArrayExtra("AboutBusiness")[2];
        assertTrue(url, url.startsWith(backend.baseUrl() + "/www/shop.html?") && url.contains("uid=" + UID));

        widget.getChildAt(2).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(backend.baseUrl() + "/www/help.html", web.getDataString());
    }
}
