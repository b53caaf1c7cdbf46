package com.android.customization.model.decorator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.android.wallpaper.model.WallpaperSection;

import picker.OptionsSource;
import picker.SectionHost;

/**
 * The picker's icon decoration section. It is shown only where the launcher draws decorations
 * (DecoratorManager.isSupported), which this tree's icon cache does not: the section stays hidden
 * and builds no view.
 */
public class DecoratorSection implements WallpaperSection {
    private final DecoratorManager manager;

    public DecoratorSection(Activity activity, DecoratorManager manager, SectionHost sectionHost,
                            OptionsSource optionsSource, LifecycleOwner owner) {
        this.manager = manager;
    }

    @Override
    public boolean isEnabled(Context context) {
        return manager.isSupported();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void release() {
    }
}
