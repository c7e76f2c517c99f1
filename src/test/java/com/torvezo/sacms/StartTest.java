/*
 * Finds the app's only launcher activity through the package manager and starts it with
 * Robolectric. The tests then move the paused main looper's clock to see when it opens LoginPage.
 * Without a touch, nothing starts at 2.9 s, and by 3.1 s LoginPage has started and the intro is
 * finishing. A touch starts LoginPage at once, and no second start follows within 4 s.
 */
package com.torvezo.sacms;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;

import com.torvezo.sacms.page.LoginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Activity startLauncher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // A second launcher activity in the manifest fails here.
        assertEquals(1, launchers.size());
        // asSubclass throws if the launcher class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, main).setup().get();
    }

    @Test
    public void launcherShowsIntroThenLoginPageAfterThreeSeconds() throws Exception {
        Activity intro = startLauncher();
        // idleFor advances the looper clock and runs the delayed messages due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(intro).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginPage.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void touchOpensLoginPageAtOnceAndOnlyOnce() throws Exception {
        Activity intro = startLauncher();
        // A down event at (10, 10) with both times 0.
        intro.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(LoginPage.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // Goes past the 3-second mark, so a delayed start still scheduled would show up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(intro).getNextStartedActivity());
    }
}
