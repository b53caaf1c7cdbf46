/*
 * Hands out SQLite databases that ship as app assets. On first open, or whenever the file is
 * missing, the asset of the same name is copied into the databases folder under the app's data
 * directory, then opened and kept in an in-memory map for reuse. init must run once with a Context
 * before getInstance returns anything but null. A per-name SharedPreferences flag records a
 * finished copy, so later opens skip copying while the file exists.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class AssetDatabaseManager {
    private static String DATABASES_PATH_FORMAT = "/data/data/%s/databases";

    /**
     * Keyed by asset name; nothing here removes an entry, so repeated opens of one name share one
     * handle.
     */
    private Map<String, SQLiteDatabase> databaseCache = new HashMap();

    private static AssetDatabaseManager instance;

    private Context context;

    /**
     * Only the first call builds the instance; later calls keep the first Context and drop theirs.
     */
    public static void init(Context context) {
        if (null == instance) {
            instance = new AssetDatabaseManager(context);
        }
    }

    public static AssetDatabaseManager getInstance() {
        return instance;
    }

    private AssetDatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null if the context is missing, the folder can't be made or the copy fails. For
     * "a.db", the first call copies the asset to databases/a.db, sets the flag, opens it and
     * caches it; the next call returns the cached handle without touching the file.
     */
    public SQLiteDatabase openDatabase(String databaseName) {
        if (databaseCache.get(databaseName) != null) {
            return (SQLiteDatabase) databaseCache.get(databaseName);
        }

        if (context == null) {
            return null;
        }

        String outFileName = getDatabaseFile(databaseName);
        File databaseFile = new File(outFileName);
        SharedPreferences sp = context.getSharedPreferences(AssetDatabaseManager.class.toString(), Context.MODE_PRIVATE);

        // Copy the database from the assets if it was never copied or the file is gone
        if (!sp.getBoolean(databaseName, false) || !databaseFile.exists()) {
            File folder = new File(getDatabasesDir());
            if ((!folder.exists()) && (!folder.mkdirs())) {
                return null;
            }

            if (!copyAsset(databaseName, outFileName)) {
                return null;
            }

            // Set only after a complete copy, so a failed copy is retried on the next open.
            sp.edit().putBoolean(databaseName, true).commit();
        }

        SQLiteDatabase db = SQLiteDatabase.openDatabase(outFileName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (db != null) {
            databaseCache.put(databaseName, db);
        }
        return db;
    }

    private boolean copyAsset(String assetName, String outFileName) {
        InputStream istream = null;
        OutputStream ostream = null;
        try {
            istream = context.getAssets().open(assetName);
            ostream = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = istream.read(buffer)) > 0) {
                ostream.write(buffer, 0, length);
            }

            istream.close();
            ostream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            try {
                if (istream != null) {
                    istream.close();
                }
                if (ostream != null) {
                    ostream.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return false;
    }

    private String getDatabaseFile(String databaseName) {
        return getDatabasesDir() + "/" + databaseName;
    }

    private String getDatabasesDir() {
        // This gives the databases folder inside the app's data directory for the current user.
        return new File(this.context.getApplicationInfo().dataDir, "databases").getPath();
    }
}
