package ads2;

import static com.velmero.launcher.host.Views.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.da.config.activity.AppRecommendActivity;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherApplication;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.StandInServerRule;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.setting.pref.SettingsActivity;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import util.BuildFlags;

/**
 * The ad layer from the launcher's start: the home screen reads the ad config an earlier run
 * cached, its interstitial and app-open slots ask the SDK stand-ins and get no fill, and the
 * settings show the recommend house ad that the server stand-in's recommend config feeds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = AdFlowsTest.PlayInstall.class)
public class AdFlowsTest {

    /** The launcher as installed from the Play Store: the host names it as the installer. */
    public static class PlayInstall extends LauncherApplication {
        @Override
        public void onCreate() {
            getPackageManager().setInstallerPackageName(getPackageName(), "com.android.vending");
            super.onCreate();
        }
    }

    @Rule
    public final StandInServerRule server = new StandInServerRule();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start(new File(StandInServer.DEFAULT_ROOT));
        app = RuntimeEnvironment.getApplication();
        // What an earlier run left: its first ad check's stamp, its ad config's ads in
        // da_mix.json and settings in damixgg_pref.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("key_default_primary_version", 1)
                .putLong("key_current_version_install_time", System.currentTimeMillis() - 3600_000L).commit();
        File config = new File(app.getExternalCacheDir(), "da_cache/da_mix.json");
        BuildFlags.writeText(config, "{\"ad_priority_source\":\"admob\",\"ads_v3\":["
                + "{\"ad_place\":\"cy1\",\"ad_pid\":\"ca-app-pub-1_2\",\"ad_source\":\"admob\",\"ad_type\":\"interstitial\"},"
                + "{\"ad_place\":\"app_open\",\"ad_pid\":\"ca-app-pub-1_3\",\"ad_source\":\"admob\",\"ad_type\":\"app_open\"},"
                + "{\"ad_place\":\"cy2\",\"ad_pid\":\"1\",\"ad_source\":\"zmob\",\"ad_type\":\"interstitial\"}]}");
        app.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE).edit()
                .putInt("ad_ourapp_showout_ramdon_factor", 1).commit();
    }

    @Test
    public void homeStartAsksForTheCachedAdsAndSettingsShowTheHouseAd() throws InterruptedException {
        HostApps.install(app);
        ActivityController<Launcher> home = Views.home();
        // The interstitial and the app-open ad are asked for; the SDK stand-in fills neither.
        waitFor(() -> AdManager.getCount(app, "daily_req_ad_no_filled") >= 2);

        // The user opens the settings now and then: the first opens show the prime screen, then
        // the house ad opens the recommended app once the recommend config has come.
        Intent recommend = null;
        for (int i = 0; i < 10 && recommend == null; i++) {
            ActivityController<SettingsActivity> settings = Views.openSettings(home);
            recommend = nextStarted(settings.get(), AppRecommendActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(300);
            Views.back(settings, home);
        }
        assertNotNull("the house ad opens the recommended app", recommend);
        AppRecommendActivity screen = Robolectric.buildActivity(AppRecommendActivity.class, recommend).setup().get();
        assertEquals("Notes", ((TextView) screen.findViewById(ViewIds.title)).getText().toString());
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached");
    }
}
