package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.midelor.ShortcutInfo;
import com.midelor.compat.ComponentKey;
import com.midelor.compat.LauncherActivityInfoCompat;
import com.midelor.compat.LauncherAppsCompat;
import com.midelor.prefs.PrefHelper;
import com.midelor.sort.DrawerSortByFavoriteManager;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.welrovan.select.activities.ChoseAppsActivity;
import com.welrovan.sidebar.widget.FavoriteAppContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.device.AppLaunchHelper;

/** The sidebar's favourite apps card in the home screen activity: an app added through the picker, then launched. */
@RunWith(RobolectricTestRunner.class)
// The launcher's icon cache reads icons through an ALPHA_8 bitmap, which needs native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LauncherAppsStarts.class)
public class FavoriteAppsCardTest {

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView layOut(FavoriteAppContainerView card) {
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        card.layout(0, 0, 1080, card.getMeasuredHeight());
        return card.findViewById(R.id.favorite_app_list);
    }

    @Test
    public void appPickedInTheChooserIsShownAndStartsOnATap() throws Exception {
        // Process-wide singletons: each test's application needs its own.
        ReflectionHelpers.setStaticField(PrefHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DrawerSortByFavoriteManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LauncherAppsCompat.class, "instance", null);
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        waitFor(() -> ShortcutInfo.allShortcuts.size() >= HostApps.APPS.length);

        // The card as the sidebar builds it: no favourites yet, every cell opens the picker.
        FavoriteAppContainerView card = new FavoriteAppContainerView(launcher, true);
        launcher.addContentView(card, new FrameLayout.LayoutParams(1080, FrameLayout.LayoutParams.WRAP_CONTENT));
        RecyclerView cells = layOut(card);
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(3002, picker.requestCode);
        assertEquals(ChoseAppsActivity.class.getName(), picker.intent.getComponent().getClassName());

        // The picker lists the host's apps; Camera is ticked and confirmed.
        ActivityController<ChoseAppsActivity> chooser = Robolectric.buildActivity(ChoseAppsActivity.class, picker.intent).setup().visible();
        RecyclerView apps = chooser.get().findViewById(R.id.select_apps_list);
        apps.findViewHolderForAdapterPosition(1).itemView.performClick();
        chooser.get().findViewById(R.id.select_apps_confirm).performClick();
        Intent result = shadowOf(chooser.get()).getResultIntent();
        ArrayList<ComponentKey> chosen = result.getParcelableArrayListExtra("intent_key_apps");
        assertEquals(HostApps.component(1), chosen.get(0).componentName);

        // Saved as the sidebar's favourites (as the sidebar host's onActivityResult(3002) does:
        // slidingmenu.BaseActivity is not the home screen's base yet), it fills the first cell; a
        // tap starts it.
        AppLaunchHelper.saveFavoriteApps(launcher, chosen);
        card.onResume();
        // The saved favourites come first, before the most used apps.
        waitFor(() -> {
            List<LauncherActivityInfoCompat> shown = ReflectionHelpers.getField(cells.getAdapter(), "apps");
            return !shown.isEmpty() && shown.get(0).getComponentName().equals(HostApps.component(1));
        });
        layOut(card).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(HostApps.component(1), LauncherAppsStarts.lastStarted);
    }
}
