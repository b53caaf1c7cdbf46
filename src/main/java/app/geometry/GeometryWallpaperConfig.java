package app.geometry;

import java.util.ArrayList;

/** The geometric wallpaper config (get_geometric_cfg_static.php's "url"): the generators' previews. */
public class GeometryWallpaperConfig {
    public int version;
    public ArrayList<GeometryPreviewConfig> previews;
}
