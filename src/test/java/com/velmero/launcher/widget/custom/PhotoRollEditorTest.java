/*
 * Opens `NortaVikEditActivity` through its static `start` with widget id 57 and -1 for the photo.
 * The activity is built from the started intent and laid out at a fixed size. The test then picks
 * theme 3 in the list with id `V2` and saves. It checks three results: the newest broadcast
 * carries that theme, `WidgetConfigStore` holds it as the string "3" for widget 57, and the editor
 * finishes.
 */
package com.velmero.launcher.widget.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import widget.WidgetConfigStore;

/** Job 3 of the widgets: the photo roll's editor (its data-bound screen) saves the picked theme for the widget. */
@RunWith(RobolectricTestRunner.class)
public class PhotoRollEditorTest {

    @Test
    public void editorBindsItsScreenAndSavesThePickedThemeForTheWidget() {
        Application app = RuntimeEnvironment.getApplication();
        // As the placed roll asks for it: its widget id, no photo tapped.
        Activity home = Robolectric.setupActivity(Activity.class);
        // `start` only queues an intent on `home`. Building the editor from that intent gives it
        // the same extras.
        NortaVikEditActivity.start(home, 57, -1);
        Intent opened = shadowOf(home).getNextStartedActivity();
        NortaVikEditActivity editor = Robolectric.buildActivity(NortaVikEditActivity.class, opened).setup().get();
        View window = editor.getWindow().getDecorView();
        // A fixed 1080×2200 layout makes the theme list bind holders, so position 3 can be
        // clicked.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 2200);

        RecyclerView themes = editor.findViewById(R.id.V2);
        themes.findViewHolderForAdapterPosition(3).itemView.performClick();
        editor.binding.saveButton.performClick();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Earlier broadcasts may exist, so the save's broadcast is taken as the last one sent.
        Intent changed = sent.get(sent.size() - 1);
        assertEquals("roll_photos_changed", changed.getAction());
        assertEquals(3, changed.getIntExtra("theme", -1));
        // The theme index is stored as a string, so the int 3 comes back as "3".
        assertEquals("3", WidgetConfigStore.colorHelper.getTheme(app, 57));
        assertTrue(editor.isFinishing());
    }
}
