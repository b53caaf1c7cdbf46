package ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.da.config.activity.AppRecommendActivity;

import norrelia.AdPrefs;
import norrelia.AppRecommendHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.flush.AppLaunchUtil;
import app.network.ServerAddress;
import server.StandInServer;
import util.BuildFlags;

/**
 * The ad layer as the app starts it: AdManager reads the cached ad config, network interstitials
 * ask the SDK stand-ins and get no fill, and the recommend house ad comes from the recommend
 * config that the server stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFlowsTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, new File(StandInServer.DEFAULT_ROOT));
        System.setProperty(ServerAddress.PROPERTY, server.base());
        app = RuntimeEnvironment.getApplication();
        File config = new File(app.getExternalCacheDir(), "da_cache/da_mix.json");
        BuildFlags.writeText(config, "{\"ad_priority_source\":\"admob\",\"ads_v3\":["
                + "{\"ad_place\":\"cy1\",\"ad_pid\":\"ca-app-pub-1_2\",\"ad_source\":\"admob\",\"ad_type\":\"interstitial\"},"
                + "{\"ad_place\":\"app_open\",\"ad_pid\":\"ca-app-pub-1_3\",\"ad_source\":\"admob\",\"ad_type\":\"app_open\"},"
                + "{\"ad_place\":\"cy2\",\"ad_pid\":\"2\",\"ad_source\":\"zmob\",\"ad_type\":\"interstitial\"}]}");
    }

    @After
    public void tearDown() {
        AdManager.testMode = false;
        server.stop();
        System.clearProperty(ServerAddress.PROPERTY);
    }

    @Test
    public void startReadsCachedConfigAndInterstitialGetsNoFill() {
        // LauncherApplication started the manager; it reads the ad config cached in da_mix.json;
        // its interstitial and app-open slots ask the SDK stand-in, which fills neither.
        assertTrue(AdManager.isInitialized());
        waitFor(() -> AdPrefs.getCachedJson(app) != null && !AdPrefs.getCachedJson(app).isEmpty());
        AdManager manager = AdManager.getInstance(app);
        assertFalse(manager instanceof DefaultViewFactory);
        // Ads load only for a Play install, or in the manager's test mode.
        AdManager.testMode = true;
        manager.refreshAds(app);
        // The daily counters are kept through the application the manager started with.
        waitFor(() -> AdManager.getCount(AdManager.application, "daily_req_ad_no_filled") >= 2);
        AdManager.bypassReqCheck = true;
        try {
            // No network ad filled and the house ad has no recommendations yet: the premium
            // dialog's interstitial finds nothing to show and the screen carries on.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            assertFalse(AppLaunchUtil.showPremiumDialog(activity, "setting", new FrameLayout(activity)));
        } finally {
            AdManager.bypassReqCheck = false;
        }
    }

    @Test
    public void recommendConfigFeedsHouseAd() {
        // The manager started by the app asks for the recommend config this way 5 s after it starts.
        AppRecommendHelper.refreshRecommend(app);
        waitFor(() -> AppRecommendHelper.getRecommendList(app).size() == 3);
        waitFor(() -> AppRecommendHelper.getRecents(app).size() == 2);
        assertTrue(AppRecommendHelper.getLogoFile(app, "com.example.notes").isFile());

        AppRecommendAd houseAd = new AppRecommendAd();
        houseAd.maxCount = 1;
        houseAd.updateAd(app);
        assertTrue(houseAd.checkAd());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AppRecommendAd.showRecommend(host, new FrameLayout(host), houseAd, null));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AppRecommendActivity.class.getName(), started.getComponent().getClassName());

        AppRecommendActivity screen = Robolectric.buildActivity(AppRecommendActivity.class, started).setup().get();
        TextView title = screen.findViewById(ViewIds.title);
        assertNotNull(title);
        assertEquals("Notes", title.getText().toString());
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
