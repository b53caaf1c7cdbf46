/*
 * Builds up to two suggested-app entries for the app drawer from a recommendation list, using
 * icons cached on disk. getDrawerAdInfos reads the recent recommendations when AdPrefs allows it,
 * shuffles them and, for each item with an icon URL, looks for a PNG at the path that
 * getRecentIconFile derives from the app cache directory. An item whose file already exists is
 * decoded and added. An item without the file starts a Glide download that writes the icon there
 * for a later call, and is left out this time. cacheDirPath is static, filled on first use and
 * shared by all later calls.
 */
package com.midelor.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.velmero.launcher.AppFlags;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.network.ServerAddress;

import norrelia.AdPrefs;
import norrelia.AppRecommendHelper;

import util.StreamUtils;

public class DrawerAdHelper {

    /**
     * Empty until a context's cache directory is first resolved; the path is then reused even for
     * later calls with other contexts.
     */
    private static String cacheDirPath = "";

    /**
     * 获取下载的icon文件
     */
    public static File getRecentIconFile(Context context, String pkg) {
        if (TextUtils.isEmpty(cacheDirPath)) {
            File cacheDir = context.getCacheDir();
            if (cacheDir != null) {
                cacheDirPath = cacheDir.getAbsolutePath();
            }
        }
        // E.g. pkg "com.example.app" gives <cache>/recent_cache/com.example.app_recent_icon.png;
        // returns null when no cache directory could be found.
        return TextUtils.isEmpty(cacheDirPath) ? null : new File(cacheDirPath + File.separator + "recent_cache" + File.separator + pkg + "_recent_icon.png");
    }


    public static final ArrayList getDrawerAdInfos(final Context context) {
        final ArrayList ads = new ArrayList<SuggestAppInfo>();
        ArrayList<AppRecommendHelper.RecommendItem> recents = new ArrayList<>();
        // recents stay empty when the preference is off or getRecents throws, and an empty list is
        // then returned.
        if (AdPrefs.isOurRecentsShow(context)) {
            try {
                recents = AppRecommendHelper.getRecents(context);
            } catch (Exception ignored) {
            }
        }
        new StringBuilder().append("getDrawerAdInfos: ").append(recents.size());

        if (recents.size() == 0) {
            return ads;
        }
        // Shuffling changes which two items are offered on each call.
        Collections.shuffle(recents);
        for (int j = 0; j < recents.size(); j++) {
            // Stops at two entries; items skipped for lacking an icon do not count toward the
            // limit.
            if (ads.size() >= 2) {
                break;
            }
            AppRecommendHelper.RecommendItem item = recents.get(j);
            if (item != null) {
                final SuggestAppInfo suggestAppInfo = new SuggestAppInfo();

                // Items without an icon URL never get a bitmap and are dropped below.
                if (!TextUtils.isEmpty(item.icon)) {
                    final File file = getRecentIconFile(context, item.pkgName);
                    if (file != null) {
                        if (file.exists()) {
                            try {
                                // Any decode or conversion failure leaves iconBitmap null, so the
                                // item is left out.
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                suggestAppInfo.iconBitmap = AppFlags.createIconBitmap(new BitmapDrawable(bitmap), context);
                            } catch (Exception ignored) {
                            }
                        } else {
                            // Download the icon and cache it for the next time
                            Glide.with(context).load(ServerAddress.map(item.icon))
                                    .into(new CustomTarget<Drawable>() {
                                        // Converts the loaded bitmap with createIconBitmap, keeps
                                        // the raw bitmap if that fails, and writes it as PNG to
                                        // the same path that the next call checks; any error is
                                        // swallowed.
                                        public void saveIcon(Drawable resource, Transition transition) {
                                            if (resource instanceof BitmapDrawable) {
                                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                                Bitmap scaled = null;
                                                try {
                                                    scaled = AppFlags.createIconBitmap(new BitmapDrawable(bitmap), context);
                                                } catch (Exception ignored) {
                                                }
                                                if (scaled != null) {
                                                    bitmap = scaled;
                                                }
                                                if (bitmap != null) {
                                                    OutputStream outputStream = null;
                                                    try {
                                                        if (!file.exists()) {
                                                            // The recent_cache directory is created first,
                                                            // because FileOutputStream cannot open a file whose
                                                            // parent is missing.
                                                            file.getParentFile().mkdirs();
                                                            file.createNewFile();
                                                        }
                                                        outputStream = new FileOutputStream(file);
                                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                                        outputStream.flush();
                                                        outputStream.close();
                                                    } catch (Exception ignored) {
                                                    } finally {
                                                        try {
                                                            // Closes the stream on the exception path as well,
                                                            // where the close inside the try was skipped.
                                                            StreamUtils.closeQuietly(outputStream);
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // Nothing to release, since no view ever shows this
                                        // drawable.
                                        @Override
                                        public void onLoadCleared(Drawable value) {

                                        }

                                        @Override
                                        public void onResourceReady(Drawable load, Transition<? super Drawable> transition) {
                                            // The load finishes asynchronously, so this item
                                            // already lacks a bitmap in the list being returned.
                                            saveIcon(load, transition);
                                        }
                                    });
                        }
                    }
                }
                // Only items with a ready bitmap become entries, carrying the package as
                // cacheName, the track link as adExtra and itemType 108.
                if (suggestAppInfo.iconBitmap != null) {
                    suggestAppInfo.title = item.name;
                    suggestAppInfo.itemType = 108;
                    suggestAppInfo.cacheName = item.pkgName;
                    suggestAppInfo.adExtra = item.trackLink;
                    ads.add(suggestAppInfo);
                }
            }
        }
        return ads;
    }
}
