package com.velmero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.View;

import com.velmero.launcher.host.HostApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Job 1 of the widgets: a widget picked from the list is placed on the home screen and is there after a restart. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeWidgetTest {

    private static ActivityController<Launcher> start() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        Launcher launcher = controller.get();
        DisplayMetrics metrics = launcher.getResources().getDisplayMetrics();
        View window = launcher.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        return controller;
    }

    @Test
    public void pickedAppWidgetIsPlacedAndStaysAfterRestart() {
        Context context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.notes", "com.example.notes.NotesWidget");
        provider.label = "Notes";
        float density = context.getResources().getDisplayMetrics().density;
        provider.minWidth = (int) (180 * density);  // 3 cells
        provider.minHeight = (int) (110 * density); // 2 cells
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = "com.example.notes";
        provider.providerInfo.name = "com.example.notes.NotesWidget";
        shadowOf(manager).addInstalledProvider(provider);
        shadowOf(manager).setAllowedToBindAppWidgets(true);

        ActivityController<Launcher> controller = start();
        Launcher launcher = controller.get();
        LauncherAppWidgetProviderInfo picked = null;
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (info.provider.equals(provider.provider)) {
                picked = new LauncherAppWidgetProviderInfo(launcher, info);
            }
        }
        assertNotNull(picked);
        assertEquals(3, picked.spanX);
        assertEquals(2, picked.spanY);

        LauncherAppWidgetInfo placed = launcher.addAppWidget(picked);
        assertNotNull(placed);
        assertEquals(provider.provider, manager.getAppWidgetInfo(placed.appWidgetId).provider);
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(launcher.getWorkspace().getCurrentPage());
        View view = page.getChildAt(placed.cellX, placed.cellY);
        assertTrue(view instanceof PageContainer);
        assertEquals(placed, view.getTag());

        controller.pause().stop().destroy();
        Launcher again = start().get();
        View restored = null;
        for (int i = 0; i < again.getWorkspace().getPageCount(); i++) {
            View v = ((CellLayout) again.getWorkspace().getPageAt(i)).getChildAt(placed.cellX, placed.cellY);
            if (v != null && v.getTag() instanceof LauncherAppWidgetInfo) {
                restored = v;
            }
        }
        assertNotNull(restored);
        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) restored.getTag();
        assertEquals(placed.appWidgetId, info.appWidgetId);
        assertEquals(provider.provider, info.providerName);
        assertEquals(3, info.spanX);
        assertEquals(2, info.spanY);
    }
}
