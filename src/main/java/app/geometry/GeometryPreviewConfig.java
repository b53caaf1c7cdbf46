package app.geometry;

/**
 * The server's preview picture of one geometric wallpaper generator: name is the generator's key
 * (BitmapCreatorUtils.getCreatorKey, e.g. "3_WaveBitmapCreator"), preview the picture's URL.
 */
public class GeometryPreviewConfig {
    public String name;
    public String preview;
}
