/*
 * Robolectric tests for ToolboxActivity. The first opens the toolbox from its home-screen icon and
 * checks both tool grids by count and title. A tap on "Hide apps" must finish the activity with
 * RESULT_OK and its uri. The second builds the toolbox directly, fills the shared companion list
 * of theme items and sends the change broadcast. It then lays the resulting section out by hand,
 * taps its first cell and checks the returned theme name. Destroying the activity must leave that
 * shared list empty.
 */
package com.welrovan.toolboxlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;
import com.welrovan.toolboxlib.views.ToolboxThemeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The toolbox (from its home shortcut): its two grids of tools; a tapped tool goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolboxTest {

    /**
     * Returns the title of the view holder at that position; the holder must already be laid out,
     * or findViewHolderForAdapterPosition returns null and this throws.
     */
    private static String titleAt(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.toolbox_item_title)).getText().toString();
    }

    @Test
    public void gridsListTheToolsAndATapHandsBackItsUri() {
        HostApps.install(RuntimeEnvironment.getApplication());
        ActivityController<Launcher> home = Views.home();
        Views.tapHomeIcon(home.get(), "Toolbox");
        // visible() attaches the window so both lists lay out and create view holders for titleAt.
        ToolboxActivity activity = Views.open(home, ToolboxActivity.class).visible().get();
        RecyclerView tools = activity.findViewById(R.id.toolbox_item_list);
        RecyclerView settings = activity.findViewById(R.id.toolbox_setting_list);
        // The 6 tools and 3 settings are the fixed entries of the two grids; position 4 of the
        // tools is "Hide apps".
        assertEquals(6, tools.getAdapter().getItemCount());
        assertEquals(3, settings.getAdapter().getItemCount());
        assertEquals("Apps manager", titleAt(tools, 0));
        assertEquals("Hide apps", titleAt(tools, 4));
        assertEquals("Eye protection", titleAt(settings, 0));

        // "Hide apps" is handed back as its uri and the toolbox closes.
        tools.findViewHolderForAdapterPosition(4).itemView.performClick();
        // A single tap both sets the result and finishes the toolbox.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("hide_app", shadowOf(activity).getResultIntent().getStringExtra("toolbox_uri"));
    }

    @Test
    public void themesSentLaterShowAsASectionAndATapHandsBackTheTheme() {
        // Built without the launcher; the theme container starts empty because no items are in the
        // shared list yet.
        ActivityController<ToolboxActivity> controller = Robolectric.buildActivity(ToolboxActivity.class).setup().visible();
        ToolboxActivity activity = controller.get();
        LinearLayout sections = activity.findViewById(R.id.toolbox_theme_container);
        assertEquals(0, sections.getChildCount());

        // The items are added after the activity exists, so the section appears only because of
        // the broadcast below.
        ToolboxActivity.Companion.getThemeItems().add(new ToolboxThemeView.ThemeItem("Ocean", ""));
        ToolboxActivity.Companion.getThemeItems().add(new ToolboxThemeView.ThemeItem("More", ""));
        // setPackage limits the broadcast to this app's receivers.
        activity.sendBroadcast(new Intent("theme_wallpaper_items_change").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Both items end up in a single section, not one section per item.
        assertEquals(1, sections.getChildCount());

        ToolboxThemeView themes = (ToolboxThemeView) sections.getChildAt(0);
        // The section was never laid out by the window, so it is measured at 1080 px wide with
        // free height. Without this the recycler creates no view holders to click.
        themes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        themes.layout(0, 0, 1080, themes.getMeasuredHeight());
        RecyclerView list = themes.getBinding().recyclerView;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Position 0 holds "Ocean", the first item added.
        assertEquals("Ocean", shadowOf(activity).getResultIntent().getStringExtra("theme_item"));
        // Closing the toolbox forgets the sections' items.
        controller.pause().stop().destroy();
        // The list lives in the companion, so it would outlast the activity; after destroy it must
        // be empty so the two items do not carry into other tests.
        assertTrue(ToolboxActivity.Companion.getThemeItems().isEmpty());
    }
}
