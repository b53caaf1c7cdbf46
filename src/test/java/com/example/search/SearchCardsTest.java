/*
 * Checks the hot words and hot sites cards, whose items come from a server the rule starts before
 * each test. The first test turns both cards on through the "card" preference before building the
 * search screen. The second turns hot sites on through the card manager's result instead. filled
 * runs the main looper while the fetches answer on other threads, then lays the window out so rows
 * can be read and clicked.
 */
package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.velmero.launcher.Launcher;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.StandInServerRule;
import com.velmero.launcher.host.Views;

import app.res.ViewIds;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchCardsTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * The server must be running before any activity is built, as the cards fetch during setup.
     */
    @Before
    public void startServer() throws Exception {
        server.start(new File(StandInServer.DEFAULT_ROOT));
    }

    /** Runs the main looper until the list shows items (the fetches answer on other threads). */
    private static RecyclerView filled(SearchActivity activity, int listId) throws InterruptedException {
        // At most 100 rounds, each idling the looper for 100 ms and sleeping 50 ms for real, about
        // 15 seconds. A list with no adapter or no items keeps the loop going.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            RecyclerView list = activity.findViewById(listId);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                View root = activity.getWindow().getDecorView();
                // AT_MOST lets the decor view take the height its content needs, up to 4000. That
                // measured height is then used for layout, so both cards' rows can attach.
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, 1080, root.getMeasuredHeight());
                return list;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing loaded");
    }

    @Test
    public void hotWordsAndSitesLoadFromTheServerAndOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the two-card list is stored before the activity is set
        // up and reads it.
        context.getSharedPreferences("card", Context.MODE_PRIVATE).edit()
                .putString("search_card_list", "hot_word;hot_site").commit();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        RecyclerView words = filled(activity, ViewIds.hotWordsList);
        assertEquals(6, words.getAdapter().getItemCount());
        TextView first = words.getChildAt(0).findViewById(ViewIds.item_text);
        assertEquals("Northern lights", first.getText().toString());
        words.getChildAt(0).performClick();
        Intent word = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, word.getAction());
        // Here the query is form-encoded with + for the space, unlike the engine pages in
        // SearchEngineTest, which use %20.
        assertEquals("http://www.google.com/search?q=Northern+lights", word.getDataString());
        // Refresh shows the next six, starting from the last one shown.
        activity.findViewById(ViewIds.REFRESH_BUTTON).performClick();
        words = filled(activity, ViewIds.hotWordsList);
        assertEquals("Space station", ((TextView) words.getChildAt(0).findViewById(ViewIds.item_text)).getText().toString());

        RecyclerView sites = filled(activity, ViewIds.recyclerView);
        assertEquals(5, sites.getAdapter().getItemCount());
        assertEquals("CNN", ((TextView) sites.getChildAt(1).findViewById(ViewIds.news_source_name)).getText().toString());
        sites.getChildAt(1).performClick();
        assertEquals("https://edition.cnn.com", shadowOf(activity).getNextStartedActivity().getDataString());
        // The site list is expected to have been written to TopSites.txt in the app's files
        // directory after the fetch.
        assertTrue(new File(activity.getFilesDir(), "TopSites.txt").exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hotSitesSwitchedOnInTheCardManagerShowTheirSitesAtOnce() throws Exception {
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        launcher.getSearchContainer().performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                Views.nextStarted(launcher, SearchActivity.class)).setup().get();
        // Waiting for the hot words first lets the initial fetches settle before the manager is
        // opened.
        filled(search, ViewIds.hotWordsList);
        search.findViewById(ViewIds.CARD_MANAGER_BUTTON).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        CardManager manager = Robolectric.buildActivity(CardManager.class, open).setup().get();
        RecyclerView rows = manager.findViewById(ViewIds.recyclerView);
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        // Rows: recent, hot_word, hot_site (off): Hot sites switched on.
        rows.getChildAt(2).findViewById(ViewIds.toggle).performClick();
        manager.finish();
        // The manager's own result code and intent are passed back unchanged, so the search screen
        // sees exactly what the manager set.
        shadowOf(search).receiveResult(open, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());

        // Nothing here sets the preference, so the sites card can appear only through the
        // manager's result. It must show the same five entries as in the first test.
        RecyclerView sites = filled(search, ViewIds.recyclerView);
        assertEquals(5, sites.getAdapter().getItemCount());
        assertEquals("CNN", ((TextView) sites.getChildAt(1).findViewById(ViewIds.news_source_name)).getText().toString());
    }
}
