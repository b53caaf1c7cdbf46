/*
 * Checks that the search button opens a view intent only for a non-empty query. It walks every
 * engine radio button in turn, selected through the engine icon's group. Each built URL must be
 * the engine's page prefix followed by the encoded query.
 */
package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SearchEngineTest {

    @Test
    public void queryOpensTheChosenEnginesPageAndAnEmptyQueryNothing() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = activity.findViewById(ViewIds.SEARCH_INPUT);
        View go = activity.findViewById(ViewIds.SEARCH_PIC_BUTTON);

        // With the field still empty, the click must start nothing.
        go.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        int[] engines = {ViewIds.RADIO_GOOGLE, ViewIds.RADIO_BING, ViewIds.RADIO_YAHOO,
                ViewIds.RADIO_YANDEX, ViewIds.RADIO_DUCKDUCKGO, ViewIds.RADIO_BAIDU};
        // pages[i] is the prefix expected for engines[i], so the two arrays must stay in the same
        // order.
        String[] pages = {"https://www.google.com/search?q=", "https://bing.com/search?q=",
                "https://search.yahoo.com/search?p=", "https://yandex.com/search/?text=",
                "https://i.duckduckgo.com/?q=", "https://www.baidu.com/s?wd="};
        for (int i = 0; i < engines.length; i++) {
            // The group is reopened each round and must be visible again before every choice.
            activity.findViewById(ViewIds.ENGINE_ICON).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(ViewIds.ENGINE_GROUP).getVisibility());
            activity.findViewById(engines[i]).performClick();
            input.setText("red fox");
            go.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // For example "red fox" becomes "red%20fox" after each prefix: the space is
            // percent-encoded.
            assertEquals(pages[i] + "red%20fox", intent.getDataString());
        }
    }
}
