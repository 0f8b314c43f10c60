package com.dorlevel.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dorlevel.AppTestBase;
import com.dorlevel.me.CzContactUsActivity;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.SchemeHandler;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** Job 14: in-app web pages in CzWebViewActivity. */
public class WebPageJobTest extends AppTestBase {

    /** The contacts provider the picker's result points at: one contact with a +86 number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores every argument, so any query gets the same one-row cursor with only the NUMBER
         * column and the picked URI need not match anything.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Stored with a country prefix, spaces and a dash; the test expects the page to
            // receive 13800138001 from it.
            c.addRow(new Object[] {"+86 138-0013 8001"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static ShadowWebView web(CzWebViewActivity page) {
        // getView() gives the android.webkit.WebView, whose shadow records loaded URLs and
        // registered interfaces.
        return shadowOf((android.webkit.WebView) page.webView.getView());
    }

    /** A page link as the engine hands it to the page's client. */
    private static boolean tap(CzWebViewActivity page, String url) {
        // True means the page's client handled the link itself; false leaves it for the web view
        // to load.
        return page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, url);
    }

    @Test
    public void pageLoadsWithCommonParamsAndHandsItsLinksOn() {
        loggedIn();
        String url = backend.baseUrl() + "/www/shop.html";
        // The url, title and button label are URI-encoded so their own characters do not split the
        // link's query.
        SchemeHandler.handleUrl("czmifi://web?url=" + Uri.encode(url) + "&title=" + Uri.encode("流量商城")
                + "&callback=onShare()&rightName=" + Uri.encode("分享"), app, 0, null);
        // Only create() at first, so the loaded URL is checked before the later lifecycle steps
        // run.
        ActivityController<CzWebViewActivity> c = Robolectric.buildActivity(CzWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).create();
        CzWebViewActivity page = c.get();
        String loaded = web(page).getLastLoadedUrl();
        // The page URL gets a query string of common parameters after '?'.
        assertTrue(loaded, loaded.startsWith(url + "?"));
        assertTrue(loaded, loaded.contains("uid=" + UID) && loaded.contains("brandid=cz") && loaded.contains("pv=android"));
        assertEquals("流量商城", page.titleText.getText().toString());
        c.start().resume().visible();

        page.findViewById(R.id.title_right_btn).performClick();
        // The right button runs the link's callback as a javascript: URL.
        assertEquals("javascript:onShare()", web(page).getLastLoadedUrl());

        // A plain http link, here the page's own address, is left to the web view.
        assertFalse(tap(page, url));
        assertTrue(tap(page, "czmifi://link?code=3018"));
        assertEquals(CzContactUsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(page.isFinishing());
        assertTrue(tap(page, "czmifi://finish"));
        assertTrue(page.isFinishing());
        c.pause().stop().destroy();
        // Destroying the activity also destroys its web view.
        assertTrue(web(page).wasDestroyCalled());
    }

    @Test
    public void contactPickerAnswersThePageAndCloseEndsIt() throws Exception {
        // Registered under ContactsContract.AUTHORITY so that the query for the picked contact URI
        // reaches Contacts.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        loggedIn();
        // The help page's address comes from the stored app config, so the config is fetched
        // before link 3019 is handled.
        appConfigFetched();
        // A plain Activity hosts handleLink so the started intent can be read from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CzUtil.handleLink(host, "3019", null);
        Intent open = shadowOf(host).getNextStartedActivity();
        CzWebViewActivity page = Robolectric.buildActivity(CzWebViewActivity.class, open).setup().get();
        assertEquals(app.getString(R.string.help_title), page.titleText.getText().toString());

        assertTrue(tap(page, "czmifi://contact?callback=PickBack"));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picker is started for a result with request code 1.
        assertEquals(1, pick.requestCode);
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick calls the page's onResume() rather than the callback named in the link.
        assertEquals("javascript:onResume()", web(page).getLastLoadedUrl());
        // The id 7 is arbitrary, because Contacts answers every query the same way.
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("javascript:PickBack('13800138001')", web(page).getLastLoadedUrl());

        ((CzWebViewActivity.ActivityCloser) web(page).getJavascriptInterface("KcWebView")).close();
        assertTrue(page.isFinishing());
    }
}
