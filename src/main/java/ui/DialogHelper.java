package ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.android.wallpaper.model.RecommendSection;
import com.android.wallpaper.model.WallpaperInfo;
import com.android.wallpaper.model.WallpaperSection;
import com.android.wallpaper.picker.SectionView;
import com.android.wallpaper.widget.BottomActionBar;
import com.galnerel.edit.studio.bean.IconConfig;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.WallpaperUtils;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.IconFileHelper;
import app.icon.IconConfigRepository;
import app.icon.IconRenderer;
import app.iconpack2.IconPackPicker;
import injection.ServiceLocator;
import modules.Module;
import palette.PreviewBottomSheet;
import picker.ColorProvider;
import picker.OptionsSource;
import picker.SectionHost;
import picker.SectionOptions;

/**
 * The customization picker's root screen: the sections the app's section factory builds, one
 * under another in a scrolling list. It hands them the picker's shared state and their lifecycle
 * (resume, saved state, release). The sections store their choices as previews; the bottom bar's
 * apply button makes the previewed icon settings the applied ones, and the launcher draws its
 * icons with them.
 */
public class DialogHelper extends LauncherCallbacks2 implements WallpaperSection.SectionCallback {
    private final List<WallpaperSection> sections = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        LinearLayout list = new LinearLayout(requireContext());
        list.setId(R.id.picker_sections);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Module module = ServiceLocator.getInstance();
        if (module != null && module.getSectionFactory() != null) {
            ViewModelProvider models = new ViewModelProvider(requireActivity());
            List built = module.getSectionFactory().buildSections(requireActivity(), getViewLifecycleOwner(),
                    models.get(ColorProvider.class), models.get(SectionHost.class),
                    models.get(OptionsSource.class), new SectionOptions(), this, savedInstanceState);
            for (Object o : built) {
                WallpaperSection section = (WallpaperSection) o;
                if (section.isEnabled(requireContext())) {
                    sections.add(section);
                    if (section instanceof RecommendSection) {
                        // The recommended wallpapers load a tapped picture into this sheet.
                        ((RecommendSection) section).setBottomSheet(new PreviewBottomSheet(requireActivity()));
                    }
                    SectionView view = section.createSectionView(requireContext());
                    list.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
        return scroll;
    }

    /** The icon settings the sections preview, as the launcher's grid_control provider names them. */
    static final String[] PREVIEWED_SETTINGS = {"icon_shape_name", "icon_stroke_name", "icon_back_name", "icon_mask_name"};

    @Override
    protected void configureBottomBar(BottomActionBar bottomActionBar) {
        super.configureBottomBar(bottomActionBar);
        bottomActionBar.setApplyListener(v -> applyPreviews());
        new ViewModelProvider(requireActivity()).get(ColorProvider.class).applyEnabled()
                .observe(getViewLifecycleOwner(), enabled -> bottomActionBar.setApplyEnabled(!Boolean.FALSE.equals(enabled)));
    }

    /**
     * Copies each previewed setting that has a value to its applied key, sets the wallpaper
     * chosen among the recommended ones as the home and lock screen wallpaper, and applies the
     * previewed icon pack.
     */
    void applyPreviews() {
        for (WallpaperSection section : sections) {
            WallpaperInfo chosen = section instanceof RecommendSection
                    ? ((RecommendSection) section).getWallpaperInfo() : null;
            if (chosen != null) {
                Context app = requireContext().getApplicationContext();
                chosen.getAsset(app).decodeBitmap(bitmap -> {
                    if (bitmap != null) {
                        WallpaperUtils.setWallpaperBitmap(app, bitmap, WallpaperUtils.getWallpaperSize(
                                app.getResources(), (WindowManager) app.getSystemService(Context.WINDOW_SERVICE)));
                    }
                });
            }
        }
        ContentResolver resolver = requireContext().getContentResolver();
        String authority = getString(R.string.grid_control_authority);
        for (String setting : PREVIEWED_SETTINGS) {
            Uri preview = new Uri.Builder().scheme("content").authority(authority).appendPath(setting + "_preview").build();
            String value = null;
            try (Cursor cursor = resolver.query(preview, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    value = cursor.getString(0);
                }
            }
            if (!TextUtils.isEmpty(value)) {
                ContentValues values = new ContentValues();
                values.put("name", value);
                resolver.update(new Uri.Builder().scheme("content").authority(authority).appendPath(setting).build(),
                        values, null, null);
            }
        }
        // The previewed icon pack (none of the default ones, for which apply stays off) is applied
        // as the icon editor applies a pack: exported as a theme folder, then its apply broadcast.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        String pack = prefs.getString("theme_icon_pack_preview", "");
        if (!TextUtils.isEmpty(pack) && !IconPackPicker.defaultPackNames.contains(pack)) {
            // The preview is used up, so a later apply (a new shape, say) doesn't export it again.
            prefs.edit().putString("theme_icon_pack", pack).remove("theme_icon_pack_preview").apply();
            Context app = requireContext().getApplicationContext();
            AsynHttpRequest.execute(() -> {
                IconConfig config = IconConfigRepository.INSTANCE.loadIconConfig(app, pack);
                config.setTitle(pack);
                IconRenderer renderer = new IconRenderer(app);
                renderer.setThemeTitle(pack);
                renderer.setIconPackName(config.getIconPack() == null ? "" : config.getIconPack());
                renderer.loadAppFilter(app);
                IconFileHelper.INSTANCE.exportIconPack(app, config, renderer);
                app.sendBroadcast(new Intent(Launcher.ACTION_APPLY_ICON_PACK).setPackage(app.getPackageName())
                        .putExtra(Launcher.EXTRA_ICON_PACK, pack));
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (WallpaperSection section : sections) {
            section.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        for (WallpaperSection section : sections) {
            section.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        for (WallpaperSection section : sections) {
            section.release();
        }
        sections.clear();
        super.onDestroyView();
    }
}
