package com.velmero.launcher.quicksetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.midelor.theme.ThemeUtil;
import com.velmero.launcher.R;
import com.velmero.launcher.WorkspaceClingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import app.iconshape.IconShapeHelper;

/** The first-run wizard: policy, theme page, icon-shape page, then the launcher restarts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class QuickSettingWizardTest {

    private static void layOut(QuickSettingActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = SystemClock.uptimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void wizardAppliesTheChosenThemeAndShapeThenRestarts() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, QuickSettingActivity.class).putExtra("extra_show_policy", true);
        QuickSettingActivity wizard = Robolectric.buildActivity(QuickSettingActivity.class, intent).setup().get();

        // The policy panel: agreeing hides it and marks the first-run hint as seen.
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.X2).getVisibility());
        wizard.findViewById(R.id.C4).performClick();
        assertEquals(View.GONE, wizard.findViewById(R.id.X2).getVisibility());
        assertFalse(WorkspaceClingHelper.shouldShowWorkspaceCling(context));

        // The theme page: pick the second theme and apply it.
        ThemeSettingFragment themes = (ThemeSettingFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.m3);
        layOut(wizard);
        RecyclerView list = themes.getBinding().list;
        assertTrue(list.getAdapter().getItemCount() > 1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ThemeSettingFragment.ThemeInfo chosen = themes.getSelectedTheme();
        assertNotNull(chosen);
        themes.getBinding().heading.performClick();
        waitFor(() -> !QuickSettingActivity.applyPending);

        // Applying opens the icon-shape page for that theme; pick the circle and apply.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = wizard.getSupportFragmentManager().findFragmentById(R.id.m3);
        assertTrue(page instanceof IconShapePreviewFragment);
        layOut(wizard);
        RecyclerView shapes = page.getView().findViewById(R.id.icon_shape_preview_list);
        // Taps are ignored while the preview icons are being drawn, so tap until one is taken.
        waitFor(() -> {
            shapes.findViewHolderForAdapterPosition(3).itemView.performClick();
            return "circle".equals(IconShapeHelper.getShapeName(context));
        });

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarmShadow = shadowOf(alarms);
        page.getView().findViewById(R.id.icon_shape_preview_subtitle).performClick();
        waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));

        assertEquals(chosen.themePkg, ThemeUtil.getThemePackageName(context));
        assertNotNull("the home screen is scheduled to start again", alarmShadow.getNextScheduledAlarm());
    }
}
