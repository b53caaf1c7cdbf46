/*
 * Runs the first-run wizard the home screen starts. The first test agrees to the policy, picks and
 * applies the second theme, picks the shape at position 3 (expected to be the circle) and applies
 * it. It then checks that the process is killed, the theme package and wallpaper are stored, an
 * alarm is scheduled and the next start opens no wizard. The second test disagrees and checks that
 * the wizard and the home screen both finish, and that the next start opens the wizard again.
 * Pages swap inside the R.id.m3 container, and each step waits on shared state because the applies
 * finish off the main thread.
 */
package com.velmero.launcher.quicksetting;

import static com.velmero.launcher.host.Views.nextStarted;
import static com.velmero.launcher.host.Views.startHome;
import static com.velmero.launcher.host.Views.waitFor;
import static com.velmero.launcher.host.Views.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.midelor.theme.ThemeUtil;
import com.velmero.launcher.Launcher;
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

import app.iconshape.IconShapeHelper;

/** The first-run wizard the home screen opens: policy, theme page, icon-shape page, then the launcher restarts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class QuickSettingWizardTest {

    @Test
    public void firstRunWizardAppliesTheChosenThemeAndShapeThenRestarts() {
        Context context = RuntimeEnvironment.getApplication();
        // The home screen's first start opens the wizard with the policy.
        Intent intent = nextStarted(startHome(), QuickSettingActivity.class);
        // The first start asks for the policy panel through this extra.
        assertTrue(intent.getBooleanExtra("extra_show_policy", false));
        QuickSettingActivity wizard = Robolectric.buildActivity(QuickSettingActivity.class, intent).setup().get();

        // The policy panel: agreeing hides it and marks the first-run hint as seen.
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.X2).getVisibility());
        // The agree button; the asserts below show it hides the panel.
        wizard.findViewById(R.id.C4).performClick();
        assertEquals(View.GONE, wizard.findViewById(R.id.X2).getVisibility());
        assertFalse(WorkspaceClingHelper.shouldShowWorkspaceCling(context));

        // The theme page: pick the second theme and apply it.
        ThemeSettingFragment themes = (ThemeSettingFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.m3);
        // Layout makes the list bind its rows; findViewHolderForAdapterPosition returns null for
        // positions that have no bound holder.
        layOut(wizard);
        RecyclerView list = themes.getBinding().list;
        // At least two themes are needed for position 1 to exist.
        assertTrue(list.getAdapter().getItemCount() > 1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ThemeSettingFragment.ThemeInfo chosen = themes.getSelectedTheme();
        assertNotNull(chosen);
        themes.getBinding().heading.performClick();
        // The theme apply runs off the main thread; the wizard's static applyPending flag reads
        // false again once it is done.
        waitFor(() -> !QuickSettingActivity.applyPending);

        // Applying opens the icon-shape page for that theme; pick the circle and apply.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = wizard.getSupportFragmentManager().findFragmentById(R.id.m3);
        assertTrue(page instanceof IconShapePreviewFragment);
        layOut(wizard);
        RecyclerView shapes = page.getView().findViewById(R.id.icon_shape_preview_list);
        // Taps are ignored while the preview icons are being drawn, so tap until one is taken.
        waitFor(() -> {
            // Each attempt taps position 3 again until the stored shape name reads "circle".
            shapes.findViewHolderForAdapterPosition(3).itemView.performClick();
            return "circle".equals(IconShapeHelper.getShapeName(context));
        });

        // The shadow is taken before the restart so the alarm scheduled during it can be read
        // afterwards.
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarmShadow = shadowOf(alarms);
        // The subtitle applies the shape and ends in the restart, which shows as the recorded
        // process kill.
        page.getView().findViewById(R.id.icon_shape_preview_subtitle).performClick();
        waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));

        assertEquals(chosen.themePkg, ThemeUtil.getThemePackageName(context));
        assertNotNull("the theme's wallpaper is set", shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull("the home screen is scheduled to start again", alarmShadow.getNextScheduledAlarm());
        assertNull("agreed: the next start opens no wizard", nextStarted(startHome(), QuickSettingActivity.class));
    }

    @Test
    public void disagreeingEndsTheWizardAndTheHomeScreen() {
        // This first start has no earlier agreement, so it starts the wizard.
        Launcher home = startHome();
        QuickSettingActivity wizard = Robolectric.buildActivity(QuickSettingActivity.class,
                nextStarted(home, QuickSettingActivity.class)).setup().get();
        // The disagree button.
        wizard.findViewById(R.id.B4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wizard.isFinishing());
        // The home screen finishes too.
        assertTrue("the exit broadcast ends the home screen", home.isFinishing());
        assertNotNull("not agreed: the next start opens it again", nextStarted(startHome(), QuickSettingActivity.class));
    }
}
