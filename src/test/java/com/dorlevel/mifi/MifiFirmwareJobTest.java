/*
 * Exercises the firmware page from start to end against a stub device that listens on two local
 * ports and uses a temporary directory. The page is opened in the web view screen, and device
 * links are fed to the page's web client as if they had been tapped. The test follows the update
 * screen that the link starts and presses its upgrade button, polling the button text until a
 * final state appears. The firmware the backend serves is stored as base64 in its files map.
 * Removing that entry makes the download fail, and closing the device first makes the upload fail.
 */
package com.dorlevel.mifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.html.CzWebViewActivity;
import com.uull.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.util.Base64;

import stubs.mifi.MifiDevice;

/** Job 26: the firmware page's link finds the device, shows the new version and puts the firmware on it. */
public class MifiFirmwareJobTest extends AppTestBase {

    @Test
    public void firmwareFoundDownloadedAndPutToDevice() throws Exception {
        loggedIn();
        // The device reports "1.0.1(2001)", and the update screen shows only "1.0.1". The try
        // block closes the device when the test ends.
        try (MifiDevice device = new MifiDevice("8600CZMIFI01", "1.0.1(2001)", 18090, 18080,
                Files.createTempDirectory("mifi").toFile())) {
            CzWebViewActivity web = firmwarePage();
            ShadowWebView shadowWeb = shadowOf((android.webkit.WebView) web.webView.getView());

            // a device id the device on the network does not have: the page's callback gets the error
            assertTrue(tap(web, "czmifi://link?code=5002&deviceid=WRONG01&callback=mifiResult"));
            // The error comes back asynchronously as a javascript: URL loaded into the engine, so
            // the test polls the last loaded URL instead of asserting at once.
            waitUntil(() -> String.valueOf(shadowWeb.getLastLoadedUrl()).startsWith("javascript:mifiResult("));
            assertEquals("javascript:mifiResult('{\"msg\":\"ERROR\", \"code\":-998}')", shadowWeb.getLastLoadedUrl());
            // A link with the wrong device id must not open the update screen.
            assertEquals(null, shadowOf(web).getNextStartedActivity());

            CzMifiUpdateActivity up = updateScreen(web);
            assertEquals("1.0.1", ((TextView) up.findViewById(R.id.mifi_version_info)).getText().toString());

            Button upgrade = up.findViewById(R.id.mifi_update_btn);
            upgrade.performClick();
            waitUntil(() -> "升级成功".equals(upgrade.getText().toString()));
            // The device must have received exactly the bytes the backend holds, decoded here from
            // their base64 form.
            byte[] firmware = Base64.getDecoder().decode(
                    backend.data().getJSONObject("files").getString("mifi-1.0.5.tgz"));
            assertArrayEquals(firmware, device.lastUpload());
        }
    }

    @Test
    public void failedDownloadAndFailedUploadAreShown() throws Exception {
        loggedIn();
        JSONObject files = backend.data().getJSONObject("files");
        // Removing the package from the backend makes the download fail. The removed value is kept
        // so it can be put back below.
        Object firmware = files.remove("mifi-1.0.5.tgz");
        Button upgrade;
        try (MifiDevice device = new MifiDevice("8600CZMIFI01", "1.0.1(2001)", 18090, 18080,
                Files.createTempDirectory("mifi").toFile())) {
            upgrade = updateScreen(firmwarePage()).findViewById(R.id.mifi_update_btn);
            upgrade.performClick();
            waitUntil(() -> "下载失败".equals(upgrade.getText().toString()));
            // After a failed download nothing reaches the device.
            assertNull(device.lastUpload());
        }
        // the firmware is back, but the device has gone
        files.put("mifi-1.0.5.tgz", firmware);
        // This second press comes after the try block has closed the device. The download can now
        // succeed, but the upload has no device to reach.
        upgrade.performClick();
        waitUntil(() -> "升级失败".equals(upgrade.getText().toString()));
    }

    private CzWebViewActivity firmwarePage() {
        Intent page = new Intent(app, CzWebViewActivity.class);
        // The extra holds, in order, the title, an empty entry and the page URL.
        page.putExtra("AboutBusiness", new String[] {"固件升级", "", backend.baseUrl() + "/www/firmware.html"});
        return Robolectric.buildActivity(CzWebViewActivity.class, page).setup().get();
    }

    /** The page's link for the device on the network opens the update screen, which shows the new version. */
    private static CzMifiUpdateActivity updateScreen(CzWebViewActivity web) {
        assertTrue(tap(web, "czmifi://link?code=5002&deviceid=CZMIFI01&callback=mifiResult"));
        // A one-element array lets the lambda record the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(web).getNextStartedActivity()) != null);
        CzMifiUpdateActivity up = Robolectric.buildActivity(CzMifiUpdateActivity.class, next[0]).setup().get();
        TextView newVersion = up.findViewById(R.id.mifi_update_version_info);
        // The new version is filled in after the screen is built, so the test polls for it.
        waitUntil(() -> "1.0.5".equals(newVersion.getText().toString()));
        return up;
    }

    /** A page link as the engine hands it to the page's client. */
    private static boolean tap(CzWebViewActivity page, String url) {
        // Returns whether the client took the URL over. The tests expect true, meaning the app
        // handles the custom link instead of loading it as a page.
        return page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, url);
    }
}
