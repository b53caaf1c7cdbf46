/*
 * Checks that the search screen's cards follow the card manager under Robolectric. The search
 * screen starts with recent, hot_word and news. Its manager button starts CardManager with the
 * enabled keys as the "list" extra. Rows are toggled and dragged, then the manager's result intent
 * and saved "card" preference are checked. That result is fed back to the search screen, whose
 * container must show the new order.
 */
package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import app.res.ViewIds;

import com.example.search.view.TaboolaNewsView;

@RunWith(RobolectricTestRunner.class)
public class CardManagerTest {

    /** The search screen's cards, top to bottom. */
    private static ArrayList<Object> shownCards(SearchActivity search) {
        ViewGroup content = search.findViewById(ViewIds.CONTENT_CONTAINER);
        ArrayList<Object> cards = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View card = content.getChildAt(i);
            // The checks run in order, so a card holding several of these lists takes the first
            // match's key. An unmatched card becomes "?" and fails the comparison instead of being
            // skipped.
            cards.add(card instanceof TaboolaNewsView ? "news"
                    : card.findViewById(ViewIds.recentAppsList) != null ? "recent"
                    : card.findViewById(ViewIds.hotWordsList) != null ? "hot_word"
                    : card.findViewById(ViewIds.recyclerView) != null ? "hot_site" : "?");
        }
        return cards;
    }

    @Test
    public void togglesAndReordersCardsAndTheSearchScreenFollows() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(Arrays.asList("recent", "hot_word", "news"), shownCards(search));
        search.findViewById(ViewIds.CARD_MANAGER_BUTTON).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(CardManager.class.getName(), open.getComponent().getClassName());
        assertEquals(Arrays.asList("recent", "hot_word"), open.getStringArrayListExtra("list"));

        CardManager manager = Robolectric.buildActivity(CardManager.class, open).setup().get();
        RecyclerView list = manager.findViewById(ViewIds.recyclerView);
        // Rows become child views only after measure and layout; without these calls, getChildAt
        // and findViewHolderForAdapterPosition would find nothing.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Rows: recent, hot_word, hot_site (off). Switch hot_site on and recent off, then drag
        // hot_site above hot_word.
        list.getChildAt(2).findViewById(ViewIds.toggle).performClick();
        list.getChildAt(0).findViewById(ViewIds.toggle).performClick();
        // onMove is called on the callback directly, with no touch drag: position 2 onto 1 puts
        // hot_site above hot_word.
        manager.dragCallback.onMove(list, list.findViewHolderForAdapterPosition(2),
                list.findViewHolderForAdapterPosition(1));
        manager.finish();

        Intent result = shadowOf(manager).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        assertEquals(Arrays.asList("hot_site", "hot_word"), result.getStringArrayListExtra("list"));
        assertEquals("hot_site;hot_word;", manager.getSharedPreferences("card", 0).getString("search_card_list", null));

        shadowOf(search).receiveResult(open, Activity.RESULT_OK, result);
        // Idling the main looper lets the delivered result rebuild the cards before they are read.
        // News stays last, outside the manager's list.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("hot_site", "hot_word", "news"), shownCards(search));
    }
}
