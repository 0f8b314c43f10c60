/*
 * Checks the order of the two dialogs the main screen shows on a later run. The bulletin comes
 * first, and only after it is dismissed does the update dialog appear, provided the backend's
 * update entry names a newer version. main builds the logged-in, past-first-run state and runs the
 * splash before the main screen. shown polls until a dialog of the wanted type is the latest one
 * and is visible. The update path is followed through to the install intent and the file written
 * to the app's files directory.
 */
package com.dorlevel.netPhone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.UpgradeDownloader;
import com.dorlevel.widgets.BulletinDialog;
import com.dorlevel.widgets.UpdateDialog;
import com.uull.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** Job 20: the day's bulletin from the rich messages, then on its dismissal the update check and dialog. */
public class BulletinUpdateJobTest extends AppTestBase {

    /** The main screen of a later run: the first run fetched the rich messages, the later run's splash set the day's bulletin flag (SplashActivity.resetDailyFlags). */
    private CzMainActivity main() {
        loggedIn();
        pastFirstRun();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Robolectric.buildActivity(CzMainActivity.class).setup().get();
    }

    private static Dialog shown(Class<?> type) {
        // Both dialogs appear after background work, so this polls. Requiring isShowing as well
        // skips a dialog of the right type that was already dismissed.
        waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bulletinThenUpdateDialogDownloadsThePackage() throws Exception {
        JSONObject up = backend.data().getJSONObject("update");
        main();
        Dialog bulletin = shown(BulletinDialog.class);
        // The bulletin shows the title of the first item in the first group of the backend's rich
        // messages.
        String first = backend.data().getJSONObject("rich_messages").getJSONArray("rn_list").getJSONObject(0)
                .getJSONArray("list").getJSONObject(0).getString("title");
        assertEquals(first, ((TextView) bulletin.findViewById(R.id.bulletin_title)).getText().toString());

        bulletin.dismiss();
        Dialog update = shown(UpdateDialog.class);
        assertEquals("V9.9.0", ((TextView) update.findViewById(R.id.update_version)).getText().toString());
        assertEquals(up.getString("info"), ((TextView) update.findViewById(R.id.update_info)).getText().toString());

        update.findViewById(R.id.update_immediately_btn).performClick();
        // The button closes the dialog at once, while the download goes on in the background.
        assertTrue(!update.isShowing());
        Intent[] install = new Intent[1];
        // Polls for a VIEW intent and passes over any other activity started in the meantime.
        waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is handed to the installer through the downloader's file provider authority,
        // not through a plain file path.
        assertEquals(UpgradeDownloader.FILE_PROVIDER_AUTHORITY, install[0].getData().getAuthority());
        // The file saved under the update's file name must match the backend's base64 content byte
        // for byte.
        assertArrayEquals(Base64.getDecoder().decode(backend.data().getJSONObject("files").getString(up.getString("file"))),
                Files.readAllBytes(new File(app.getFilesDir(), up.getString("file")).toPath()));
    }

    @Test
    public void noUpdateDialogWhenCurrent() throws Exception {
        // With version 1.0.0 served, the check is expected to find nothing newer.
        backend.data().getJSONObject("update").put("version", "1.0.0");
        main();
        shown(BulletinDialog.class).dismiss();
        // The stored version shows that the check has run. Only after pending requests finish and
        // the main looper drains can the absence of an update dialog be asserted.
        waitUntil(() -> AppPrefs.getString(app, "JKey_new_version").equals("1.0.0"));
        waitForRequests();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The bulletin is still the latest dialog, so no update dialog was created after it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BulletinDialog);
    }
}
