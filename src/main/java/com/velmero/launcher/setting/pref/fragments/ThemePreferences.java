/*
 * Builds the theme settings screen from three entries. An icon theme entry shows the current
 * theme's icon and name and opens a theme store. An icon shape entry, when its feature flag is on,
 * gathers up to eight sample shortcuts and opens a preview activity. A screen orientation list
 * shows a summary for stored values 0 to 3. setupPreferences wires all three from onCreate. The
 * orientation listener stores the value through LauncherPrefs itself and returns false so the
 * framework does not persist it, then showOrientationSummary redraws the summary.
 */
package com.velmero.launcher.setting.pref.fragments;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.preference.Preference;

import com.extra.iconshape.activity.IconShapeSettingActivity;
import com.velmero.launcher.AppList;
import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.R;
import com.velmero.launcher.setting.pref.IconListPreference;
import com.velmero.launcher.setting.pref.SettingsActivity;
import com.velmero.launcher.settings.LauncherPrefs;
import com.velmero.launcher.settings.LauncherSettings;
import com.velmero.launcher.settings.stub.CustomPreference;
import com.velmero.launcher.theme.MyStoreTabHostActivity;
import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.midelor.AppInfo;
import com.midelor.ShortcutInfo;
import com.midelor.util.Utilities;
import com.midelor.theme.ThemeUtil;
import com.midelor.util.CollectionUtils;

import app.flush.LauncherDataMigrator;

import java.util.ArrayList;
import java.util.Collections;

public class ThemePreferences extends SettingsFragment {

    private CustomPreference iconThemePref;
    private IconListPreference orientationPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.theme_preferences);
        ThemeUtil.getThemeFileName(mContext);
        setupPreferences();
    }

    private void setupPreferences() {

        iconThemePref = (CustomPreference) findPreference("pref_icon_theme");
        if (iconThemePref != null) {
            // Each bind builds a fresh ImageView. The default theme package or "native" gets the
            // bundled icon; any other package gets its installed app icon. If that package is not
            // installed, the exception is logged and the empty ImageView is still set as the
            // widget.
            iconThemePref.setBindListener(new CustomPreference.OnBindListener() {
                @Override
                public boolean onPreferenceBound(Preference p) {
                    ImageView view = new ImageView(getActivity());
                    String currentTheme = LauncherSettings.getThemePackageName(getActivity());
                    try {
                        if (TextUtils.equals(currentTheme, "com.velmero.launcherandroidL") || TextUtils.equals(currentTheme,"native"))
                            view.setImageResource(R.mipmap.default_theme_icon);
                        else {
                            Drawable drawable = getActivity().getPackageManager().getApplicationIcon(currentTheme);
                            view.setImageDrawable(drawable);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    iconThemePref.setCustomWidget(view);
                    return true;
                }
            });
        }


        // When SHOW_ICON_SHAPE is on, a tap builds a sample list and opens the icon shape
        // activity; when it is off, the entry is removed from the screen.
        if (findPreference("pref_icon_shape") != null){
            if (FeatureFlags.SHOW_ICON_SHAPE) {
                findPreference("pref_icon_shape").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Pick up to 8 sample icons for the icon shape preview
                        ArrayList<ShortcutInfo> list = new ArrayList<>();
                        // With shortcuts available, they are shuffled and social apps from
                        // LauncherDataMigrator are taken first, up to eight. The remaining places
                        // are then filled from the end of the shuffled list. Example: 20 shortcuts
                        // with 3 social apps gives those 3 plus the last 5 shuffled entries.
                        if (CollectionUtils.isNotEmpty(ShortcutInfo.allShortcuts)) {
                            ArrayList<ShortcutInfo> ary = ShortcutInfo.getAllShortcuts();

                            Collections.shuffle(ary);
                            ArrayList<String> socials = LauncherDataMigrator.getSocialAppPackages();
                            for (int i = 0,size= ary.size(); i < size && list.size() < 8; i++) {
                                if (socials.contains(ary.get(i).packageName)) {
                                    list.add(ary.get(i));
                                }
                            }
                            int size = 8 - list.size();
                            for (int i =ary.size() - 1; i >=0 && size > 0; i--) {
                                list.add(ary.get(i));
                                size--;
                            }
                        } else {
                            // With no shortcuts, the first eight entries of the all-apps list are
                            // each wrapped as a ShortcutInfo built from their title, icon,
                            // package, user and intent.
                            AppList appList = LauncherAppState.getInstance(getActivity()).getModel().allAppsList;
                            for (int i = 0; list.size() < 8 && i < appList.data.size(); i++) {
                                AppInfo ai = (AppInfo) appList.data.get(i);
                                list.add(new ShortcutInfo((String) ai.title, ai.iconBitmap, ai.componentName.getPackageName(), ai.user.getHandle(), ai.intent, ai.componentName));
                            }
                        }
    
                        IconShapeSettingActivity.start(getActivity(), false, Utilities.ADAPTIVE_ICONS_SUPPORTED, FeatureFlags.FULL_ICON_SHAPE||FeatureFlags.BUILD_WITH_MY_STORE, true, list);
                        return true;
                    }
                });
            } else {
                getPreferenceScreen().removePreference(findPreference("pref_icon_shape"));
            }

        }


        // The summary uses the theme file name, or the theme name when the file name is empty. It
        // is then replaced with "Android N Theme" when the value is the default package or empty.
        String currentTheme = ThemeUtil.getThemeFileName(getActivity());
        if (TextUtils.isEmpty(currentTheme)) {
            currentTheme = ThemeUtil.getThemeName(getActivity());
            iconThemePref.setSummary(currentTheme);
        } else
            iconThemePref.setSummary(currentTheme);

        if (currentTheme.equals("com.velmero.launcherandroidL") || TextUtils.isEmpty(currentTheme))
            iconThemePref.setSummary("Android N Theme");

        // The store opened depends on the feature flags. The cast assumes the host activity is
        // SettingsActivity, and finishing it closes settings while the store opens.
        findPreference("pref_icon_theme").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (FeatureFlags.USE_MY_STORE || FeatureFlags.BUILD_WITH_MY_STORE) {
                    MyStoreTabHostActivity.Companion.launch(getActivity(), "WALLPAPER", false);
                } else {
                    KKStoreTabHostActivity.launchWithTab(getActivity(), null, false);
                }
                ((SettingsActivity) getActivity()).finish();
                return false;
            }
        });

        //Set screen orientation summary
        orientationPref = (IconListPreference) findPreference("ui_theme_screen_orientation");
        orientationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                storeAndApplyOrientation((String) newValue);
                return false;
            }
        });

        // The initial summary comes from the stored string, which defaults to "0". A stored value
        // that is not a number makes parseInt throw NumberFormatException.
        showOrientationSummary(Integer.parseInt(LauncherPrefs.getString2(mContext,
                "ui_theme_screen_orientation", "0")));
    }

    private void storeAndApplyOrientation(String value) {
        LauncherPrefs.setString(mContext, "ui_theme_screen_orientation", value);
        showOrientationSummary(Integer.parseInt(value));
    }

    /**
     * The isAdded guard is needed because getResources requires an attached fragment. Values
     * outside 0 to 3 leave the summary unchanged.
     */
    private void showOrientationSummary(int val) {
        if (!isAdded()) {
            return;
        }
        switch (val) {
            case 0:
                orientationPref.setSummary(getResources().getString(R.string.screen_orientation_summary_0));
                break;
            case 1:
                orientationPref.setSummary(getResources().getString(R.string.screen_orientation_summary_1));
                break;
            case 2:
                orientationPref.setSummary(getResources().getString(R.string.screen_orientation_summary_2));
                break;
            case 3:
                orientationPref.setSummary(getResources().getString(R.string.screen_orientation_summary_3));
                break;
        }
    }
}
