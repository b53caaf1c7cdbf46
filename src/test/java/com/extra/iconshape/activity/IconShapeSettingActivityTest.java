/*
 * Checks the icon shape screen against the host launcher. open installs the host apps and starts
 * the screen through IconShapeSettingActivity.start with one Camera shortcut and the given premium
 * flag. It then builds the activity from the intent the application recorded. The first test
 * applies a squircle and waits for the preference write, the restart broadcast and the launcher's
 * redraw. It compares one corner pixel of the Calculator icon before and after. The second test
 * shows that without premium CIRCLE is refused and a purchase screen is started, while with
 * premium it is selected.
 */
package com.extra.iconshape.activity;

import static com.velmero.launcher.host.Views.homeIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.TextView;

import com.velmero.launcher.Launcher;

import com.midelor.ShortcutInfo;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.iconshape.AdaptiveIconShape;
import app.iconshape.IconShapeHelper;

/**
 * Job 4: the icon shape screen applies a shape and the home screen draws its apps in it; prime
 * shapes stay locked without the unlock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconShapeSettingActivityTest {

    private static Bitmap squareIcon() {
        // The result is an opaque blue square inset 4 px on each side of a 96 by 96 bitmap,
        // leaving a transparent margin.
        Bitmap b = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setColor(Color.rgb(30, 136, 229));
        new Canvas(b).drawRect(4, 4, 92, 92, p);
        return b;
    }

    private IconShapeSettingActivity open(boolean premium) {
        Application app = RuntimeEnvironment.getApplication();
        HostApps.install(app);
        ArrayList<ShortcutInfo> apps = new ArrayList<>();
        apps.add(new ShortcutInfo("Camera", squareIcon(), HostApps.component(1).getPackageName(), null,
                new Intent(), HostApps.component(1)));
        // The settings entries open the screen this way.
        IconShapeSettingActivity.start(app, false, true, premium, true, apps);
        // The screen is started from the application context, so its intent is read from the
        // application's shadow, not from an activity's.
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(IconShapeSettingActivity.class, started).setup().get();
    }

    /** The icon's pixel at (x, y) of 96 by 96. */
    private static int pixel(TextView icon, int x, int y) {
        // Rendering at a fixed 96 px keeps (x, y) on the same spot of the icon before and after
        // the shape changes.
        return Views.picture(icon, 96).getPixel(x, y);
    }

    @Test
    public void appliesSquircleAndTheHomeScreenRedraws() throws Exception {
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        TextView calculator = homeIcon(launcher, "Calculator");
        int before = pixel(calculator, 14, 14);
        // The host's icons are round: this pixel near the corner lies on the circle's edge.
        assertTrue(Color.alpha(before) < 0xd0);
        IconShapeSettingActivity activity = open(false);
        // The screen here is opened with premium false, yet SQUIRCLE is accepted. Only shapes like
        // CIRCLE in the second test are refused.
        activity.onShapeClicked(AdaptiveIconShape.SQUIRCLE);
        ((android.widget.CompoundButton) activity.findViewById(com.velmero.launcher.R.id.icon_shape_switch)).setChecked(true);
        activity.findViewById(com.velmero.launcher.R.id.icon_shape_apply).performClick();

        // PrefHelper writes on its own thread when called from the main thread.
        long until = System.currentTimeMillis() + 3000;
        // The three-second cap makes a write that never lands fail at the asserts below instead of
        // hanging the test.
        while (!IconShapeHelper.isShapeEnabled(activity) && System.currentTimeMillis() < until) {
            Thread.yield();
        }
        assertEquals("squircle", IconShapeHelper.getShapeName(activity));
        assertTrue(IconShapeHelper.isShapeEnabled(activity));
        assertEquals(AdaptiveIconShape.SQUIRCLE, IconShapeHelper.loadIconShape(activity));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, so the restart action must be the final one sent by
        // apply.
        assertEquals(IconShapeSettingActivity.ACTION_RESTART, sent.get(sent.size() - 1).getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The launcher gets the broadcast and draws its apps in the new shape.
        for (int i = 0; i < 100 && pixel(homeIcon(launcher, "Calculator"), 14, 14) == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A squircle reaches further into the corner than the circle did.
        assertTrue(Color.alpha(pixel(homeIcon(launcher, "Calculator"), 14, 14)) >= 0xf0);
    }

    @Test
    public void primeShapesStayLockedWithoutTheUnlock() {
        IconShapeSettingActivity locked = open(false);
        // The starting shape is recorded first, so the check does not depend on which shape the
        // screen selects by default.
        AdaptiveIconShape before = locked.getSelectedShape();
        locked.onShapeClicked(AdaptiveIconShape.CIRCLE);
        assertNotSame(AdaptiveIconShape.CIRCLE, locked.getSelectedShape());
        assertEquals(before, locked.getSelectedShape());
        // The refused choice instead starts an activity by this action. It is read from the
        // application's shadow, the same one open drains.
        assertEquals("com.welrovan.PrimeActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // A second screen is built through the same start path with premium true. There CIRCLE is
        // selected and isLocked reports it unlocked.
        IconShapeSettingActivity unlocked = open(true);
        unlocked.onShapeClicked(AdaptiveIconShape.CIRCLE);
        assertEquals(AdaptiveIconShape.CIRCLE, unlocked.getSelectedShape());
        assertFalse(unlocked.isLocked(AdaptiveIconShape.CIRCLE));
    }
}
