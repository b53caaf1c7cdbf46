package palette;

import android.content.Context;
import android.net.Uri;

/**
 * The launcher's settings provider (its grid_control authority) as the picker's stores reach it:
 * one content URI per setting.
 */
public class ShapeColorSource {
    private final Context context;
    private final String authority;

    public ShapeColorSource(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    public Uri getUri(String path) {
        return new Uri.Builder().scheme("content").authority(authority).appendPath(path).build();
    }

    /** The provider is installed (the launcher is this app). */
    public boolean isAvailable() {
        return context.getPackageManager().resolveContentProvider(authority, 0) != null;
    }
}
