/*
 * Checks that link codes given to the shared link handler switch the main screen's visible tab.
 * With the running main screen the handler switches tabs in place. With the application context it
 * starts a new main screen on the right tab. The codes map 0101 to tab 0, 1000 to tab 1 and 3000
 * to tab 2.
 */
package com.dorlevel.netPhone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorlevel.AppTestBase;
import com.dorlevel.util.CzUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The tab links 0101/1000/3000 through CzUtil.handleLink switch CzMainActivity's tab, from inside it and from another screen. */
public class TabLinkTest extends AppTestBase {

    /**
     * Drains the main looper so pending fragment changes apply, then returns the index of the one
     * visible fragment. It fails if two are visible and returns -1 if none is.
     */
    private static int shownTab(CzMainActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        int shown = -1;
        for (int i = 0; i < a.fragments.length; i++) {
            if (!a.fragments[i].isHidden()) {
                assertEquals("only one tab shows", -1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void tabLinksSwitchTheTab() {
        CzMainActivity a = Robolectric.buildActivity(CzMainActivity.class).setup().get();
        assertEquals(0, shownTab(a));
        // Clicking the indicator's third child shows tab 2.
        a.indicator.getChildAt(2).performClick();
        assertEquals(2, shownTab(a));
        CzUtil.handleLink(a, "1000", null);
        assertEquals(1, shownTab(a));
        // the user taps the Me tab again after the link moved away from it
        a.indicator.getChildAt(2).performClick();
        assertEquals(2, shownTab(a));
        CzUtil.handleLink(a, "0101", null);
        assertEquals(0, shownTab(a));

        // from another screen the link starts the main screen on that tab
        CzUtil.handleLink(app, "3000", null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CzMainActivity.class.getName(), next.getComponent().getClassName());
        // The started screen takes the tab from its intent and opens on tab 2.
        CzMainActivity b = Robolectric.buildActivity(CzMainActivity.class, next).setup().get();
        assertEquals(2, shownTab(b));
    }
}
