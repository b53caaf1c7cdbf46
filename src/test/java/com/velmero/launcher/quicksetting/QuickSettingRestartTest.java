/*
 * Checks that QuickSettingActivity.sendRestartBroadcast does not end the process while the static
 * applyPending flag is set, and that it does end the process once the flag is cleared;
 * ShadowProcess records the kill.
 */
package com.velmero.launcher.quicksetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/** The wizard's restart broadcast waits while a theme is still being applied. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingRestartTest {

    @Test
    public void restartWaitsWhileAThemeIsStillBeingApplied() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(QuickSettingActivity.class, new Intent(context, QuickSettingActivity.class)).setup();
        // Set after setup, so the activity's start cannot reset it before the broadcast.
        QuickSettingActivity.applyPending = true;
        QuickSettingActivity.sendRestartBroadcast(context);
        shadowOf(Looper.getMainLooper()).idle();
        // A real pause gives work off the main looper time to run, and the process must still be
        // alive afterwards.
        Thread.sleep(1500);
        assertFalse("no restart while the theme is applied", ShadowProcess.wasKilled(android.os.Process.myPid()));

        QuickSettingActivity.applyPending = false;
        // The kill is polled for up to 60 s of uptime, advancing the main looper 100 ms and
        // sleeping 50 ms on each turn.
        long end = SystemClock.uptimeMillis() + 60_000;
        while (!ShadowProcess.wasKilled(android.os.Process.myPid())) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
