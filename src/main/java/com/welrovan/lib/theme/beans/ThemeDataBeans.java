package com.welrovan.lib.theme.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One theme or icon pack of the store: an installed package, a built-in theme, a downloaded zip
 * theme or an entry of the online theme config. Passed between screens as the "theme_data" extra.
 */
public class ThemeDataBeans implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mThemeName;
    public String mThemePackageName;
    public int mThemeId;
    /** Preview image address (first preview of an online theme). */
    public String mImgUrl;
    /** Address of the theme's zip. */
    public String mImgZipUrl;
    /** Directory that holds (or will hold) the unpacked theme. */
    public String mImgFilePath;
    /** Preview image addresses, and the ones for tall (9:19) screens. */
    public ArrayList<String> mThemePreview = new ArrayList<>();
    public ArrayList<String> mThemePreview9_19 = new ArrayList<>();
    /** Name of a drawable of this app that previews a built-in theme. */
    public String mPreviewDrawableName;
    public boolean mIsApply;
    public boolean mIsZipTheme;
    public boolean mIsIconPack;
    /** The "search more icon packs" tile. */
    public boolean mIsSearchMore;
    /** 1 new, 2 hot, from the config's new_hot_tag. */
    public int mNewHotType;
    public int mPosition;
    /** Last change of the unpacked theme directory; 0 while not downloaded. */
    public long mThemeFileLastModified;
    /** Prime-tagged: needs the prime unlock. */
    public boolean primeFlag;
    public String launcherTag;
    public int version;
}
