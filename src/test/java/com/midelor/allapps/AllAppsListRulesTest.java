/*
 * Checks the drawer's list logic without starting the launcher: the match order of
 * DefaultAppSearchAlgorithm, and the sort, merged grid and fast-scroll section names of
 * AlphabeticalAppsList. Apps are bare AppInfo objects that hold a title and a component built from
 * the title. titles() maps the keys a search returns back to titles in the order the keys come.
 */
package com.midelor.allapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;

import com.midelor.AppInfo;
import com.midelor.compat.ComponentKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The drawer's list rules: search matching and order, and the sections the list is built of. */
@RunWith(RobolectricTestRunner.class)
public class AllAppsListRulesTest {

    private static AppInfo app(String title) {
        AppInfo info = new AppInfo();
        info.title = title;
        // The package comes from the title's hashCode, so the titles used here give distinct
        // component keys that titles() can match back.
        info.componentName = new ComponentName("pkg." + title.hashCode(), "Main");
        return info;
    }

    /**
     * Walks the keys in order, so the result keeps the search's ranking. A key that matches no app
     * adds nothing.
     */
    private static List<String> titles(List<AppInfo> apps, List<ComponentKey> keys) {
        List<String> out = new ArrayList<>();
        for (ComponentKey key : keys) {
            for (AppInfo info : apps) {
                if (info.toComponentKey().equals(key)) {
                    out.add(info.title.toString());
                }
            }
        }
        return out;
    }

    @Test
    public void searchTakesEveryWordStartFirstThenPlainSubstrings() {
        List<AppInfo> apps = Arrays.asList(app("Music"), app("Records"), app("Sound Recorder"),
                app("Calculator"), app("2048 Puzzle"));
        DefaultAppSearchAlgorithm search = new DefaultAppSearchAlgorithm(apps);

        // Every query word must start a word of the title; case does not count.
        assertEquals(Arrays.asList("Records", "Sound Recorder"), titles(apps, search.findMatches("REC")));
        // Both words must begin words of the title: only Sound Recorder has one word starting "so"
        // and another starting "rec".
        assertEquals(Arrays.asList("Sound Recorder"), titles(apps, search.findMatches("so rec")));
        // A part inside a word comes only after the word-start matches.
        assertEquals(Arrays.asList("Sound Recorder", "Music", "Records"), titles(apps, search.findMatches("s")));
        // "48" is inside the word 2048, so this is a plain substring match.
        assertEquals(Arrays.asList("2048 Puzzle"), titles(apps, search.findMatches("48")));
        assertTrue(search.findMatches("xyz").isEmpty());
    }

    @Test
    public void listPutsDigitsAndSignsFirstAndMergesSectionsIntoOneGrid() {
        Context context = RuntimeEnvironment.getApplication();
        AlphabeticalAppsList list = new AlphabeticalAppsList(context);
        // Sections are turned on before the apps are put in, so the list builds them from the
        // start.
        list.setSectionsEnabled(true);
        list.putApps(new ArrayList<>(Arrays.asList(app("banana"), app("Apple"), app("#tag"),
                app("2048"), app("apricot"))));
        List<String> order = new ArrayList<>();
        for (AppInfo info : list.getAllApps()) {
            order.add(info.title.toString());
        }
        // The sign comes first, then the digit, then the letters.
        assertEquals(Arrays.asList("#tag", "2048", "Apple", "apricot", "banana"), order);

        list.setGridParams(4, 4, new FullMergeAlgorithm());
        int headers = 0;
        for (AlphabeticalAppsList.AdapterItem item : list.getAdapterItems()) {
            // Counts items of view type 0. The assertion expects a single such item for the whole
            // merged grid.
            headers += item.viewType == 0 ? 1 : 0;
        }
        // "#", "A" and "B" run on as one grid: one header, five app cells in two rows.
        assertEquals(1, headers);
        // Both grid values are 4, so a row holds four cells: five cells fill one row and start a
        // second.
        assertEquals(2, list.getRowCount());
        // The fast-scroll sections keep one name per group even though the grid merges them.
        assertEquals(Arrays.asList("#", "A", "B"), sectionNames(list));
    }

    private static List<String> sectionNames(AlphabeticalAppsList list) {
        List<String> names = new ArrayList<>();
        for (AlphabeticalAppsList.FastScrollSectionInfo info : list.getFastScrollSections()) {
            names.add(info.sectionName);
        }
        return names;
    }
}
