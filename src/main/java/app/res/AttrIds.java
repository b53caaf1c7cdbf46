package app.res;

public abstract class AttrIds {
    /**
     * The values must equal the ids in the built resources, as nothing here looks them up by name.
     */
    public static int wallpaperOriginal = 2130771981;
    public static int wallpaperColor = 2130772052;
}
