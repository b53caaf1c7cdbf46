/*
 * Module.getSectionFactory hands out an implementation, and the picker passes its activity,
 * lifecycle owner, helpers and saved state into buildSections in one call.
 */
package modules;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.android.wallpaper.model.WallpaperSection;

import java.util.List;

import picker.ColorProvider;
import picker.OptionsSource;
import picker.SectionHost;
import picker.SectionOptions;

/** Builds the customization picker's sections (app.wallpaper.SectionFactory), in display order. */
public interface SectionProvider {
    /**
     * The list is raw, so the compiler does not check its element type and callers cast each
     * entry.
     */
    List buildSections(Activity activity, LifecycleOwner owner, ColorProvider colorProvider,
                       SectionHost sectionHost, OptionsSource optionsSource, SectionOptions sectionOptions,
                       WallpaperSection.SectionCallback wallpaperSectionCallback, Bundle savedInstanceState);
}
