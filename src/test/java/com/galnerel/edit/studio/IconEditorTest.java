package com.galnerel.edit.studio;

import static com.velmero.launcher.host.Views.find;
import static com.velmero.launcher.host.Views.homeIcon;
import static com.velmero.launcher.host.Views.idleUntil;
import static com.velmero.launcher.host.Views.tapHomeIcon;
import static com.velmero.launcher.host.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.IconFileHelper;
import app.icon.IconConfigRepository;
import app.icon.IconRenderer;
import app.jalrovik.ui.BaseEditorFragment;
import app.jalrovik.ui.ColorSelectFragment;
import app.jalrovik.ui.ColorSheet;
import app.jalrovik.ui.DecorationSheetFragment;
import app.jalrovik.ui.GlossySheet;
import com.galnerel.edit.studio.bean.Decoration;
import com.galnerel.edit.studio.bean.IconConfig;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 5: the icon editor, opened from its own home screen (HomeActivity, which the launcher's
 * ThemeIcons home shortcut opens): a new pack, its logo colour, background shape and colour and global gloss edited
 * through the editor's sheets, the pack created and exported, and its apply broadcast makes the
 * home screen draw the app with the pack's icon.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class IconEditorTest {
    private static final ComponentName AOSP_CAMERA =
            new ComponentName("com.android.camera2", "com.android.camera.CameraLauncher");

    private static Bitmap draw(Drawable d) {
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 100, 100);
        d.draw(new Canvas(b));
        return b;
    }

    /** The row of the pack list showing this title. */
    private static View packRow(HomeActivity home, String title) {
        RecyclerView rows = home.binding.recyclerView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            for (TextView t : find(row, TextView.class, new ArrayList<>())) {
                if (title.contentEquals(t.getText())) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Taps the item of this title on an editor page (Logo, Background, Global). */
    private static void tapItem(BaseEditorFragment page, String title) throws InterruptedException {
        idleUntil(() -> page.getView() != null && page.binding.recyclerView.getChildCount() > 0);
        RecyclerView list = page.binding.recyclerView;
        for (int i = 0; i < page.getItems().size(); i++) {
            if (title.equals(page.getItems().get(i).getTitle())) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    /** Picks a colour in the colour sheet a page opened, through its colour dialog's hex field. */
    private static void pickColour(Fragment page, String hex) throws InterruptedException {
        ColorSheet sheet = (ColorSheet) page.getChildFragmentManager().findFragmentByTag("ColorEditBottomSheetFragment");
        assertNotNull("colour sheet", sheet);
        sheet.binding.valueText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorSelectFragment dialog = (ColorSelectFragment) page.getChildFragmentManager().findFragmentByTag("ColorSelectFragment");
        assertNotNull("colour dialog", dialog);
        EditText field = dialog.mHexVal;
        field.setText(hex);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        dialog.binding.button.performClick();
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void packMadeInTheEditorIsExportedAndAppliedToTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApps.install(app);
        HostApps.install(app, AOSP_CAMERA, "Camera2", "#1E88E5");
        ActivityController<Launcher> home = Views.home();
        Launcher launcher = home.get();
        idleUntil(() -> homeIcon(launcher, "Camera2") != null);
        Bitmap before = draw(homeIcon(launcher, "Camera2").getCompoundDrawables()[1]);
        assertTrue(Color.blue(before.getPixel(50, 50)) > 200);

        // The ThemeIcons shortcut opens the editor's home: a new pack opens the editor on the default settings.
        tapHomeIcon(launcher, "ThemeIcons");
        HomeActivity packs = Views.open(home, HomeActivity.class).get();
        packs.binding.newPackButton.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idleUntil(() -> editor.getIconConfigState().getValue() != null
                && editor.binding.badge.getDrawable() != null);
        IconConfig config = editor.getIconConfigState().getValue();

        // Applying before the pack is created is refused: no apply broadcast.
        editor.binding.titleText.performClick();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            assertFalse("apply_icon_pack".equals(i.getAction()));
        }

        // Logo: its colour. Background: a circle, green. Global: the gloss.
        List<BaseEditorFragment> pages = editor.getPanelsState().getValue();
        tapItem(pages.get(0), "Color");
        pickColour(pages.get(0), "#FFFFEB3B");
        assertEquals("#ffffeb3b", config.getLogo().getColors().get(0).getHexCode().get(0));
        editor.binding.pager.setCurrentItem(1);
        tapItem(pages.get(1), "Shape");
        Fragment shapes = pages.get(1).getChildFragmentManager().findFragmentByTag("BackgroundShapeBottomSheetFragment");
        RecyclerView shapeList = find(shapes.getView(), RecyclerView.class, new ArrayList<>()).get(0);
        idleUntil(() -> shapeList.getChildCount() > 0);
        shapeList.getChildAt(0).performClick();
        assertEquals("circle", config.getBackground().getShape());
        tapItem(pages.get(1), "Color");
        pickColour(pages.get(1), "#FF43A047");
        editor.binding.pager.setCurrentItem(2);
        tapItem(pages.get(2), "Glossy");
        GlossySheet gloss = (GlossySheet) pages.get(2).getChildFragmentManager().findFragmentByTag("GlossyBottomSheetFragment");
        assertTrue(gloss.binding.firstSwitch.isChecked());
        assertTrue(config.getGlobal().getGlossy().getEnabled());

        // Create: the pack is saved under its name and exported as a theme folder.
        editor.binding.hintText.performClick();
        AlertDialog named = (AlertDialog) ShadowDialog.getLatestDialog();
        String name = find(named.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).getText().toString();
        assertEquals("IconPack", name);
        named.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File exported = new File(IconFileHelper.INSTANCE.getExportDir(name), "camera.png");
        idleUntil(() -> exported.exists() && !editor.getIconPackLoaded());
        assertTrue(exported.exists());
        assertTrue(IconConfigRepository.INSTANCE.hasConfig(app, name));

        // Apply: the home screen draws the camera with the pack's icon.
        editor.binding.titleText.performClick();
        Intent applied = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("apply_icon_pack".equals(i.getAction())) {
                applied = i;
            }
        }
        assertNotNull(applied);
        assertEquals(name, applied.getStringExtra("extra_icon_pack"));
        idleUntil(() -> {
            TextView icon = homeIcon(launcher, "Camera2");
            return icon != null && Color.red(draw(icon.getCompoundDrawables()[1]).getPixel(50, 50)) > 200;
        });
        Bitmap after = draw(homeIcon(launcher, "Camera2").getCompoundDrawables()[1]);
        int centre = after.getPixel(50, 50);
        assertTrue("yellow logo", Color.red(centre) > 200 && Color.green(centre) > 200 && Color.blue(centre) < 120);
        int side = after.getPixel(12, 50);
        assertTrue("green background", Color.green(side) > 120 && Color.blue(side) < 120);
        assertEquals("round background", 0, Color.alpha(after.getPixel(2, 2)));
        // An app the pack has no name for keeps its own icon.
        assertTrue(Color.red(draw(homeIcon(launcher, "Calculator").getCompoundDrawables()[1]).getPixel(50, 50)) > 200);
    }

    /**
     * The editor recreated (a rotation) while one of its sheets, or the decoration's colour
     * dialog, is open: the sheet has nothing left to edit and closes, and the
     * editor does not crash.
     */
    @Test
    public void sheetOpenWhenTheEditorIsRecreatedCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApps.install(app);
        ActivityController<Launcher> home = Views.home();
        tapHomeIcon(home.get(), "ThemeIcons");
        HomeActivity packs = Views.open(home, HomeActivity.class).get();
        packs.binding.newPackButton.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        String[][] sheets = {{"0", "Logo"}, {"0", "Blur"}, {"0", "Color"}, {"0", "Stroke"}, {"0", "Shadow"},
                {"0", "LongShadow"}, {"1", "Shape"}, {"2", "Glossy"}, {"2", "Texture"}, {"2", "Decoration"}};
        for (String[] sheet : sheets) {
            ActivityController<MainActivity> editor = Robolectric.buildActivity(MainActivity.class, open).setup();
            idleUntil(() -> editor.get().getIconConfigState().getValue() != null);
            BaseEditorFragment page = editor.get().getPanelsState().getValue().get(Integer.parseInt(sheet[0]));
            editor.get().binding.pager.setCurrentItem(Integer.parseInt(sheet[0]));
            tapItem(page, sheet[1]);
            if (sheet[1].equals("Decoration")) {
                ((DecorationSheetFragment) page.getChildFragmentManager().findFragmentByTag("GlossyBottomSheetFragment"))
                        .binding.titleText.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertNotNull(page.getChildFragmentManager().findFragmentByTag("ColorSelectFragment"));
            }
            editor.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : editor.get().getSupportFragmentManager().getFragments()) {
                assertTrue(sheet[1], f.getChildFragmentManager().getFragments().isEmpty());
            }
        }
    }

    /** The editor of a new pack, opened from the home screen's ThemeIcons and the packs' new button. */
    private static MainActivity newPackEditor(Application app) throws InterruptedException {
        ActivityController<Launcher> home = Views.home();
        tapHomeIcon(home.get(), "ThemeIcons");
        HomeActivity packs = Views.open(home, HomeActivity.class).get();
        packs.binding.newPackButton.performClick();
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idleUntil(() -> editor.getIconConfigState().getValue() != null);
        return editor;
    }

    /** The decoration sheet, opened from the editor's third page. */
    private static DecorationSheetFragment openDecorationSheet(MainActivity editor) throws InterruptedException {
        BaseEditorFragment page = editor.getPanelsState().getValue().get(2);
        editor.binding.pager.setCurrentItem(2);
        tapItem(page, "Decoration");
        return (DecorationSheetFragment) page.getChildFragmentManager().findFragmentByTag("GlossyBottomSheetFragment");
    }

    /**
     * The decoration sheet: the user's own decoration picture stays among the presets when another
     * decoration is added and selected.
     */
    @Test
    public void decorationSheetKeepsUserPresetsWhenAnotherDecorationIsSelected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApps.install(app);
        File mine = new File(app.getExternalFilesDir(null), "icon_studio/decoration/mine.png");
        mine.getParentFile().mkdirs();
        assertTrue(mine.createNewFile());
        MainActivity editor = newPackEditor(app);
        List<Decoration> decorations = editor.getIconConfigState().getValue().getGlobal().getDecorations();
        DecorationSheetFragment sheet = openDecorationSheet(editor);
        idleUntil(() -> sheet.decorationAdapter.getItemCount() == 7);

        // A second decoration through the add slot; it becomes the selected one.
        RecyclerView slots = sheet.binding.recyclerOne;
        addDecoration(slots, 1);
        assertEquals(2, decorations.size());
        assertEquals("user's picture kept", 7, sheet.decorationAdapter.getItemCount());
    }

    /**
     * The decoration sheet: the selected decoration dragged to another slot, then its delete button
     * tapped, is the one deleted.
     */
    @Test
    public void decorationDraggedToAnotherSlotIsTheOneItsDeleteButtonRemoves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApps.install(app);
        MainActivity editor = newPackEditor(app);
        List<Decoration> decorations = editor.getIconConfigState().getValue().getGlobal().getDecorations();
        DecorationSheetFragment sheet = openDecorationSheet(editor);

        // Two more decorations through the add slot; the one added last is selected.
        RecyclerView slots = sheet.binding.recyclerOne;
        for (int i = 0; i < 2; i++) {
            addDecoration(slots, decorations.size());
        }
        assertEquals(3, decorations.size());

        // With the second and third slots half in view, the third is long-pressed and dragged onto
        // the second.
        slots.scrollToPosition(1);
        waitFor(() -> slot(slots, 1) != null);
        slots.scrollBy(slots.getWidth() / 2, 0);
        Decoration dragged = decorations.get(2);
        View item = slot(slots, 2).itemView;
        float x = (item.getLeft() + slots.getWidth()) / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        slots.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        for (int step = 1; step <= 13; step++) {
            x -= item.getWidth() / 10f;
            slots.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        slots.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(decorations.get(1) == dragged);

        slot(slots, 1).getBinding().secondImage.performClick();
        assertEquals(2, decorations.size());
        assertTrue(decorations.get(0) != dragged && decorations.get(1) != dragged);
    }

    /**
     * The decoration sheet: the selected decoration deleted, the one left is selected and the
     * sliders edit it.
     */
    @Test
    public void deletingTheSelectedDecorationSelectsTheOneLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApps.install(app);
        MainActivity editor = newPackEditor(app);
        List<Decoration> decorations = editor.getIconConfigState().getValue().getGlobal().getDecorations();
        DecorationSheetFragment sheet = openDecorationSheet(editor);

        // A second decoration through the add slot, selected, then its delete button tapped.
        RecyclerView slots = sheet.binding.recyclerOne;
        addDecoration(slots, 1);
        waitFor(() -> slot(slots, 1) != null);
        slot(slots, 1).getBinding().secondImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, decorations.size());

        // The rotation slider turns the decoration left.
        sheet.binding.seekBarOne.getBinding().seekBar.setProgress(200);
        assertEquals(20f, decorations.get(0).getRotation(), 0f);
    }

    private static DecorationSheetFragment.DecorationListAdapter.DecorationViewHolder slot(RecyclerView slots, int position) {
        return (DecorationSheetFragment.DecorationListAdapter.DecorationViewHolder) slots.findViewHolderForAdapterPosition(position);
    }

    /** A decoration added through the add slot, at this position (a slot is as wide as the list, which is scrolled to it). */
    private static void addDecoration(RecyclerView slots, int addSlot) {
        slots.scrollToPosition(addSlot);
        waitFor(() -> slot(slots, addSlot) != null);
        slot(slots, addSlot).getBinding().firstImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A saved pack opened from the pack list: one app's own background, saved from the per-icon
     * editor, is kept as that app's settings; the pack draws that app with them and the others
     * with the pack's. A pack deleted from the list is gone.
     */
    @Test
    public void perAppSettingsAreSavedAndUsedOnlyForThatApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApps.install(app);
        HostApps.install(app, AOSP_CAMERA, "Camera2", "#1E88E5");
        IconConfig saved = new IconConfig();
        saved.getBackground().getFill().getHexCode().set(0, "#FF43A047");
        File dir = new File(IconConfigRepository.INSTANCE.getConfigRoot(app), "Mine");
        dir.mkdirs();
        java.nio.file.Files.write(new File(dir, "configs.json").toPath(),
                new com.google.gson.Gson().toJson(saved).getBytes("UTF-8"));

        HomeActivity packs = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> packRow(packs, "Mine") != null);
        assertNotNull("built-in pack listed", packRow(packs, "MyIconPack 1"));
        packRow(packs, "Mine").performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("Mine", open.getStringExtra("config"));
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idleUntil(() -> editor.binding.badge.getDrawable() != null);
        assertFalse(editor.getIconPackLoaded());

        // The app picker; a long press edits that app's own icon.
        editor.binding.footerText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment picker = editor.getSupportFragmentManager().findFragmentByTag("icon_preview");
        RecyclerView icons = find(picker.getView(), RecyclerView.class, new ArrayList<>()).get(0);
        idleUntil(() -> icons.getChildCount() > 0);
        List<?> listed = ((androidx.recyclerview.widget.ListAdapter<?, ?>) icons.getAdapter()).getCurrentList();
        int camera = -1;
        for (int i = 0; i < listed.size(); i++) {
            if (AOSP_CAMERA.equals(((com.midelor.ShortcutInfo) listed.get(i)).componentName)) {
                camera = i;
            }
        }
        icons.findViewHolderForAdapterPosition(camera).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.binding.tabContainer.getVisibility());
        List<BaseEditorFragment> pages = editor.getPanelsState().getValue();
        editor.binding.pager.setCurrentItem(1);
        tapItem(pages.get(1), "Color");
        pickColour(pages.get(1), "#FFE53935");
        editor.binding.actionLabel.performClick();
        File subs = new File(dir, "sub_configs.json");
        idleUntil(() -> subs.exists() && editor.getCurrentConfig() == null);
        assertEquals(View.GONE, editor.binding.tabContainer.getVisibility());
        assertTrue(new String(java.nio.file.Files.readAllBytes(subs.toPath()), "UTF-8").contains("\"camera\""));
        assertEquals("#FF43A047", editor.getIconConfigState().getValue().getBackground().getFill().getHexCode().get(0));

        IconRenderer renderer = new IconRenderer(app);
        renderer.setThemeTitle("Mine");
        renderer.loadAppFilter(app);
        IconConfig pack = IconConfigRepository.INSTANCE.loadIconConfig(app, "Mine");
        List<com.galnerel.edit.studio.bean.SubConfigs> own = IconConfigRepository.INSTANCE.loadSubConfigs(app, "Mine");
        Drawable round = new android.graphics.drawable.ColorDrawable(Color.BLUE);
        Bitmap cameraIcon = renderer.createThemedIcon(app, round, AOSP_CAMERA, false, pack, own);
        Bitmap otherIcon = renderer.createThemedIcon(app, round, HostApps.component(0), false, pack, own);
        int edge = IconRenderer.SIZE / 10;
        int mid = IconRenderer.SIZE / 2;
        assertTrue("camera's own red", Color.red(cameraIcon.getPixel(edge, mid)) > 200 && Color.green(cameraIcon.getPixel(edge, mid)) < 100);
        assertTrue("pack's green", Color.green(otherIcon.getPixel(edge, mid)) > 120 && Color.red(otherIcon.getPixel(edge, mid)) < 100);

        // Deleting the pack from the list.
        HomeActivity list = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> packRow(list, "Mine") != null);
        packRow(list, "Mine").performLongClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !dir.exists());
        assertFalse(dir.exists());
    }
}
