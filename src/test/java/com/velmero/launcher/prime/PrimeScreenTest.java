/*
 * Tests the prime screen opened from its home shortcut, with PlayStoreStandIn deciding what
 * billing reports. The first test leaves billing unpaid and sees the screen's fallback prices, the
 * billing-unavailable toast and the gates still locked. The second test marks a product as owned
 * before opening, and the gates then open. The third test counts FeatureGate.shouldShowPrime calls
 * for one key.
 */
package com.velmero.launcher.prime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStoreStandIn;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.flush.AppLaunchUtil;
import app.purchase.FeatureGate;
import app.purchase.PurchaseStore;

/**
 * The prime screen (from its home shortcut): billing answers unpaid, the screen keeps the
 * code's own prices and every gate stays locked; a purchase the test sets opens them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrimeScreenTest {

    @After
    public void tearDown() {
        // Ownership set through own would otherwise carry into the next test, which expects
        // billing to answer unpaid.
        PlayStoreStandIn.clear();
    }

    /** The prime screen as the user opens it: the Prime shortcut of the home screen. */
    private PrimeActivityShow openFromHome() {
        // Installs the host apps the home screen needs before it starts, so that the Prime
        // shortcut is present.
        HostApps.install(RuntimeEnvironment.getApplication());
        ActivityController<Launcher> home = Views.home();
        Views.tapHomeIcon(home.get(), "Prime");
        PrimeActivityShow prime = Views.open(home, PrimeActivityShow.class).get();
        // Runs the work the screen posted while starting, such as the billing answer, before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return prime;
    }

    @Test
    public void unpaidKeepsFallbackPricesAndGatesLocked() {
        PrimeActivityShow prime = openFromHome();
        // The theme and wallpaper stores open it by action.
        Intent byAction = new Intent("PrimeActivity").setPackage(prime.getPackageName());
        assertEquals(PrimeActivityShow.class.getName(),
                prime.getPackageManager().resolveActivity(byAction, 0).activityInfo.name);
        // With billing unpaid and giving no prices, the lines show the code's own prices formatted
        // into their strings.
        assertEquals(prime.getString(R.string.F2, "US$19.99"), ((TextView) prime.findViewById(R.id.G1)).getText().toString());
        assertEquals(prime.getString(R.string.H2, "US$11.99"), ((TextView) prime.findViewById(R.id.p6)).getText().toString());

        // The buy button; the idle lets the toast posted for unavailable billing appear before it
        // is read.
        prime.findViewById(R.id.n6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The billing is not available for now in your phone", ShadowToast.getTextOfLatestToast());
        assertFalse(AppLaunchUtil.isPremiumUser(prime));
        assertTrue(FeatureGate.isLocked(prime, true));
    }

    @Test
    public void purchaseSetByTestOpensGates() {
        // Set before opening, so the screen's purchase check finds this product owned.
        PlayStoreStandIn.own(BillingClient.ProductType.INAPP, "p9_launcher_prime_key_remove_ad");
        PrimeActivityShow prime = openFromHome();
        assertTrue(PurchaseStore.isPurchased(prime));
        assertEquals(prime.getString(R.string.G2), ShadowToast.getTextOfLatestToast());
        assertFalse(FeatureGate.isLocked(prime, true));
        assertFalse(FeatureGate.shouldShowPrime(prime, "pref_setting_show_prime_times"));
    }

    @Test
    public void settingsShowPrimeByThemselvesThreeTimes() {
        // A bare activity is enough: the count depends only on the context and the key, and it
        // answers true for the first three calls and false from the fourth.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            assertTrue(FeatureGate.shouldShowPrime(settings, "pref_setting_show_prime_times"));
        }
        assertFalse(FeatureGate.shouldShowPrime(settings, "pref_setting_show_prime_times"));
    }
}
