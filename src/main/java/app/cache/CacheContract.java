/*
 * Declares the content URI and five-column projection that CacheQuery uses to read cache path
 * rows.
 */
package app.cache;

import android.net.Uri;
import android.provider.BaseColumns;

public interface CacheContract {
    Uri CONTENT_URI = Uri.parse("content://clean.function/cache_path");

    abstract class CacheColumns implements BaseColumns {
        static final String[] PROJECTION = new String[]{_ID, "cn_name", "en_name", "pkg", "filepath"};
    }
}
