package com.android.customization.model.decorator;

import android.content.Context;

/**
 * The icon decorations (marks drawn over the home icons) the picker could offer. The launcher's
 * icon cache draws no decorations in this tree, so there is nothing to offer: see DecoratorSection.
 */
public class DecoratorManager {
    private static DecoratorManager instance;

    private DecoratorManager() {
    }

    public static synchronized DecoratorManager getInstance(Context context) {
        if (instance == null) {
            instance = new DecoratorManager();
        }
        return instance;
    }

    /** Whether the launcher draws icon decorations; it does not in this tree. */
    public boolean isSupported() {
        return false;
    }
}
