/*
 * Builds the ordered list of customization sections for the picker screen, with boolean resources
 * deciding which appear. The preview card always comes first and is handed to the optional
 * recommend section. With the icon-pack-only flag on, the icon pack controller is added and the
 * method returns early, leaving out the color, shape and icon style sections. Otherwise the color
 * and icon shape sections follow, then three icon style sections if their flag is on.
 */
package app.wallpaper;

import picker.ColorProvider;
import picker.OptionsSource;
import picker.SectionHost;
import picker.SectionOptions;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import app.iconpack2.IconPackPicker;
import app.iconpack2.IconPackSectionController;
import app.res2.BoolIds;
import app.privabex.ThemedIconManager;

import modules.SectionProvider;

import com.android.customization.model.color.ColorSection;
import com.android.customization.model.decorator.DecoratorManager;
import com.android.customization.model.decorator.DecoratorSection;
import com.android.customization.model.iconback.IconBackRepository;
import com.android.customization.model.iconback.IconBackSectionPresenter;
import com.android.customization.model.mask.IconMaskManager;
import com.android.customization.model.mask.IconMaskSectionPresenter;
import com.android.customization.model.shape.IconShapeManager;
import com.android.customization.model.shape.IconShapeSectionController;
import com.android.wallpaper.model.RecommendSection;
import com.android.wallpaper.model.PreviewCardSection;
import com.android.wallpaper.model.WallpaperSection;

import java.util.ArrayList;
import java.util.List;

public final class SectionFactory implements SectionProvider {
    @Override
    public List buildSections(Activity activity,
                              LifecycleOwner owner,
                              ColorProvider colorProvider,
                              SectionHost sectionHost,
                              OptionsSource optionsSource,
                              SectionOptions sectionOptions,
                              WallpaperSection.SectionCallback wallpaperSectionCallback,
                              Bundle savedInstanceState) {
        List sections = new ArrayList();
        PreviewCardSection previewCardSection = new PreviewCardSection(activity, owner,
                colorProvider, sectionHost, wallpaperSectionCallback, sectionOptions, savedInstanceState);
        sections.add(previewCardSection);

        // Stays null when the recommend flag is off, and is still passed to
        // IconPackSectionController in that case.
        RecommendSection recommendSection = null;
        if (activity.getResources().getBoolean(BoolIds.showRecommendSection)) {
            recommendSection = new RecommendSection(activity, owner,
                    colorProvider, sectionHost, wallpaperSectionCallback, previewCardSection);
            sections.add(recommendSection);
        }

        ThemedIconManager.getInstance(activity);

        // This check is independent of the icon-pack-only flag, so with both flags on the list
        // holds both IconPackPicker and IconPackSectionController.
        if(activity.getResources().getBoolean(BoolIds.showIconPackPicker)) {
            sections.add(new IconPackPicker(IconBackRepository.getInstance(activity), colorProvider, sectionHost));
        }

        // When enabled, the icon pack section is the last one added
        if (activity.getResources().getBoolean(BoolIds.iconPackSectionOnly)) {
            IconPackSectionController iconPackPicker = new IconPackSectionController(activity, owner, sectionHost, savedInstanceState, recommendSection);
            // With the recommend flag on and the picker flag off, the list ends as preview,
            // recommend, controller. When the package name equals this literal, the controller
            // goes to index 0 instead, ahead of the preview card.
            if (activity.getPackageName().equals("com.t.launcher.cool")) {
                sections.add(0, iconPackPicker);
            } else {
                sections.add(iconPackPicker);
            }
            return sections;
        }

        sections.add(new ColorSection(activity, colorProvider, sectionHost, owner, savedInstanceState));
        sections.add(new IconShapeSectionController(
                IconShapeManager.getInstance(activity),
                sectionHost
        ));

        // All three icon style sections hang on this one flag; with it off, the list ends after
        // the shape section.
        if (activity.getResources().getBoolean(BoolIds.showIconStyleSections)) {
            sections.add(new DecoratorSection(activity,
                    DecoratorManager.getInstance(activity), sectionHost, optionsSource, owner));
            sections.add(new IconBackSectionPresenter(activity,
                    IconBackRepository.getInstance(activity), sectionHost,
                    optionsSource, owner));
            sections.add(new IconMaskSectionPresenter(activity,
                    IconBackRepository.getInstance(activity),
                    IconMaskManager.getInstance(activity), sectionHost));
        }
        return sections;
    }
}
