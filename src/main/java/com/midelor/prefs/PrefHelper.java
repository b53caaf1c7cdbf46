/*
 * Wraps Android SharedPreferences behind a process-wide singleton that caches one
 * SharedPreferences object and one Editor per file name, and owns a background HandlerThread for
 * commits. Reads go through the cache and fall back to a given default or a resource value. Put
 * methods only stage values on the cached editor and return this for chaining, so a later commit
 * or set call is needed to persist them. Set methods stage and commit in one step: they commit
 * directly on background threads and post the commit to the helper thread when called from the
 * main thread. The nested runnables do bulk work against the same caches: committing every cached
 * editor, preloading common keys and batch reads.
 */
package com.midelor.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class PrefHelper {

    /**
     * Created lazily by getInstance and kept for the life of the process; it holds the application
     * context, not the caller's.
     */
    private static PrefHelper instance = null;
    private Context context;
    private Handler handler;
    /**
     * Started in the constructor; its looper drives handler, so every posted commit, removal and
     * post(Runnable) task runs on this one thread in posting order.
     */
    private HandlerThread handlerThread = new HandlerThread("prefs_thread");

    /**
     * Each set call and removeAsync store 0 here under the file name.
     */
    private HashMap pendingCounts;
    /**
     * Maps a file name to the single Editor reused for it, so values staged by put and remove
     * calls accumulate until some commit on that name writes them all together.
     */
    private HashMap editorCache;
    /**
     * Maps a file name to its SharedPreferences; whichever method opens a name first fixes its
     * mode, and later calls with another mode reuse the cached object.
     */
    private HashMap preferencesCache;

    /**
     * Receives the map built by BatchReadRunnable, on whatever thread runs that runnable.
     */
    public interface BatchReadCallback {
        void onResult(HashMap hashMap);
    }

    /**
     * Adds no message handling of its own; posted Runnables are dispatched by the base Handler,
     * and plain messages do nothing.
     */
    private static class PrefHandler extends Handler {
        PrefHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Commits every cached editor in turn, writing all staged put and remove changes for each
     * file; helper must be set before run.
     */
    private static class CommitAllRunnable implements Runnable {
        PrefHelper helper;

        public void run() {
            for (Editor editor : (Collection<Editor>) PrefHelper.getEditorCache(helper).values()) {
                editor.commit();
            }
        }
    }

    private static class PreloadRunnable implements Runnable {
        PrefHelper helper;

        // Reads frequently used values from the default preferences ahead of time.
        public void run() {
            // Resolves the default file name and opens the file through the shared cache, so later
            // reads reuse the same object.
            String prefsName = PrefHelper.getPrefsName(PrefHelper.getContext(helper));
            SharedPreferences pref = (SharedPreferences) PrefHelper.getPreferencesCache(helper).get(prefsName);
            if (pref == null) {
                pref = PrefHelper.getContext(helper).getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                PrefHelper.getPreferencesCache(helper).put(prefsName, pref);
            }
            // The values are discarded; reading them only makes the file load now rather than on a
            // later first read, and any failure is ignored.
            try {
                pref.getBoolean("notification_is_transparent", false);
                pref.getBoolean("desktop_hide_notification_bar", false);
                pref.getBoolean("notification_icons_is_dark", false);
                pref.getBoolean("desktop_lock_desktop", false);
                pref.getBoolean("is_first_run_welcome", true);
                pref.getBoolean("key_already_bind_shortcut", false);
                pref.getString("pref_drawer_bg_color_style", "dark_style");
                pref.getBoolean("eye_protection", false);
                pref.getBoolean("protection_timing", false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the listed keys from the file named by key and hands them to callback. Keys absent
     * from the file are left out of the map rather than mapped to null, and an empty keys array
     * still produces a callback with an empty map.
     */
    private static class BatchReadRunnable implements Runnable {
        PrefHelper.BatchReadCallback callback;
        String key;
        PrefHelper helper;
        String[] keys;

        public void run() {
            SharedPreferences pref = (SharedPreferences) PrefHelper.getPreferencesCache(helper).get(this.key);
            if (pref == null) {
                pref = PrefHelper.getContext(helper).getSharedPreferences(this.key, Context.MODE_PRIVATE);
                PrefHelper.getPreferencesCache(helper).put(this.key, pref);
            }
            HashMap map = new HashMap();
            for (String key : this.keys) {
                try {
                    // getAll is called once per present key, so each value comes from a fresh
                    // snapshot map; a failure on one key skips only that key.
                    if (pref.contains(key)) {
                        map.put(key, pref.getAll().get(key));
                    }
                } catch (Exception e) {
                }
            }
            if (this.callback != null) {
                this.callback.onResult(map);
            }
        }
    }

    /**
     * Runs once per process through getInstance; getLooper waits until the newly started thread
     * has prepared its looper, so handler is bound before the constructor returns.
     */
    private PrefHelper(Context context) {
        this.context = context.getApplicationContext();
        this.pendingCounts = new HashMap();
        this.editorCache = new HashMap();
        this.preferencesCache = new HashMap();
        this.handlerThread.start();
        this.handler = new PrefHandler(this.handlerThread.getLooper());
    }

    /**
     * On later calls the existing instance is returned and the passed context is ignored.
     */
    public static PrefHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * These static accessors let the nested static runnables reach this instance's private state.
     */
    static Context getContext(PrefHelper helper) {
        return helper.context;
    }

    static HashMap getEditorCache(PrefHelper helper) {
        return helper.editorCache;
    }

    static HashMap getPreferencesCache(PrefHelper helper) {
        return helper.preferencesCache;
    }

    /**
     * Example: package com.example.app gives com.example.app_preferences, the file name Android
     * uses for default preferences.
     */
    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    /**
     * Opens the file in private mode if no reader has cached it yet, then creates and caches its
     * Editor; every later call for the same name returns that same Editor.
     */
    private Editor getEditor(String sharedPrefsName) {
        Editor editor = (Editor) this.editorCache.get(sharedPrefsName);
        if (editor == null) {
            SharedPreferences pref = (SharedPreferences) this.preferencesCache.get(sharedPrefsName);
            if (pref == null) {
                pref = this.context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
                this.preferencesCache.put(sharedPrefsName, pref);
            }
            editor = pref.edit();
            this.editorCache.put(sharedPrefsName, editor);
        }
        return editor;
    }

    // Commits directly off the main thread; on the main thread the commit is posted to the preferences thread.
    private void commitValue(final Editor editor, final String key, final Object value) {
        // Only these six types are staged. Any other value, including null, stages nothing, yet
        // the commit below still runs and writes whatever the shared editor already holds.
        if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        }
        // Because the editor is shared, this commit also writes values staged earlier by put and
        // remove calls on the same file. Commit failures are swallowed on this path, while the
        // posted path prints them.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            try {
                editor.commit();
            } catch (Exception e) {
            }
        } else {
            // Until the posted task runs, reads of this file still return the old value, because
            // staged Editor changes are not visible before commit.
            this.handler.post(new Runnable() {
                public void run() {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("run postCommit ");
                    stringBuilder.append(key);
                    stringBuilder.append(" ");
                    stringBuilder.append(value);
                    try {
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Uses the same type dispatch as commitValue but does not commit; values stay staged on the
     * cached editor until commit or a set call on that file.
     */
    private void putValue(Editor editor, String key, Object value) {
        if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        }
    }

    /**
     * Like the other set methods, this commits on the calling thread unless that is the main
     * thread, where the commit is posted to the helper thread.
     */
    public void setStringSet(String sharedPrefsName, String key, Set v) {
        final Editor editor = getEditor(sharedPrefsName);
        this.pendingCounts.put(sharedPrefsName, Integer.valueOf(0));
        commitValue(editor, key, v);
    }

    /**
     * Stages only; chain further put calls and finish with commit(sharedPrefsName) to persist
     * them.
     */
    public PrefHelper putString(String sharedPrefsName, String key, String v) {
        Editor editor = getEditor(sharedPrefsName);
        putValue(editor, key, v);
        return this;
    }

    public void setString(String sharedPrefsName, String key, String v) {
        final Editor editor = getEditor(sharedPrefsName);
        this.pendingCounts.put(sharedPrefsName, Integer.valueOf(0));
        commitValue(editor, key, v);
    }

    /**
     * Unlike the set methods, both staging and committing the removal happen on the helper thread
     * whatever the calling thread, so the key stays readable until that task runs.
     */
    public void removeAsync(String sharedPrefsName, final String key) {
        final Editor editor = getEditor(sharedPrefsName);
        this.pendingCounts.put(sharedPrefsName, Integer.valueOf(0));
        this.handler.post(new Runnable() {
            public void run() {
                editor.remove(key).commit();
            }
        });
    }

    /**
     * Stages the removal on the shared editor; it takes effect at the next commit on this file.
     */
    public PrefHelper remove(String sharedPrefsName, String key) {
        getEditor(sharedPrefsName).remove(key);
        return this;
    }

    /**
     * Writes everything staged on this file's editor, synchronously off the main thread and
     * through the helper thread when called on it.
     */
    public void commit(String sharedPrefsName) {
        final Editor editor = getEditor(sharedPrefsName);
        Looper.getMainLooper();
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            editor.commit();
        } else {
            this.handler.post(new Runnable() {
                public void run() {
                    editor.commit();
                }
            });
        }
    }

    /**
     * The boolean resource res supplies the value returned when the key is absent.
     */
    public boolean getBooleanRes(String sharedPrefsName, String key, int res) {
        return getBooleanWithMode(sharedPrefsName, Context.MODE_PRIVATE, key, this.context.getResources().getBoolean(res));
    }

    /**
     * Example: once getBooleanWithMode("a", m1, ...) has opened file a, a call with mode m2 reuses
     * the cached object, so m1 stays in effect.
     */
    public boolean getBooleanWithMode(String sharedPrefsName, int mode, String key, boolean v) {
        SharedPreferences pref = (SharedPreferences) this.preferencesCache.get(sharedPrefsName);
        if (pref == null) {
            pref = this.context.getSharedPreferences(sharedPrefsName, mode);
            this.preferencesCache.put(sharedPrefsName, pref);
        }
        return pref.getBoolean(key, v);
    }

    public boolean getBoolean(String sharedPrefsName, String key, boolean v) {
        return getBooleanWithMode(sharedPrefsName, Context.MODE_PRIVATE, key, v);
    }

    /**
     * The integer resource res supplies the value returned when the key is absent.
     */
    public int getIntRes(String sharedPrefsName, String key, int res) {
        return getIntWithMode(sharedPrefsName, Context.MODE_PRIVATE, key, this.context.getResources().getInteger(res));
    }

    public int getIntWithMode(String sharedPrefsName, int mode, String key, int v) {
        SharedPreferences pref = (SharedPreferences) this.preferencesCache.get(sharedPrefsName);
        if (pref == null) {
            pref = this.context.getSharedPreferences(sharedPrefsName, mode);
            this.preferencesCache.put(sharedPrefsName, pref);
        }
        return pref.getInt(key, v);
    }

    public int getInt(String sharedPrefsName, String key, int v) {
        return getIntWithMode(sharedPrefsName, Context.MODE_PRIVATE, key, v);
    }

    /**
     * The string resource res supplies the value returned when the key is absent.
     */
    public String getStringRes(String sharedPrefsName, String key, int res) {
        return getStringWithMode(sharedPrefsName, Context.MODE_PRIVATE, key, this.context.getResources().getString(res));
    }

    public String getStringWithMode(String sharedPrefsName, int mode, String key, String value) {
        SharedPreferences pref = (SharedPreferences) this.preferencesCache.get(sharedPrefsName);
        if (pref == null) {
            pref = this.context.getSharedPreferences(sharedPrefsName, mode);
            this.preferencesCache.put(sharedPrefsName, pref);
        }
        return pref.getString(key, value);
    }

    public String getString(String sharedPrefsName, String key, String v) {
        return getStringWithMode(sharedPrefsName, Context.MODE_PRIVATE, key, v);
    }

    /**
     * Runs r on the helper thread after any tasks already posted there, so callers can queue work
     * behind pending commits.
     */
    public void post(Runnable r) {
        this.handler.post(r);
    }

    /**
     * Stages only, like putString; nothing is written until a commit on this file.
     */
    public PrefHelper putBoolean(String sharedPrefsName, String key, boolean v) {
        Editor editor = getEditor(sharedPrefsName);
        putValue(editor, key, Boolean.valueOf(v));
        return this;
    }

    public void setBoolean(String sharedPrefsName, String key, boolean v) {
        final Editor editor = getEditor(sharedPrefsName);
        this.pendingCounts.put(sharedPrefsName, Integer.valueOf(0));
        commitValue(editor, key, Boolean.valueOf(v));
    }

    public void setFloat(String sharedPrefsName, String key, float v) {
        final Editor editor = getEditor(sharedPrefsName);
        this.pendingCounts.put(sharedPrefsName, Integer.valueOf(0));
        commitValue(editor, key, Float.valueOf(v));
    }

    /**
     * Stages only; a later set call on the same file also commits this value, since the editor is
     * shared.
     */
    public PrefHelper putInt(String sharedPrefsName, String key, int v) {
        Editor editor = getEditor(sharedPrefsName);
        putValue(editor, key, Integer.valueOf(v));
        return this;
    }

    public void setInt(String sharedPrefsName, String key, int v) {
        final Editor editor = getEditor(sharedPrefsName);
        this.pendingCounts.put(sharedPrefsName, Integer.valueOf(0));
        commitValue(editor, key, Integer.valueOf(v));
    }

    public PrefHelper putLong(String sharedPrefsName, String key, long v) {
        Editor editor = getEditor(sharedPrefsName);
        putValue(editor, key, Long.valueOf(v));
        return this;
    }

    public void setLong(String sharedPrefsName, String key, long v) {
        final Editor editor = getEditor(sharedPrefsName);
        this.pendingCounts.put(sharedPrefsName, Integer.valueOf(0));
        commitValue(editor, key, Long.valueOf(v));
    }

    /**
     * Stages the set only; setStringSet is the variant that also commits.
     */
    public PrefHelper putStringSet(String sharedPrefsName, String key, Set v) {
        Editor editor = getEditor(sharedPrefsName);
        putValue(editor, key, v);
        return this;
    }
}
