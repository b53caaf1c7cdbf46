/*
 * Queries every cache path row, unfiltered and unsorted, and returns the resolver's Cursor.
 */
package app.cache;

import android.content.ContentResolver;
import android.database.Cursor;

public abstract class CacheQuery {
    public static Cursor queryCachePaths(ContentResolver resolver) {
        return resolver.query(CacheContract.CONTENT_URI, CacheContract.CacheColumns.PROJECTION, null, null, null);
    }
}
