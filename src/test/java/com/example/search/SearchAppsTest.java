/*
 * Checks the search screen's apps against the host launcher's installed apps. Apps started from
 * the launcher's dock and first page fill a process-wide launch history, which the recent apps
 * list reads newest first. Typed queries fill the results list, including matches by pinyin for
 * Chinese labels. Tapping an entry must start that app's component. A third test checks that the
 * notification bar checkbox keeps its tick across two separate search screens. layOut, suggestions
 * and itemLabelled read only laid-out child views, so each read is preceded by a fixed-size
 * layout.
 */
package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midelor.sort.DrawerSortByFavoriteManager;
import com.velmero.launcher.CellLayout;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.ShortcutAndWidgetContainer;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.res.ViewIds;

/** The search screen's apps: recent ones from the launch history, and those a query finds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SearchAppsTest {

    @Before
    public void freshLaunchHistory() {
        // A process-wide singleton; each test's application starts with an empty history.
        ReflectionHelpers.setStaticField(DrawerSortByFavoriteManager.class, "sInstance", null);
    }

    private static void layOut(SearchActivity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force a 1080 by 1920 window, so the RecyclerViews attach item views, which
        // the helpers read by child index.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The labels of the apps the query found. */
    private static ArrayList<String> suggestions(SearchActivity activity) {
        layOut(activity);
        RecyclerView list = activity.findViewById(ViewIds.RESULTS_LIST);
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached children are read, so a result lying beyond the laid-out window is not
            // counted.
            labels.add(((TextView) list.getChildAt(i).findViewById(ViewIds.item_text)).getText().toString());
        }
        return labels;
    }

    private static View itemLabelled(RecyclerView list, int labelId, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label.equals(((TextView) list.getChildAt(i).findViewById(labelId)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Failing with the label's name is clearer than returning null and hitting a
        // NullPointerException at the click.
        throw new AssertionError(label + " not shown");
    }

    @Test
    public void recentAndFoundAppsAreTheHostsAppsAndStartThem() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // Start Camera, then Music, from the home screen (dock and first page): the launch
        // history keeps both, newest first.
        DrawerSortByFavoriteManager history = DrawerSortByFavoriteManager.getInstance(context);
        // The order matters: Music is started second, so the recent list below must show it first.
        String[] started = {"Camera", "Music"};
        ShortcutAndWidgetContainer[] home = {launcher.getHotseatLayout().getShortcutsAndWidgets(),
                ((CellLayout) launcher.getWorkspace().getPageAt(0)).getShortcutsAndWidgets()};
        for (int n = 0; n < started.length; n++) {
            for (ShortcutAndWidgetContainer icons : home) {
                for (int i = 0; i < icons.getChildCount(); i++) {
                    // Every icon with a matching label in either container is clicked, so a label
                    // present in both would be started twice.
                    if (started[n].equals(((TextView) icons.getChildAt(i)).getText().toString())) {
                        icons.getChildAt(i).performClick();
                    }
                }
            }
            // The history is written off the main thread, so this polls up to 100 times at 20 ms,
            // about two seconds, until it holds n + 1 entries. The looper is then idled a second
            // before the next app.
            for (int i = 0; i < 100 && history.getInstalledFavorites(0).size() <= n; i++) {
                Thread.sleep(20);
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Without clearing, getNextStartedActivity would return the apps just started instead of
        // the search screen's intent.
        shadowOf(launcher).clearNextStartedActivities();

        launcher.getSearchContainer().performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        layOut(search);
        RecyclerView recent = search.findViewById(ViewIds.recentAppsList);
        assertEquals(2, recent.getAdapter().getItemCount());
        assertEquals("Music", ((TextView) recent.getChildAt(0).findViewById(ViewIds.recent_app_label)).getText().toString());
        itemLabelled(recent, ViewIds.recent_app_label, "Camera").performClick();
        assertEquals(HostApps.component(1), shadowOf(search).getNextStartedActivity().getComponent());

        ((EditText) search.findViewById(ViewIds.SEARCH_INPUT)).setText("cal");
        assertEquals(Arrays.asList("Calculator"), suggestions(search));
        RecyclerView found = search.findViewById(ViewIds.RESULTS_LIST);
        // The launch is triggered from the pinned_app_icon view inside the row, not from the row
        // itself.
        itemLabelled(found, ViewIds.item_text, "Calculator").findViewById(ViewIds.pinned_app_icon).performClick();
        assertEquals(HostApps.component(0), shadowOf(search).getNextStartedActivity().getComponent());
    }

    @Test
    public void chineseLabelsMatchTheirPinyinAndInitials() {
        Context context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
        // A second app with a Chinese label is added next to the host's apps, so each query must
        // single it out.
        HostApps.install(context, new ComponentName("com.example.chat", "com.example.chat.Main"), "微信", "#FF07C160");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = activity.findViewById(ViewIds.SEARCH_INPUT);

        // The three queries, as the test's name says, are the label's initials, a leading run of
        // its full pinyin, and the second syllable alone. Only the first query idles the looper
        // before reading.
        input.setText("wx");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("微信"), suggestions(activity));
        input.setText("weix");
        assertEquals(Arrays.asList("微信"), suggestions(activity));
        input.setText("xin");
        assertEquals(Arrays.asList("微信"), suggestions(activity));
    }

    /** The notification search bar option, ticked in the engine selector, is still ticked the next time. */
    @Test
    public void theNotificationBarOptionStaysTickedOnTheNextVisit() {
        ActivityController<Launcher> home = Views.home();
        home.get().getSearchContainer().performClick();
        ActivityController<SearchActivity> first = Views.open(home, SearchActivity.class);
        first.get().findViewById(ViewIds.ENGINE_ICON).performClick();
        android.widget.CheckBox option = first.get().findViewById(ViewIds.NOTIFY_CHECKBOX);
        option.performClick();
        assertEquals(true, option.isChecked());
        // Going back ends the first search screen, so the second visit builds a new
        // SearchActivity. That instance can show the tick only if it was kept outside the first
        // one.
        Views.back(first, home);

        home.get().getSearchContainer().performClick();
        SearchActivity next = Views.open(home, SearchActivity.class).get();
        assertEquals(true, ((android.widget.CheckBox) next.findViewById(ViewIds.NOTIFY_CHECKBOX)).isChecked());
    }
}
