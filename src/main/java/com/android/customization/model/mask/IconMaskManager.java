/*
 * Saves a chosen icon mask through IconMaskStorage and reports the outcome to an ApplyCallback.
 * getInstance lazily builds one shared instance on the application context, giving the storage the
 * provider authority string as its table name, and later calls reuse it whatever context they
 * pass.
 */
package com.android.customization.model.mask;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.res2.StringIds;
import iconpack.IconPackController;

public class IconMaskManager implements IconPackController {
    private final IconMaskStorage mStorage;

    public static IconMaskManager getInstance(Context context) {
        if (sInstance == null) {
            Context appContext = context.getApplicationContext();
            sInstance = new IconMaskManager(
                    new IconMaskStorage(appContext, appContext.getString(StringIds.provider_authority)));
        }
        return sInstance;
    }

    private static IconMaskManager sInstance;

    IconMaskManager(IconMaskStorage storage) {
        mStorage = storage;
    }

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public void applyMask(IconMaskOption option, final ApplyCallback callback) {
        // saveMask returns the row count of the update; only exactly 1 counts as success, while 0
        // or several rows call onError with a null throwable, synchronously on the caller's
        // thread.
        int result = mStorage.saveMask(option.iconMaskName, option.scale, option.offsetX, option.offsetY);
        if (result == 1) {
            callback.onSuccess();
        } else {
            callback.onError(null);
        }
    }
}
