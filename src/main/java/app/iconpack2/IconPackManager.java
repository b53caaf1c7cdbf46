package app.iconpack2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.customization.model.color.ColorCustomOption;
import com.android.customization.model.color.ColorOption;
import com.android.customization.model.color.ColorOptionsProvider;
import com.android.customization.model.color.WallpaperColorOption;
import com.android.wallpaper.util.IconColorOptionBean;
import com.welrovan.lib.theme.beans.ThemeDataBeans;
import com.midelor.theme.ThemeUtil;
import com.midelor.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.iconpack.IconPackFinder;
import iconpack.IconPackController;

/**
 * The store of the picker's icon pack and icon colour section. Its options are "None", the
 * installed icon pack apps (IconPackFinder, titled "Icon packs", the tile's id is the package) and
 * one tile per colour group of the custom colour options
 * (ColorOptionsProvider.addCustomColorOptions), titled by the group's tag; the section shows the
 * titles as its tabs. Applying a colour tile applies its first colour option the way the colour
 * section does (WallpaperColorOption: the icons are drawn in the colour theme); an icon pack is
 * applied the way the theme store applies one (its package becomes the theme); "None" gives the
 * icons back to the launcher's own theme. The applied tile's id is kept under
 * "icon_color_option_id" (empty: none).
 */
public class IconPackManager implements IconPackController {
    static final String KEY_APPLIED_ID = "icon_color_option_id";
    /** The tab of the installed icon pack apps. */
    static final String ICON_PACKS_TITLE = "Icon packs";

    private static IconPackManager instance;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean enabled;
    private IconColorOptionBean pendingBean;

    private IconPackManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized IconPackManager getInstance(Context context) {
        if (instance == null) {
            instance = new IconPackManager(context);
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAvailable() {
        return enabled;
    }

    private SharedPreferences prefs() {
        return Utilities.getPrefs(context);
    }

    /** Loads the options off the main thread and hands them over on it. */
    public void fetchOptions(LoadCallback callback, boolean reload) {
        executor.execute(() -> {
            try {
                ColorOptionsProvider provider = new ColorOptionsProvider(context, context.getPackageName());
                provider.addCustomColorOptions();
                List<IconColorTile> options = new ArrayList<>();
                options.add(new NoneOption());
                for (ThemeDataBeans pack : IconPackFinder.findIconPacks(context)) {
                    if (!pack.mIsSearchMore) {
                        IconColorOptionBean bean = new IconColorOptionBean(1, new ArrayList<>(), null, null);
                        bean.setId(pack.mThemePackageName);
                        options.add(new IconColorTile(bean, ICON_PACKS_TITLE));
                    }
                }
                List<ColorOption> groups = provider.getColorOptions();
                for (int i = 0; groups != null && i < groups.size(); i++) {
                    if (!(groups.get(i) instanceof ColorCustomOption)) {
                        continue;
                    }
                    ColorCustomOption group = (ColorCustomOption) groups.get(i);
                    String tag = group.getTag();
                    List<ColorCustomOption> colors = new ArrayList<>();
                    colors.add(group);
                    IconColorOptionBean bean = new IconColorOptionBean(1, colors, null, null);
                    bean.setId(tag + "_" + i);
                    options.add(new IconColorTile(bean, tag));
                }
                mainHandler.post(() -> callback.onSuccess(options));
            } catch (Throwable t) {
                mainHandler.post(() -> callback.onError(t));
            }
        });
    }

    /**
     * Applies the tile. While the apply runs its bean is the pending one; on success it becomes
     * the applied one.
     */
    public void apply(IconColorTile option, ApplyCallback callback) {
        final IconColorOptionBean bean = option.getBean();
        pendingBean = bean;
        if (option instanceof NoneOption) {
            prefs().edit().remove(WallpaperColorOption.PREF_OVERLAY_PACKAGES)
                    .putString(KEY_APPLIED_ID, "").apply();
            String theme = context.getPackageName() + "androidL";
            ThemeUtil.setThemePackageName(context, theme);
            ThemeUtil.setHadChangedTheme(context, true);
            context.sendBroadcast(new Intent("ACTION_APPLY_THEME").putExtra("EXTRA_THEME_PKG", theme)
                    .setPackage(context.getPackageName()));
            pendingBean = null;
            callback.onSuccess();
            return;
        }
        if (!bean.getIcon_colors().isEmpty()) {
            applyColours(bean, callback);
            return;
        }
        // An icon pack app: applied the way the theme store applies one.
        ThemeUtil.setThemePackageName(context, bean.getId());
        ThemeUtil.setHadChangedTheme(context, true);
        prefs().edit().putString(KEY_APPLIED_ID, bean.getId()).apply();
        context.sendBroadcast(new Intent("ACTION_APPLY_THEME").putExtra("EXTRA_THEME_PKG", bean.getId())
                .setPackage(context.getPackageName()));
        pendingBean = null;
        callback.onSuccess();
    }

    private void applyColours(IconColorOptionBean bean, ApplyCallback callback) {
        new WallpaperColorOption(context).apply(bean.getIcon_colors().get(0), new ApplyCallback() {
            @Override
            public void onSuccess() {
                prefs().edit().putString(KEY_APPLIED_ID, bean.getId()).apply();
                pendingBean = null;
                callback.onSuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                pendingBean = null;
                callback.onError(throwable);
            }
        });
    }

    public boolean hasPendingBean() {
        return pendingBean != null;
    }

    public IconColorOptionBean pendingBean() {
        return pendingBean;
    }

    /** The applied tile's bean as stored (its id), or null when none is applied. */
    public IconColorOptionBean appliedBean() {
        String id = prefs().getString(KEY_APPLIED_ID, "");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        IconColorOptionBean bean = new IconColorOptionBean();
        bean.setId(id);
        return bean;
    }

    public boolean hasIconColor() {
        return !TextUtils.isEmpty(prefs().getString(KEY_APPLIED_ID, ""));
    }
}
