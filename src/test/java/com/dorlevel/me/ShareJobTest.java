/*
 * Tests the invite screens and the share dialog their invite button opens. After loggedIn and the
 * template config fetch, link 3003 opens the invite screen, which shows the backend's invite
 * count. The test then shares the invite URL through each of five dialog items: a WeChat scene
 * other than timeline, WeChat timeline, QQ, Qzone and SMS. The traffic invite screen is checked
 * for its own count and for Qzone. The WeChat and Tencent SDK classes used here keep the last
 * request or share params, which the tests read back.
 */
package com.dorlevel.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.RequestFactory;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.uull.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Job 17: invite screens, their share dialog and ShareHelper's targets. */
public class ShareJobTest extends AppTestBase {

    @After
    public void noWeChat() {
        // WXAPIFactory keeps this value in a static, so it is set back to 0 after each test.
        WXAPIFactory.setWXAppSupportAPI(0);
    }

    private static String lastTencentLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tencent");
        // Throws IndexOutOfBoundsException when nothing was logged under the Tencent tag.
        return logs.get(logs.size() - 1).msg;
    }

    private static SendMessageToWX.Req lastWx() {
        return (SendMessageToWX.Req) WXAPIFactory.getLastReq();
    }

    @Test
    public void inviteSharesTheInviteUrlToEachTarget() {
        loggedIn();
        RequestFactory.getInstance(app).requestTemplateConfig();
        // The invite text is stored under friend_invite once the template reply is handled.
        waitUntil(() -> AppPrefs.getString(app, "friend_invite").length() > 0);
        waitForRequests();
        // The expected URL is the backend's invite page with the seeded UID as a and s=sm.
        String inviteUrl = backend.baseUrl() + "/www/invite.html?a=" + UID + "&s=sm";

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CzUtil.handleLink(host, "3003", null);
        ActivityController<CzInviteActivity> c = Robolectric.buildActivity(CzInviteActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        CzInviteActivity invite = c.get();
        // the count /bounty/count gives (the backend seeds one account this user invited)
        waitUntil(() -> AppPrefs.getInt(app, AppPrefs.JKEY_INVITE_NUMBER) == 1);
        // The count view is read after a pause and resume, because the stored count arrives after
        // the first resume.
        c.pause().resume();
        assertEquals(app.getString(R.string.invite_count, 1),
                ((TextView) invite.findViewById(R.id.invite_count_tv)).getText().toString());

        invite.findViewById(R.id.invite_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ShadowAlertDialog share = shadowOf(dialog);

        share.clickOnItem(0);
        assertEquals(inviteUrl, ((WXWebpageObject) lastWx().message.mediaObject).webpageUrl);
        // Item 0 sends a WeChat request whose scene is not timeline.
        assertTrue(SendMessageToWX.Req.WXSceneTimeline != lastWx().scene);
        // Set before item 1; with this value set, item 1's request carries the timeline scene.
        WXAPIFactory.setWXAppSupportAPI(553779201);
        share.clickOnItem(1);
        assertEquals(inviteUrl, ((WXWebpageObject) lastWx().message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastWx().scene);

        share.clickOnItem(2);
        // QQ and Qzone shares are told apart by the prefix of the last Tencent log line, and the
        // last share params carry the URL.
        assertTrue(lastTencentLog(), lastTencentLog().startsWith("share to QQ "));
        Bundle qq = Tencent.getLastShareParams();
        assertEquals(inviteUrl, qq.getString("targetUrl"));
        share.clickOnItem(3);
        assertTrue(lastTencentLog(), lastTencentLog().startsWith("share to Qzone "));
        assertEquals(inviteUrl, Tencent.getLastShareParams().getString("targetUrl"));

        share.clickOnItem(4);
        // Item 4 starts an smsto: intent from the invite activity, with the URL at the end of
        // sms_body.
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        assertTrue(sms.getStringExtra("sms_body").endsWith(inviteUrl));
    }

    @Test
    public void trafficInviteShowsItsCountAndShares() {
        loggedIn();
        ActivityController<CzInviteTrafficActivity> c = Robolectric.buildActivity(CzInviteTrafficActivity.class).setup();
        CzInviteTrafficActivity invite = c.get();
        // The traffic screen sets its own title.
        assertEquals(app.getString(R.string.invite_traffic_title), ((TextView) invite.findViewById(R.id.sys_title_txt)).getText().toString());
        // the same invitee, counted as a number of people
        waitUntil(() -> AppPrefs.getInt(app, AppPrefs.JKEY_INVITE_TRAFFIC_NUMBER) == 1);
        c.pause().resume();
        assertEquals(app.getString(R.string.invite_count, 1),
                ((TextView) invite.findViewById(R.id.invite_count_tv)).getText().toString());
        invite.findViewById(R.id.invite_btn).performClick();
        // Item 3 is Qzone on this screen too.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertTrue(lastTencentLog(), lastTencentLog().startsWith("share to Qzone "));
    }
}
