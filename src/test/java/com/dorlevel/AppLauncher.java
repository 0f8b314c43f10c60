/*
 * Drives the app on Robolectric the way a device would. Starting from a launcher intent for
 * SplashActivity, it builds each activity the app asks for, runs any services started meanwhile
 * and lets queued main-thread work run. It then prints the broadcasts sent and the visible texts
 * of the screen before moving on to the next started activity. run does this twice in one process,
 * so the second pass starts with whatever state the first left behind.
 */
package com.dorlevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.netPhone.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start command's launcher (not a test: `mvn -B test -Dtest=AppLauncher`). It does the Android host's part:
 * starts the backend stand-in (AppTestBase), launches SplashActivity as the launcher icon does, runs the services and follows the
 * activities the app starts and prints each screen reached. A first run, then a later run.
 */
public class AppLauncher extends AppTestBase {
    @Test
    public void run() throws Exception {
        System.out.println("=== first run");
        launch();
        System.out.println("=== later run");
        launch();
    }

    private void launch() throws Exception {
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        // Stops when no activity was started or after eight screens, so a loop of screens cannot
        // run forever.
        for (int screens = 0; next != null && screens < 8; screens++) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                System.out.println("  service started: " + service.getComponent().getShortClassName());
                Class<? extends Service> sc = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                // Uses flags 0 and start id 1, as for a first start.
                Robolectric.buildService(sc, service).create().startCommand(0, 1);
            }
            // Let the app's requests and delays (the splash waits 2 s) run, until it starts its next screen.
            for (int i = 0; i < 40 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                // Each pass advances the main Looper by 100 ms of scheduled time, up to 4 s over
                // 40 passes, and the real 25 ms sleep gives background threads time to post their
                // results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            for (Intent b : shadowOf(app).getBroadcastIntents()) {
                System.out.println("  broadcast: " + b.getAction());
            }
            // Cleared so the next screen lists only its own broadcasts.
            shadowOf(app).clearBroadcastIntents();
            StringBuilder texts = new StringBuilder();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("screen: " + cls.getName() + (activity.isFinishing() ? " (finished)" : "") + "\n  shows:" + texts);
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            out.append(" [image]");
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Views that are not shown are skipped along with their children. An empty EditText
            // reports its hint instead of its text, and text is trimmed with line breaks turned
            // into spaces, giving entries such as [Log in].
            CharSequence text = tv.getText().length() == 0 && tv instanceof EditText ? tv.getHint() : tv.getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(" [").append(text.toString().trim().replace('\n', ' ')).append(']');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
