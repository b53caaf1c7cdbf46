package com.midelor.prefs;

import android.content.SharedPreferences.Editor;

import java.util.Collection;

class PrefHelper$2 implements Runnable {
    PrefHelper helper;

    /**
     * Flushes every editor cached so far, on the calling thread, one file after another.
     */
    public void run() {
        for (Editor editor : (Collection<Editor>) PrefHelper.getEditorCache(helper).values()) {
            editor.commit();
        }
    }
}
