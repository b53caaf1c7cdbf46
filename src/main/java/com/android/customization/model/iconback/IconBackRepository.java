/*
 * Loads and saves icon back options through a single shared instance bound to the application
 * context. Loads run on one static background thread, read through IconBackStore, and their result
 * is posted back on the main thread, where a non-empty result is cached in options. Saves go
 * through the store on the caller's thread, and the enabled flag decides whether they target the
 * preview entry or the applied one. Turning the flag on first copies the applied entry into the
 * preview entry.
 */
package com.android.customization.model.iconback;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import iconpack.IconPackController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.privabex.ThemedIconManager;
import app.res2.StringIds;

public class IconBackRepository implements IconPackController {
    private static IconBackRepository instance;
    private Context context;
    private boolean enabled;
    private ArrayList options;
    private ContentResolver resolver;
    private final IconBackStore store;
    /**
     * Static and single-threaded, so loads from any caller queue one after another.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    IconBackRepository(Context context, ContentResolver resolver, IconBackStore store) {
        this.enabled = false;
        this.context = context;
        this.resolver = resolver;
        this.store = store;
    }

    /**
     * Created lazily from the application context, so it holds no activity; later calls ignore
     * their context argument.
     */
    public static IconBackRepository getInstance(Context context) {
        if (instance == null) {
            Context applicationContext = context.getApplicationContext();
            instance = new IconBackRepository(applicationContext, applicationContext.getContentResolver(), new IconBackStore(applicationContext, applicationContext.getString(StringIds.provider_authority)));
        }
        return instance;
    }

    /**
     * A null or empty list is reported as onError(null) and leaves the cached options unchanged.
     * For example, loadOptions returns null when the provider is unavailable, and that ends up
     * here.
     */
    private void notifyResult(LoadCallback loadCallback, List list) {
        if (loadCallback != null) {
            if (list != null && !list.isEmpty()) {
                this.options = new ArrayList(list);
                loadCallback.onSuccess(list);
                return;
            }
            loadCallback.onError(null);
        }
    }

    /**
     * Runs on the executor thread; the result is posted to the main looper so the callbacks run on
     * the UI thread.
     */
    private void loadAndNotify(boolean z, LoadCallback loadCallback) {
        final List list;
        list = this.store.loadOptions(z);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                IconBackRepository.this.notifyResult(loadCallback, list);
            }
        });
    }

    public void saveOptions(ArrayList arrayList, ApplyCallback applyCallback) {
        this.options = arrayList;
        // Success means exactly one row was updated; zero rows, or more than one, report
        // onError(null). options is replaced even when the save fails.
        if (this.store.saveOptions(arrayList, isEnabled()) == 1) {
            applyCallback.onSuccess();
        } else {
            applyCallback.onError(null);
        }
    }

    public void loadOptionsAsync(final LoadCallback loadCallback, final boolean z) {
        executor.submit(() -> this.loadAndNotify(z, loadCallback));
    }

    public ArrayList getOptions() {
        return this.options;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            return;
        }
        // Copies the applied icon back into the preview entry
        new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                String string;
                // Without a themed icon provider, nothing is copied.
                if (ThemedIconManager.getInstance(IconBackRepository.this.context).getProvider() == null) {
                    return;
                }
                Cursor query = IconBackRepository.this.resolver.query(IconBackRepository.this.store.store.getUri("icon_back_name"), null, null, null, null);
                if (query == null) {
                    return;
                }
                // Only the first column of the first row is read, and an empty name is not copied,
                // which leaves the preview entry as it was.
                if (query.getCount() > 0 && query.moveToFirst() && !TextUtils.isEmpty(string = query.getString(0))) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", string);
                    IconBackRepository.this.resolver.update(IconBackRepository.this.store.store.getUri("icon_back_name_preview"), contentValues, null, null);
                }
                query.close();
            }
        }.run();
    }
}
