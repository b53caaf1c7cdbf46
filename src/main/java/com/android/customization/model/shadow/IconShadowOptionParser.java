/*
 * Turns a JSON string into an IconShadowOption with Gson and falls back to a fresh default option
 * when parsing throws an Exception.
 */
package com.android.customization.model.shadow;

import com.google.gson.Gson;

public abstract class IconShadowOptionParser {

    public static IconShadowOption parseOption(String mColorOption) {
        IconShadowOption shadowConfig;
        try {
            Gson gson = new Gson();
            shadowConfig = gson.fromJson(mColorOption, IconShadowOption.class);
        } catch (Exception e) {
            shadowConfig = new IconShadowOption();
        }
        return shadowConfig;
    }
}
