/*
 * Drives the three-page intro guide with synthetic swipes and button clicks, checking the page
 * dots and where the guide leads. The outcome depends on two things: the stored must-login switch,
 * which is set through the served config and the config fetch, and whether a user is logged in. A
 * dot marks the current page by being disabled.
 */
package com.dorlevel.netPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dorlevel.AppTestBase;
import com.dorlevel.start.CzStartLoginActivity;
import com.dorlevel.widgets.ScrollLayout;
import com.uull.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 2: the intro guide's pages, its swipe past the last page and its buttons. */
public class SlideGuideJobTest extends AppTestBase {

    /**
     * Builds one left swipe from 90% to 10% of the layout's width, at y 100, spread over 100 ms of
     * event time. The drag covers 80% of the width.
     */
    private static void swipeLeft(ScrollLayout pages) {
        int w = pages.getWidth();
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 100, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * 0.5f, 100, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, w * 0.1f, 100, 0));
        // The up event has the last move's time and position, so releasing adds no further
        // movement.
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 0.1f, 100, 0));
    }

    /** The config from /config/app says that login is a must. */
    private void loginIsAMust() throws Exception {
        backend.data().getJSONObject("config").getJSONObject("bootini").getJSONObject("data_app_config")
                .getJSONObject("ab_config").put("login", "yes");
        // appConfigFetched makes the fetched config's must-login switch available to the guide.
        appConfigFetched();
    }

    @Test
    public void swipingThroughTheLastPageLeadsOn() throws Exception {
        // Without JKEY_MUST_LOGIN the guide just closes after its last page.
        SlideActivity guide = Robolectric.buildActivity(SlideActivity.class).setup().get();
        ScrollLayout pages = guide.findViewById(R.id.ScrollLayout);
        LinearLayout dots = guide.findViewById(R.id.llayout);
        // The dot of the current page is the disabled one.
        assertFalse(dots.getChildAt(0).isEnabled());
        swipeLeft(pages);
        swipeLeft(pages);
        // After two swipes the third page is current: its dot is disabled and the first dot is
        // enabled again.
        assertFalse(dots.getChildAt(2).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(guide.isFinishing());
        swipeLeft(pages);
        // A swipe past the last page closes the guide, and without the must-login switch nothing
        // else is started.
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // When the config says login is a must, the last swipe opens the login start flow.
        loginIsAMust();
        guide = Robolectric.buildActivity(SlideActivity.class).setup().get();
        pages = guide.findViewById(R.id.ScrollLayout);
        // Three swipes from the first page go past the last one.
        for (int i = 0; i < 3; i++) swipeLeft(pages);
        assertEquals(CzStartLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buttonsOpenLoginUnlessAlreadyLoggedIn() throws Exception {
        loginIsAMust();
        SlideActivity guide = Robolectric.buildActivity(SlideActivity.class).setup().get();
        // With login required and nobody logged in, both buttons lead to the login flow.
        guide.findViewById(R.id.go_to_btn_11).performClick();
        assertEquals(CzStartLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        guide.findViewById(R.id.go_to_btn_13).performClick();
        assertEquals(CzStartLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A logged-in user who has not logged out just leaves the guide.
        loggedIn();
        guide = Robolectric.buildActivity(SlideActivity.class).setup().get();
        // For a logged-in user the button only finishes the guide.
        guide.findViewById(R.id.go_to_btn_13).performClick();
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
