package app.config;

import java.util.HashMap;
import java.util.List;

import app.geometry.GeometryPreviewConfig;
import app.geometry.GeometryWallpaperConfig;

/**
 * The previews of the geometric wallpaper generators that the server's config names, by
 * generator key. The generator grid (app.thumbnail.WallpaperAdapter) shows such a picture instead
 * of rendering its own thumbnail.
 */
public final class IconConfigManager {
    private static final HashMap<String, String> previewUrls = new HashMap<>();

    public static void applyConfig(GeometryWallpaperConfig config) {
        if (config != null && config.previews != null) {
            applyPreviews(config.previews);
        }
    }

    /** Nodes without a name or a picture are skipped. */
    public static void applyPreviews(List<?> previews) {
        synchronized (previewUrls) {
            for (Object node : previews) {
                if (node instanceof GeometryPreviewConfig) {
                    GeometryPreviewConfig preview = (GeometryPreviewConfig) node;
                    if (preview.name != null && preview.preview != null && !preview.preview.isEmpty()) {
                        previewUrls.put(preview.name, preview.preview);
                    }
                }
            }
        }
    }

    /** The live map (generator key to preview URL). */
    public static HashMap<String, String> getPreviewUrls() {
        return previewUrls;
    }

    private IconConfigManager() {
    }
}
