/*
 * Inflates a quick-settings card and, on each bind, attaches click handlers to four card items:
 * desktop appearance, drawer appearance, grid layout and icon shape. Both appearance items open
 * the same screen with an "AppearanceType" extra naming desktop or drawer, behind a premium gate
 * for non-premium users. The grid item builds a temporary IconListPreference for the
 * ui_desktop_grid_layout key and opens its dialog directly. The shape item opens either a
 * quick-settings shape page or an icon shape screen with a preview list of up to eight shortcuts.
 */
package com.velmero.launcher.setting.pref;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;

import com.extra.iconshape.activity.IconShapeSettingActivity;
import com.velmero.launcher.AppList;
import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.R;
import com.velmero.launcher.quicksetting.QuickSettingActivity;
import com.midelor.AppInfo;
import com.midelor.ShortcutInfo;
import com.midelor.util.Utilities;
import com.midelor.settings.IconAndLabelSet;
import com.midelor.util.CollectionUtils;

import app.flush.AppLaunchUtil;
import app.purchase.FeatureGate;

import java.util.ArrayList;
import java.util.Collections;

public class QuickSettingsCardPreference extends Preference {
    public QuickSettingsCardPreference(Context context) {
        this(context, null);
    }

    public QuickSettingsCardPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSettingsCardPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public QuickSettingsCardPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setLayoutResource(R.layout.quick_settings_card);
    }

    /**
     * Non-premium users pass through FeatureGate.requireAccess, and a true result stops the screen
     * from opening. The cast requires this preference's context to be an Activity.
     */
    private void openDesktopAppearance(View v) {
        if (!AppLaunchUtil.isPremiumUser(getContext())) {
            if (FeatureGate.requireAccess((Activity) getContext(),false)) {
                return;
            }
        }
        Intent intent = new Intent(getContext(), IconAndLabelSet.class);
        intent.putExtra("AppearanceType", "desktop");
        getContext().startActivity(intent);
    }

    /**
     * Same flow as the desktop item, but the extra selects the drawer.
     */
    private void openDrawerAppearance(View v) {
        if (!AppLaunchUtil.isPremiumUser(getContext())) {
            if (FeatureGate.requireAccess((Activity) getContext(),false)) {
                return;
            }
        }
        Intent intent = new Intent(getContext(), IconAndLabelSet.class);
        intent.putExtra("AppearanceType", "drawer");
        getContext().startActivity(intent);
    }

    /**
     * Writes the chosen value under the grid key with apply and returns true, so
     * IconListPreference goes on to its own setValue.
     */
    private static boolean saveGridLayout(SharedPreferences p, Preference preference, Object newValue) {
        p.edit().putString("ui_desktop_grid_layout", (String) newValue).apply();
        return true;
    }

    /**
     * The temporary preference is preloaded with the stored layout so its radio button is checked;
     * with nothing stored, no row starts checked. Its change listener writes the choice into this
     * card's SharedPreferences, and that listener is attached only when both the manager and the
     * preferences exist.
     */
    private void openGridLayoutDialog(View v) {
        IconListPreference pref = new IconListPreference(getContext());
        pref.setKey("ui_desktop_grid_layout");
        pref.setTitle(getContext().getString(R.string.desktop_grid_layout));
        pref.setEntries(R.array.desktop_grid_layout_entries);
        pref.setEntryValues(R.array.desktop_grid_layout_values);
        pref.setDialogTitle(getContext().getString(R.string.desktop_grid_layout));

        PreferenceManager mgr = getPreferenceManager();
        if (mgr != null) {
            SharedPreferences p = mgr.getSharedPreferences();
            if (p != null) {
                String current = p.getString("ui_desktop_grid_layout", null);
                if (current != null) {
                    pref.setValue(current);
                }

                pref.setOnPreferenceChangeListener((preference, newValue) -> saveGridLayout(p, preference, newValue));
            }
        }

        // performClick runs the preference's onClick, which builds and shows the list dialog.
        pref.performClick();
    }

    private void openShortcutShapeDialog(View v) {
        Context context = getContext();

        // Both branches need an Activity, one by cast and one to start the screen, so any other
        // context does nothing.
        if (!(context instanceof Activity)) {
            return;
        }

        if (FeatureFlags.quickSettingsMode) {
            QuickSettingActivity.startOnlyThemeShape((Activity) context, false , true, 28);
        } else {
            ArrayList<ShortcutInfo> apps = new ArrayList<>();
            // Prefers a random sample of existing shortcuts. For example, twenty shortcuts are
            // shuffled and the first eight taken, while five are all taken.
            if (CollectionUtils.isNotEmpty(ShortcutInfo.allShortcuts)) {
                ArrayList<ShortcutInfo> allList = ShortcutInfo.getAllShortcuts();
                Collections.shuffle(allList);
                apps.addAll(allList.subList(0, Math.min(8, allList.size())));
            } else {
                AppList currentAppList = LauncherAppState.getInstance(getContext()).getModel().allAppsList;

                // Otherwise the first apps of the all-apps list are converted to shortcuts,
                // stopping at eight or at the end of the list.
                for (int i = 0; apps.size() < 8 && i < currentAppList.data.size(); i++) {
                    AppInfo ai = (AppInfo) currentAppList.data.get(i);
                    apps.add(new ShortcutInfo((String) ai.title,
                            ai.iconBitmap,
                            ai.componentName.getPackageName(),
                            ai.user.getHandle(),
                            ai.intent,
                            ai.componentName));
                }
            }
            // The shape screen is enabled when either the shape flag or the tint flag is on.
            IconShapeSettingActivity.start(getContext(), false, Utilities.ADAPTIVE_ICONS_SUPPORTED,
                    FeatureFlags.shapeEnabled || FeatureFlags.tintEnabled,
                    true,
                    apps);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Views are looked up on every bind; an item missing from the layout simply gets no
        // handler.
        View desktopItem = holder.findViewById(R.id.quick_settings_desktop);
        View drawerItem = holder.findViewById(R.id.quick_settings_drawer);
        View gridItem = holder.findViewById(R.id.quick_settings_grid);
        View shapeItem = holder.findViewById(R.id.quick_settings_shape);
        
        if (desktopItem != null) {
            desktopItem.setOnClickListener(v -> openDesktopAppearance(v));
        }
        
        if (drawerItem != null) {
            drawerItem.setOnClickListener(v -> openDrawerAppearance(v));
        }
        
        if (gridItem != null) {
            gridItem.setOnClickListener(v -> openGridLayoutDialog(v));
        }
        
        if (shapeItem != null) {
            shapeItem.setOnClickListener(v -> openShortcutShapeDialog(v));
        }

    }
}
