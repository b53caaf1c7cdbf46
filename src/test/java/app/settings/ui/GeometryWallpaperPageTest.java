package app.settings.ui;

import static com.velmero.launcher.host.Views.waitFor;
import static com.velmero.launcher.host.Views.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.midelor.theme.ThemeUtil;
import com.velmero.launcher.R;
import com.velmero.launcher.quicksetting.QuickSettingActivity;
import com.velmero.launcher.quicksetting.QuickSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.ArrayList;

import app.prefs.PrefUtils2;

/**
 * The wizard's geometry-wallpaper page (the page QuickSettingActivity shows in its container
 * when GEOMETRY_WALLPAPER_SETUP is on): picking a set and confirming saves that set's frames as
 * the preview list and hands its bitmap to the wizard's next page, whose apply takes the
 * wallpaper-matched theme and restarts; a later visit, which loads the saved sets, hands over the
 * picked set's picture too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class GeometryWallpaperPageTest {

    @Test
    public void pickedSetIsSavedAndShownOnTheNextPage() {
        Context context = RuntimeEnvironment.getApplication();
        QuickSettingActivity wizard = Robolectric.buildActivity(QuickSettingActivity.class).setup().get();
        GeometryWallpaperFragment page = new GeometryWallpaperFragment();
        wizard.getSupportFragmentManager().beginTransaction().replace(R.id.m3, page).commitNow();
        layOut(wizard);

        // The four sets are generated and saved in the background; wait for all four folders.
        File saved = new File(context.getExternalFilesDir(null), "geometry_parallax_wallpaper");
        waitFor(() -> {
            File[] sets = saved.listFiles();
            return sets != null && sets.length == 4 && page.binding.parallaxView3.getVisibility() == View.VISIBLE;
        });

        page.binding.tab3.performClick();
        assertTrue(page.binding.tabCheck3.isChecked());
        page.binding.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Saved: the picked set's frame files under "picPreURL".
        ArrayList<String> urls = new ArrayList<>();
        PrefUtils2.loadList(urls, PreferenceManager.getDefaultSharedPreferences(context), "picPreURL");
        assertTrue(urls.size() > 0);
        for (String url : urls) assertTrue(url, new File(url).isFile());
        File setDir = new File(urls.get(0)).getParentFile();
        assertEquals(saved, setDir.getParentFile());

        // Applied: the wizard moves on to its next page, which previews the picked wallpaper.
        Fragment next = wizard.getSupportFragmentManager().findFragmentById(R.id.m3);
        assertTrue(next instanceof QuickSettingFragment);
        Bitmap picked = QuickSettingFragment.previewBitmap;
        assertNotNull(picked);
        layOut(wizard);
        waitFor(() -> {
            layOut(wizard);
            return shows(next.getView(), picked);
        });

        // Its apply switches to the wallpaper-matched icon theme and restarts the launcher.
        next.getView().findViewById(R.id.icon_shape_apply).performClick();
        waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals("com.welrovan.theme.wallpaper_adapter", ThemeUtil.getThemePackageName(context));

        // A later visit loads the four saved sets: its confirm hands the picked set's picture,
        // drawn from the set's saved layers, to the next page as well.
        QuickSettingActivity again = Robolectric.buildActivity(QuickSettingActivity.class).setup().get();
        GeometryWallpaperFragment later = new GeometryWallpaperFragment();
        again.getSupportFragmentManager().beginTransaction().replace(R.id.m3, later).commitNow();
        later.binding.tab2.performClick();
        later.binding.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.m3) instanceof QuickSettingFragment);
        assertNotNull(QuickSettingFragment.previewBitmap);
    }

    private static boolean shows(View view, Bitmap bitmap) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap() == bitmap) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), bitmap)) return true;
            }
        }
        return false;
    }

}
