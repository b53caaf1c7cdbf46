/*
 * Clicks the sidebar's quick-settings tiles and popular-app tiles and checks what changed in
 * Robolectric's shadows of the system services: ringer mode, brightness settings, started
 * activities and the camera torch. The ringer test starts the home screen and finds the panel in
 * the newest dialog; the popular-apps test builds its container on the plain activity made in
 * setUp. Permissions and starting settings are set before any tile is tapped, so each click's
 * effect can be asserted exactly.
 */
package sidebar.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The sidebar's tool cards (the quick-settings tiles, from their home shortcut; popular apps, as
 * the sidebar editions build them), acting on the host's settings and apps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SidebarToolCardsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostApps.install(activity);
    }

    /**
     * Runs the tasks queued on the main looper; the brightness steps call it after each click so
     * that work the tile posts to the main thread has finished before the settings are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quickSettingTilesChangeTheHostsRingerAndBrightness() throws Exception {
        Launcher launcher = Views.startHome();
        // The host lets the app change Do Not Disturb and system settings.
        shadowOf((NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        // Allows WRITE_SETTINGS for this process's uid and the launcher's package, which the app
        // needs before it can write Settings.System values.
        shadowOf((AppOpsManager) launcher.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), launcher.getPackageName(), AppOpsManager.MODE_ALLOWED);
        AudioManager audio = launcher.getSystemService(AudioManager.class);
        // Starting values the assertions count from: normal ringer, and manual brightness mode at
        // level 100.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);

        // The Quick settings shortcut shows the panel over the home screen.
        Views.tapHomeIcon(launcher, "Quick settings");
        // Views.find searches the newest dialog's decor view for QuickSettingsPanel instances; the
        // first one returned is the panel under test.
        QuickSettingsPanel panel = Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                QuickSettingsPanel.class, new ArrayList<>()).get(0);
        TextView ringer = panel.findViewById(R.id.ringer_label);
        assertEquals(launcher.getString(R.string.ringer_normal), ringer.getText().toString());

        // Ringer: sound, vibrate, silent, sound.
        panel.findViewById(R.id.toggle_ringer).performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // The same TextView is read again, so this only passes if the panel updates that label in
        // place.
        assertEquals(launcher.getString(R.string.ringer_vibrate), ringer.getText().toString());
        panel.findViewById(R.id.toggle_ringer).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(launcher.getString(R.string.ringer_silent), ringer.getText().toString());
        panel.findViewById(R.id.toggle_ringer).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Brightness: 100 is the middle step; a tap goes to the high one, then to automatic.
        panel.findViewById(R.id.toggle_brightness).performClick();
        idle();
        // From 100 the first tap stores 192; the second tap is checked through the mode setting,
        // not the level.
        assertEquals(192, Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        panel.findViewById(R.id.toggle_brightness).performClick();
        idle();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));

        // Data opens the data-usage screen; Wi-Fi the Wi-Fi settings (the app may not switch it itself).
        panel.findViewById(R.id.toggle_data).performClick();
        // getNextStartedActivity removes the earliest intent the shadow recorded, so this reads
        // the data tile's start and leaves none for the Wi-Fi check.
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        panel.findViewById(R.id.toggle_wifi).performClick();
        // The Wi-Fi start is polled up to 200 times, 10 ms apart (about two seconds), since it may
        // be recorded after the click returns; if it never comes, wifi stays null and the next
        // line fails.
        Intent wifi = null;
        for (int i = 0; i < 200 && wifi == null; i++) {
            Thread.sleep(10);
            wifi = shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals("android.settings.WIFI_SETTINGS", wifi.getAction());
        panel.release();
    }

    @Test
    public void popularAppTilesStartTheHostsCalculatorAndTorch() throws Exception {
        // One camera, id "0", whose characteristics report a flash, so the torch tile has a camera
        // to switch on.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = activity.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", back);

        PopularAppsContainer popular = new PopularAppsContainer(activity);
        popular.findViewById(R.id.popular_calculator).performClick();
        // Only the package is compared, so any activity in that package passes.
        assertEquals("com.example.calculator", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        popular.findViewById(R.id.popular_flash_light).performClick();
        // True only if the tile turned the torch on for camera "0".
        assertTrue(shadowOf(cameras).getTorchMode("0"));
    }
}
