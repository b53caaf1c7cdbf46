/*
 * Persists per-component launch and install history in a SQLite table and keeps an in-memory list
 * of SortFavorite entries that mirrors it, which callers read in sorted form. The single instance
 * comes from getInstance, which queues an asynchronous load, so the list is empty until that load
 * has run. Writes go through the Async methods on AsynHttpRequest.runAsync and update both the
 * table row, matched by _id, and the cached entry. Loads and removals notify every registered
 * DrawerSortListener, while install updates notify only through onRefresh in their
 * ObserverCallBack. The getters copy the list and split it on whether installed equals 1.
 */
package com.midelor.sort;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.midelor.util.AsynHttpRequest;
import com.midelor.util.ObserverCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DrawerSortByFavoriteManager {

  public interface DrawerSortListener {

    void onFavoritesChanged(boolean isFromClick);

    void onRefresh();
  }

  /**
   * One row of the favorite table; equality compares only componentName, so entries for the same
   * component with different counts or times are equal.
   */
  public static class SortFavorite {

    public int dbId;
    public ComponentName componentName;
    public String packageName;
    public int count;
    public long installed;
    public long lastAccess;

    SortFavorite(ComponentName componentName) {
      this.componentName = componentName;
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof SortFavorite) {
        SortFavorite item = (SortFavorite) o;
        return componentName.equals(item.componentName);
      }
      return false;
    }
  }

  static class FavoriteSortDBHelper extends SQLiteOpenHelper {

    private static final String dbName = "sort_favorite.db";
    private static final String tableName = "favorite";
    /**
     * Any version change goes through onUpgrade, which drops the table, so raising this number
     * discards all stored history.
     */
    private static final int leastDBVersion = 2;

    public FavoriteSortDBHelper(Context context) {
      super(context, dbName, null, leastDBVersion);
    }

    private void createIndex(SQLiteDatabase db) {

      // IF NOT EXISTS lets this run more than once, as onUpgrade does through onCreate and then
      // directly.
      db.execSQL(String.format("CREATE INDEX IF NOT EXISTS index_component_name on %s (%s);",
          tableName, "componentname"));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

      db.execSQL("create table if not exists " + tableName + " (" +
          "_id integer not null primary key autoincrement, " +
          "componentname text not null, " +
          "package text not null, " +
          "installed long not null, " +
          "count int not null, " +
          "lastAccess long not null );");

      createIndex(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Upgrades keep no data: the table is dropped and rebuilt empty.
      db.execSQL("DROP TABLE IF EXISTS " + tableName);
      onCreate(db);
      createIndex(db);
    }
  }

  private final FavoriteSortDBHelper dbHelper;

  private final ArrayList<SortFavorite> favorites = new ArrayList<>();
  private final List<DrawerSortListener> listeners = new ArrayList<>();
  private static DrawerSortByFavoriteManager sInstance = null;
  /**
   * Orders by lastAccess descending, newest first, with null entries ahead of all others.
   */
  private static final Comparator<SortFavorite> lastAccessComparator =     (item, t1) ->
      compareByLastAccess(item, t1);

  private DrawerSortByFavoriteManager(Context context) {
    // Only the application context is kept, so the long-lived singleton holds no reference to the
    // shorter-lived context passed by the caller.
    dbHelper = new FavoriteSortDBHelper(context.getApplicationContext());
  }

  /**
   * Removes every row for the package, so all of its components go at once; failures are swallowed
   * and leave the rows in place.
   */
  private void deleteFromDb(String pkg) {
    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      db.delete("favorite", "package=?",
          new String[]{pkg});
    } catch (Exception ignored) {
    }
  }

  /**
   * The first call creates the instance and queues loadFavorites; later calls ignore their context
   * and return the same instance.
   */
  public static DrawerSortByFavoriteManager getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new DrawerSortByFavoriteManager(context);
      // load asynchronously
      sInstance.reloadAsync();
    }
    return sInstance;
  }

  /**
   * Searches from the end of the list and returns the first entry whose component equals cn, or
   * null when cn is null or nothing matches.
   */
  private SortFavorite findFavorite(ComponentName cn) {
    for (int i = favorites.size() - 1; i >= 0; i--) {
      SortFavorite item = favorites.get(i);
      if (cn != null && item != null && cn.equals(item.componentName)) {
        return item;
      }
    }
    return null;
  }

  /**
   * A component with no entry gets a new row with count 1 and installed 1; an existing one has its
   * count increased, installed set to 1 and lastAccess refreshed in the table. Any exception,
   * including a null cn reaching flattenToString, is printed and the access is dropped.
   */
  private void recordAccess(ComponentName cn) {
    try {
      SortFavorite item = findFavorite(cn);

      ContentValues values = new ContentValues();

      if (item == null) {
        long currentTime = System.currentTimeMillis();
        values.put("componentname", cn.flattenToString());
        values.put("package", cn.getPackageName());
        values.put("installed", 1);
        values.put("count", 1);
        values.put("lastAccess", currentTime);

        long id = dbHelper.getWritableDatabase()
            .insert("favorite", null, values);

        item = new SortFavorite(cn);
        // The row id from insert is kept so that later updates can target the row by _id.
        item.dbId = (int) id;
        item.packageName = cn.getPackageName();
        item.count = 1;
        item.installed = 1;
        item.lastAccess = currentTime;

        favorites.add(item);
      } else {
        item.installed = 1;
        item.count++;

        values.put("installed", 1);
        values.put("count", item.count);
        values.put("lastAccess", System.currentTimeMillis());

        // Only the table receives the new lastAccess here; the cached entry picks it up when
        // recordAccessAndRefresh reloads the list.
        dbHelper.getWritableDatabase()
            .update("favorite", values,
                "_id=?", new String[]{item.dbId + ""});
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * All packages are removed from both the table and the cache before listeners are told, so a
   * batch of three packages yields one onFavoritesChanged(false) and one onRefresh per listener.
   */
  private void removePackages(ArrayList<String> pkgs) {
    for (String pkg : pkgs) {
      deleteFromDb(pkg);
      new StringBuilder().append("deleteItemFromDB: ").append(pkg);

      synchronized (favorites) {
        // Iterates backwards so that each removal does not shift entries not yet visited.
        for (int i = favorites.size() - 1; i >= 0; i--) {
          SortFavorite item = favorites.get(i);
          if (TextUtils.equals(pkg, item.packageName)) {
            favorites.remove(item);
          }
        }
      }
    }
    for (DrawerSortListener listener : listeners) {
      listener.onFavoritesChanged(false);
      listener.onRefresh();
    }
  }

  /**
   * Replaces the cached list with every row in the table, then sends each listener
   * onFavoritesChanged(false) followed by onRefresh.
   */
  private void loadFavorites() {
    Cursor c = null;
    try {
      c = dbHelper.getReadableDatabase()
          .query("favorite", null, null, null, null, null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }

    synchronized (favorites) {
      favorites.clear();
      if (c != null && c.moveToFirst()) {
        do {

          int idIndex = c.getColumnIndex("_id");
          int cnIndex = c.getColumnIndex("componentname");
          int pkgIndex = c.getColumnIndex("package");
          int installedIndex = c.getColumnIndex("installed");
          int countIndex = c.getColumnIndex("count");
          int lastAccessIndex = c.getColumnIndex("lastAccess");

          String componentName = c.getString(cnIndex);

          ComponentName cn =
              ComponentName.unflattenFromString(componentName);
          // Rows whose stored name does not parse into a ComponentName are skipped rather than
          // added.
          if (cn != null) {
            SortFavorite item = new SortFavorite(cn);
            item.dbId = c.getInt(idIndex);
            item.componentName = ComponentName.unflattenFromString(componentName);
            item.packageName = c.getString(pkgIndex);
            item.count = c.getInt(countIndex);
            item.installed = c.getLong(installedIndex);
            item.lastAccess = c.getLong(lastAccessIndex);

            favorites.add(item);
          }
        }
        while (c.moveToNext());
      }
      if (c != null) {
        try {
          c.close();
        } catch (Exception ignored) {
        }
      }
    }
    for (DrawerSortListener listener : listeners) {
      listener.onFavoritesChanged(false);
      listener.onRefresh();
    }
  }

  /**
   * Sorts null entries first, then by count ascending, with equal counts ordered newest lastAccess
   * first. For counts 3 and 5 the result is -2, so the count-3 entry comes first.
   */
  private static int compareByCount(SortFavorite item1, SortFavorite item2) {
    if (item1 == null && item2 == null) {
      return 0;
    }
    if (item1 == null) {
      return -1;
    }
    if (item2 == null) {
      return 1;
    }

    if (item1.count == item2.count) {
      return Long.compare(item2.lastAccess, item1.lastAccess);
    }
    return item1.count - item2.count;
  }

  /**
   * Writes the access synchronously, then queues a full reload so the cache and the listeners
   * reflect the new row.
   */
  private void recordAccessAndRefresh(ComponentName componentName) {
    recordAccess(componentName);
    reloadAsync();
  }

  /**
   * Pairs each component with the install time at the same index, and writes nothing if the two
   * lists differ in length. New components get a row with count 1 and that install time; existing
   * ones have their count increased and installed and lastAccess overwritten in both cache and
   * table. No listener is notified here.
   */
  private void insertOrUpdateInstall(ArrayList<ComponentName> list,
      ArrayList<Long> installedList) {
    if (list.size() != installedList.size()) {
      return;
    }

    for (int i = 0; i < list.size(); i++) {
      ComponentName cn = list.get(i);
      long installTime = installedList.get(i);
      try {
        SortFavorite item = findFavorite(cn);
        ContentValues values = new ContentValues();

        // if not found, insert
        if (item == null) {
          long currentTime = System.currentTimeMillis();

          values.put("componentname", cn.flattenToString());
          values.put("package", cn.getPackageName());
          // installed holds the supplied time, and the getters treat an entry as installed only
          // when this value equals 1.
          values.put("installed", installTime);
          values.put("count", 1);
          values.put("lastAccess", currentTime);

          long id = dbHelper.getWritableDatabase()
              .insert("favorite", null, values);

          item = new SortFavorite(cn);
          item.dbId = (int) id;
          item.packageName = cn.getPackageName();
          item.count = 1;

          new StringBuilder().append("insertOrUpdateInstall:install ").append(item.packageName)
              .append(" ").append(item.count);
          item.installed = installTime;
          item.lastAccess = currentTime;

          favorites.add(item);
        } else { // else update
          item.count++;
          new StringBuilder().append("insertOrUpdateInstall:update ").append(item.packageName)
              .append(" ").append(item.count);

          long currentTime = System.currentTimeMillis();
          item.installed = installTime;
          item.lastAccess = currentTime;

          values.put("installed", installTime);
          values.put("count", item.count);
          values.put("lastAccess", currentTime);

          dbHelper.getWritableDatabase()
              .update("favorite", values,
                  "_id=?", new String[]{item.dbId + ""});
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Null entries first, then newest lastAccess first: for 2000 and 1000, Long.compare(1000, 2000)
   * is -1, so the 2000 entry sorts ahead.
   */
  private static int compareByLastAccess(SortFavorite item1, SortFavorite item2) {
    if (item1 == null && item2 == null) {
      return 0;
    }
    if (item1 == null) {
      return -1;
    }
    if (item2 == null) {
      return 1;
    }

    return Long.compare(item2.lastAccess, item1.lastAccess);
  }

  public void addListener(DrawerSortListener listener) {
    listeners.add(listener);
  }

  public void removePackagesAsync(ArrayList<String> pkgs) {
    // No completion callback is passed because removePackages notifies the listeners itself.
    AsynHttpRequest.runAsync(() -> removePackages(pkgs), null);
  }

  public void reloadAsync() {
    AsynHttpRequest.runAsync(this::loadFavorites, null);
  }

  /**
   * Returns a sorted copy of the entries whose installed value is not 1, with nulls dropped and
   * ordered by compareByCount; the cached list is not changed.
   */
  public ArrayList<SortFavorite> getNotInstalledFavorites() {
    ArrayList<SortFavorite> favoriteListClone = new ArrayList<>(favorites);

    // remove installed and null item
    for (int i = favoriteListClone.size() - 1; i >= 0; i--) {
      SortFavorite item = favoriteListClone.get(i);

      if (item == null || item.installed == 1) {
        favoriteListClone.remove(i);
      }
    }

    Collections.sort(favoriteListClone,
        (item1, item2) -> compareByCount(item1, item2));

    return favoriteListClone;
  }

  /**
   * Returns the entries whose installed value is 1, newest access first. A positive limit cuts the
   * result to that many, so limit 5 with 3 entries gives all 3, and a limit of 0 or less returns
   * them all.
   */
  public List<SortFavorite> getInstalledFavorites(int limit) {
    final ArrayList<SortFavorite> favoriteListClone = new ArrayList<>(favorites);

    // remove uninstalled and null item
    for (int i = favoriteListClone.size() - 1; i >= 0; i--) {
      SortFavorite item = favoriteListClone.get(i);
      if (item == null || item.installed != 1) {
        favoriteListClone.remove(i);
      }
    }

    Collections.sort(favoriteListClone, lastAccessComparator);

    if (limit > 0) {
      final int count = Math.min(limit, favoriteListClone.size());
      // subList is a view of the local copy, so the cached list stays untouched.
      return favoriteListClone.subList(0, count);
    }

    return favoriteListClone;
  }

  public void recordAccessAsync(ComponentName cn) {
    AsynHttpRequest.runAsync(() -> recordAccessAndRefresh(cn), null);
  }

  /**
   * Listeners here get only onRefresh, from the ObserverCallBack passed to runAsync, and never
   * onFavoritesChanged.
   */
  public void insertOrUpdateInstallAsync(ArrayList<ComponentName> list,
      ArrayList<Long> installedList) {
    AsynHttpRequest.runAsync(() -> insertOrUpdateInstall(list, installedList),
        new ObserverCallBack() {
          @Override
          public void onResult(String s, int i) {
            for (DrawerSortListener listener : listeners) {
              listener.onRefresh();
            }
          }
        });
  }

  /**
   * Sends onRefresh alone to every listener, without reloading from the table.
   */
  public void notifyListeners(){
    for (DrawerSortListener listener : listeners) {
      listener.onRefresh();
    }
  }

  public void removeListener(DrawerSortListener listener) {
    listeners.remove(listener);
  }
}
