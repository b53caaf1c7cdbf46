/*
 * Checks that a running launcher follows an app installed and then removed: each change is
 * announced by firing the shadow LauncherApps callback by hand, and the drawer, the workspace and
 * the favorites table are checked afterwards. On install, the package must be registered before
 * the callback fires so the launcher's query finds it. On removal, the package manager entry and
 * the shadow's static activity list are both cleared before the callback. Views.layOut runs after
 * each callback so the views show the update.
 */
package com.velmero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.database.Cursor;
import android.os.Process;
import android.view.ViewGroup;

import com.google.common.collect.Multimap;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;

/** The home screen and the drawer follow apps installed and removed while the launcher runs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppChangesTest {

    /**
     * Lays out the launcher first, so the drawer list holds bound rows before it is searched by
     * title.
     */
    private static boolean inDrawer(Launcher launcher, String title) {
        Views.layOut(launcher);
        ViewGroup list = launcher.getAppsView().findViewById(com.midelor.R.id.i);
        return Views.homeIcon(list, title) != null;
    }

    /**
     * Counts favorites rows with this exact title, using a bound selection argument; the cursor is
     * closed on return.
     */
    private static int rows(Context context, String title) {
        try (Cursor c = context.getContentResolver().query(FavoritesContract.CONTENT_URI, null,
                "title=?", new String[]{title}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void anAppInstalledWhileHomeRunsAppearsAndGoesWhenRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
        Launcher launcher = Views.startHome();
        // Opens the drawer through the "Apps" icon, so inDrawer has a list to search.
        Views.homeIcon(launcher, "Apps").performClick();
        assertFalse(inDrawer(launcher, "Notes"));
        ShadowLauncherApps service = shadowOf(context.getSystemService(LauncherApps.class));

        // The system installs the app and the launcher service tells of it.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        HostApps.install(context, notes, "Notes", "#FDD835");
        service.notifyPackageAdded(notes.getPackageName());
        Views.layOut(launcher);
        assertTrue(inDrawer(launcher, "Notes"));
        assertNotNull(Views.homeIcon(launcher.getWorkspace(), "Notes"));
        // Exactly one row: the new app is saved to the favorites table once.
        assertEquals(1, rows(context, "Notes"));

        // The system removes it: the package manager and the launcher service no longer list it.
        shadowOf(context.getPackageManager()).removePackage(notes.getPackageName());
        // The shadow's activities are kept in a static multimap keyed by user; removing Notes for
        // this user stops the launcher service from listing it.
        Multimap<Object, LauncherActivityInfo> listed = ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "activityList");
        listed.get(Process.myUserHandle()).removeIf(info -> notes.equals(info.getComponentName()));
        // The callback comes after both removals, so any query the launcher makes no longer finds
        // the app.
        service.notifyPackageRemoved(notes.getPackageName());
        Views.layOut(launcher);
        assertFalse(inDrawer(launcher, "Notes"));
        assertNull(Views.homeIcon(launcher.getWorkspace(), "Notes"));
        assertEquals(0, rows(context, "Notes"));
    }
}
