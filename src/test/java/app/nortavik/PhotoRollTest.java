/*
 * Writes three 300×400 PNGs to the app's files folder, enables "selected_enable" and empties the
 * static bitmap cache. It builds a NortaVikPreview on a plain activity, sets index 3 and waits up
 * to 5 s for the roll's adapter to hold the three photos. After checking a bitmap is shown, it
 * lays out the roll and taps the second photo. The newest broadcast must carry
 * "Roll_Photo_Display_Action" and click_position 1.
 */
package app.nortavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoRollTest {

    /**
     * PNG is lossless, so the quality argument of 100 has no effect; the absolute path is what the
     * preview is given.
     */
    private String photo(Application app, String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void rollShowsThePickedPhotosAndItsThemeAndATapAsksForTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the preference is stored before the preview reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("selected_enable", true).commit();
        // The cache is static, so clearing it stops bitmaps from an earlier test in the same
        // process being reused.
        BitmapUtils.cachedBitmaps.clear();
        List<String> picked = new ArrayList<>();
        picked.add(photo(app, "a.png"));
        picked.add(photo(app, "b.png"));
        picked.add(photo(app, "c.png"));

        Activity home = Robolectric.setupActivity(Activity.class);
        NortaVikPreview preview = new NortaVikPreview(home, 4, new ArrayList<>(), picked);
        home.setContentView(preview);
        preview.setCurrentIndex(3, null);
        RecyclerView roll = preview.getNortaVikView().recyclerView;
        // A wall-clock deadline, with a main-looper drain every 50 ms, lets the background photo
        // loading post its results.
        long until = System.currentTimeMillis() + 5000;
        while (roll.getAdapter().getItemCount() != 3 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, roll.getAdapter().getItemCount());
        assertNotNull(((BitmapDrawable) ((ImageView) preview.findViewById(R.id.w)).getDrawable()).getBitmap());

        // Without a measure and layout the RecyclerView creates no child views, and getChildAt(1)
        // would be null.
        roll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        roll.layout(0, 0, 1080, 600);
        roll.getChildAt(1).findViewById(R.id.nortavik_photo).performClick();
        // The last broadcast the app sent is the one the tap produced.
        Intent asked = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("Roll_Photo_Display_Action", asked.getAction());
        // A default of -1 keeps a missing extra apart from position 0.
        assertEquals(1, asked.getIntExtra("click_position", -1));
    }
}
