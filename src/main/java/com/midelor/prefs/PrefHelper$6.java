package com.midelor.prefs;

import android.content.SharedPreferences;

import java.util.HashMap;

class PrefHelper$6 implements Runnable {
    PrefHelper.BatchReadCallback callback;
    String key;
    PrefHelper helper;
    String[] keys;

    public void run() {
        // Here key is the file name; keys holds the entries to read.
        SharedPreferences pref = (SharedPreferences) PrefHelper.getPreferencesCache(helper).get(this.key);
        if (pref == null) {
            pref = PrefHelper.getContext(helper).getSharedPreferences(this.key, 0);
            PrefHelper.getPreferencesCache(helper).put(this.key, pref);
        }
        HashMap map = new HashMap();
        // A key missing from the file is left out of the map rather than given a default. A read
        // that throws drops only that key.
        for (String key : this.keys) {
            try {
                if (pref.contains(key)) {
                    map.put(key, pref.getAll().get(key));
                }
            } catch (Exception e) {
            }
        }
        // The callback runs on whatever thread runs this task. With a null callback the result is
        // discarded.
        if (this.callback != null) {
            this.callback.onResult(map);
        }
    }
}
