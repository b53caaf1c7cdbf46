/*
 * Keeps lists of photo paths as ";"-joined strings in the default shared preferences, and a
 * last-update time in a separate preference file. refreshPastYearPhotos reads that time and, on a
 * new day, scans for images and stores the result. It then records the time and broadcasts both
 * the new list and the saved selected pictures to the launcher's own package.
 */
package com.velmero.launcher.widget.custom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import app.media.MediaScanner;
import app.mime.DateFormatting;

public abstract class NortaVikPrefs {

  // Reloads the past-year photo list when the last update was not on the same day, then broadcasts both lists.
  public static void refreshPastYearPhotos(Context context) {
    Calendar lastUpdate = Calendar.getInstance();
    // If no update has been recorded, the stored value is -1, which is one millisecond before the
    // epoch.
    lastUpdate.setTimeInMillis(getLastUpdateTime(context));
    if (!DateFormatting.isSameDayOfYear(lastUpdate, Calendar.getInstance())) {
      // Saving, timestamping and broadcasting all happen inside the callback, so nothing changes
      // until the scanner reports its paths.
      MediaScanner.loadRecentImagePaths(context, 10, new MediaScanner.PathsCallback() {
        @Override
        public void onResult(ArrayList paths) {
          NortaVikPrefs.saveStringList(context, paths, "past_year_today_photos");
          // The time is recorded after the save, so a later call on the same day skips the scan
          // even if the list came back empty.
          NortaVikPrefs.recordUpdateTime(context);
          Intent intent = new Intent("roll_photos_changed");
          // setPackage limits delivery to receivers in the launcher's own package.
          intent.setPackage("com.velmero.launcher");
          intent.putStringArrayListExtra("roll_photos_past_year", paths);
          intent.putStringArrayListExtra("roll_photos_selected", NortaVikPrefs.getStringListCopy(context, "pref_selected_pictures"));
          SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
          prefs.getBoolean("past_year_enable", false);
          intent.putExtra("isSelectPhotos", prefs.getBoolean("selected_enable", false));
          context.sendBroadcast(intent);
        }
      });
    }
  }

  public static long getLastUpdateTime(Context context) {
    return context.getSharedPreferences("roll_photo_pref", Context.MODE_PRIVATE).getLong("last_update_times", -1L);
  }

  public static void recordUpdateTime(Context context) {
    // commit writes synchronously, unlike the apply used for the lists, so the timestamp is on
    // disk before the broadcast goes out.
    context.getSharedPreferences("roll_photo_pref", Context.MODE_PRIVATE).edit().putLong("last_update_times", System.currentTimeMillis()).commit();
  }

  // Reads a ";"-separated list, skipping empty entries.
  public static ArrayList getStringList(Context context, String key) {
    String value = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    ArrayList list = new ArrayList();
    if (!TextUtils.isEmpty(value)) {
      String[] parts;
      // For example, "a;;b;" splits into a, an empty string and b, because split drops the
      // trailing empty string, and the result is [a, b]. An unset key gives an empty list, never
      // null.
      int count = (parts = value.split(";")).length;

      for(int i = 0; i < count; ++i) {
        String part = parts[i];
        if (!TextUtils.isEmpty(part)) {
          list.add(part);
        }
      }
    }

    return list;
  }

  /**
   * Parses the same way as getStringList; the broadcast uses this one to read the selected
   * pictures.
   */
  public static ArrayList getStringListCopy(Context context, String key) {
    String value = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    ArrayList list = new ArrayList();
    if (!TextUtils.isEmpty(value)) {
      String[] parts;
      int count = (parts = value.split(";")).length;

      for(int i = 0; i < count; ++i) {
        String part = parts[i];
        if (!TextUtils.isEmpty(part)) {
          list.add(part);
        }
      }
    }

    return list;
  }

  // Stores the list as ";"-separated entries, each followed by ";".
  public static void saveStringList(Context context, ArrayList list, String key) {
    StringBuilder builder = new StringBuilder();
    // A null list stores an empty string, which reads back as an empty list. The list [a, "", b]
    // is stored as "a;;b;" and reads back as [a, b].
    if (list != null) {
      String item;
      for(Iterator iterator = list.iterator(); iterator.hasNext(); builder.append(";")) {
        item = (String)iterator.next();
        builder.append(item);
      }
    }

    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, builder.toString()).apply();
  }

  /**
   * Writes the same format as saveStringList, using apply so the disk write happens in the
   * background.
   */
  public static void saveStringListCopy(Context context, ArrayList list, String key) {
    StringBuilder builder = new StringBuilder();
    if (list != null) {
      String item;
      for(Iterator iterator = list.iterator(); iterator.hasNext(); builder.append(";")) {
        item = (String)iterator.next();
        builder.append(item);
      }
    }

    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, builder.toString()).apply();
  }
}
