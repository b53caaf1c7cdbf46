package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SearchEngineTest {

    @Test
    public void queryOpensTheChosenEnginesPage() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        RadioGroup engines = activity.findViewById(ViewIds.ENGINE_RADIO_GROUP);
        EditText input = activity.findViewById(ViewIds.SEARCH_INPUT);

        input.setText("");
        activity.findViewById(ViewIds.SEARCH_PIC_BUTTON).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        input.setText("red fox");
        engines.check(ViewIds.RADIO_DUCKDUCKGO);
        activity.findViewById(ViewIds.SEARCH_PIC_BUTTON).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://i.duckduckgo.com/?q=red%20fox", intent.getDataString());
    }
}
