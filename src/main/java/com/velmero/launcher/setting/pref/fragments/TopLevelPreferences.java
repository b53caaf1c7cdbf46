/*
 * Builds the launcher's top-level settings screen from an XML preference resource and links each
 * entry to the screen or action it opens. onCreate removes entries that feature flags switch off,
 * gives non-premium users the prime layout on gated entries and attaches click handlers. If the
 * launching intent asks for the security page, onCreate replays that entry's click at once.
 * onResume updates the remove-ad entry for the current premium status and rechecks the
 * default-launcher checkbox. It uses summaryStale, which the checkbox's change listener sets, so
 * the HOME lookup runs again after the user is sent to choose a home app.
 */
package com.velmero.launcher.setting.pref.fragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.android.wallpaper.picker.CustomizationPickerActivity;
import com.extra.iconshape.activity.IconShapeSettingActivity;
import com.velmero.launcher.AppList;
import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.R;
import com.velmero.launcher.locker.UnlockPatternActivity;
import com.velmero.launcher.prime.PrimeActivityShow;
import com.velmero.launcher.quicksetting.QuickSettingActivity;
import com.velmero.launcher.setting.pref.CheckBoxPreference;
import com.velmero.launcher.setting.pref.SettingsActivity;
import com.velmero.launcher.settings.LauncherSettings;
import com.midelor.AppInfo;
import com.midelor.ShortcutInfo;
import com.midelor.util.Utilities;
import com.midelor.launcherguide.BringToFrontActivity;
import com.midelor.launcherguide.HomeReset;
import com.midelor.notify.badge.setting.NotificationBadgeActivity;
import com.midelor.util.CollectionUtils;

import app.flush.AppLaunchUtil;
import app.purchase.FeatureGate;

import java.util.ArrayList;
import java.util.Collections;

public class TopLevelPreferences extends SettingsFragment {
    boolean initialized = false;

    private boolean hiddenFlag = false;
    /**
     * Holds the launching intent's fragment_activity extra; the value "Security" makes onCreate
     * open the security page directly.
     */
    private String fragmentExtra = "";

    /**
     * Static, so every instance of this fragment shares it; onCreate resets it to false on each
     * creation.
     */
    private static Boolean defaultLauncherFlag;
    /**
     * Starts true so the first onResume resolves the HOME activity, and is set again after each
     * tap on the default-launcher checkbox.
     */
    private boolean summaryStale = true;

    CheckBoxPreference defaultLauncherPref;
    /**
     * Set to null once the entry is removed for a premium user, so later resumes skip it.
     */
    private Preference removeAdPref;

    /**
     * Ticks the checkbox only when the resolved HOME activity belongs to "com.velmero.launcher".
     * Otherwise it unticks it and shows the not-default summary with the app label. It clears
     * summaryStale so onResume skips this lookup until the flag is set again.
     */
    private void updateDefaultLauncherSummary() {
        // The XML may lack this key, and then there is nothing to update.
        if (defaultLauncherPref == null)
            return;

        String defaultLauncherSummary = null;

        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // With flags 0 this gives the activity Android would start for HOME: the chosen default
        // or, when no default is set, the system chooser, whose package is not this launcher's.
        ResolveInfo defaultInfo = mContext.getPackageManager().resolveActivity(intent, 0);
        ActivityInfo info = defaultInfo.activityInfo;

        if (info != null && TextUtils.equals("com.velmero.launcher", info.packageName))
            defaultLauncherSummary = getResources().getString(R.string.app_name);

        final String ourLauncherLabel = getResources().getString(R.string.app_name);
        // defaultLauncherSummary is non-null only when the package matched, so this comparison is
        // true exactly in that case.
        if (TextUtils.equals(ourLauncherLabel, defaultLauncherSummary)) {
            FeatureFlags.setPreferenceValue(defaultLauncherPref, Boolean.TRUE);
        } else {
            FeatureFlags.setPreferenceValue(defaultLauncherPref, Boolean.FALSE);
            defaultLauncherSummary = getResources().getString(R.string.not_default_launcher_summary, ourLauncherLabel);
        }

        defaultLauncherPref.setSummary(defaultLauncherSummary);
        summaryStale = false;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.settings_title);
    }

    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return super.onCreateRecyclerView(inflater, parent, savedInstanceState);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findPreference call below looks up keys in this resource, so the resource must be
        // inflated first.
        addPreferencesFromResource(R.xml.top_level_preferences);

        final Preference quickSettingsPref = findPreference("pref_quick_settings_card");
        if (quickSettingsPref != null) {
            if (!FeatureFlags.showQuickSettingsCard) {
                getPreferenceScreen().removePreference(quickSettingsPref);
            }
        }

        defaultLauncherFlag = false;

        removeAdPref = findPreference("pref_remove_ad");

        defaultLauncherPref = (CheckBoxPreference) findPreference("pref_set_default_launcher");
        if (defaultLauncherPref != null) {
            defaultLauncherPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // We don't actually want to change the checkbox's state.
                    HomeReset.resetDefaultLauncher(getActivity());

                    // Refresh the summary on the next resume.
                    summaryStale = true;
                    // Returning false rejects the new value, so the tick changes only through
                    // updateDefaultLauncherSummary once the user comes back.
                    return false;
                }
            });
        }

        Preference pref = findPreference("pref_common_security_and_privacy");

        if (pref != null) {

            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p) {

                    // When an unlock pattern is stored, the user must confirm it first, and
                    // request code 1102 identifies that result. This path does not open the
                    // security page itself.
                    if (!TextUtils.isEmpty(LauncherSettings.getUnlockPattern(mContext))) {
                        UnlockPatternActivity.launch(mContext, 1102, null, null);
                        return false;
                    }

                    FragmentManager fm = getParentFragmentManager();
                    if (fm != null) {
                        // Built through the fragment factory with an empty argument bundle and
                        // swapped into the C1 container. The back stack entry lets Back return to
                        // this list.
                        Fragment fragment = fm.getFragmentFactory().instantiate(getActivity().getClassLoader(), CommonSecurityAndPrivacyPreferences.class.getName());
                        Bundle b = new Bundle();
                        fragment.setArguments(b);
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.C1, fragment, "SETTINGS_FRAGMENT");
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                    return true;
                }
            });
        }

        Preference prefCountBadge = findPreference("pref_counter");
        if (prefCountBadge != null) {
            prefCountBadge.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    NotificationBadgeActivity.start(getActivity());
                    return true;
                }
            });
        }

        Preference prefGesture = findPreference("pref_gesture");
        if (prefGesture != null) {
            // Non-premium users see the gesture entry with the prime layout; no click handler is
            // attached here.
            if (!AppLaunchUtil.isPremiumUser(getActivity())) {
                prefGesture.setLayoutResource(R.layout.preference_prime_layout);
            }
        }

        // Looked up again; for non-premium users it gets the prime layout and a listener that
        // replaces the one set above. With that listener the badge screen opens only when
        // FeatureGate.isLocked reports false.
        prefCountBadge = findPreference("pref_counter");
        if (!AppLaunchUtil.isPremiumUser(getActivity())) {
            prefCountBadge.setLayoutResource(R.layout.preference_prime_layout);
            prefCountBadge.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if(FeatureGate.isLocked(getActivity(), false)) {
                        return false;
                    }
                    NotificationBadgeActivity.start(getActivity());
                    return true;
                }
            });
        }

        Preference prefColorful = findPreference("pref_colorful_icon");
        if (prefColorful != null) {
            prefColorful.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // NEW_TASK starts the picker in its own task. Returning false lets the
                    // preference framework go on to its default click handling.
                    Intent intent = new Intent(getActivity(), CustomizationPickerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    return false;
                }
            });
        }

        Preference prefTheme = findPreference("pref_iconshape");
        if (prefTheme != null) {
            if (!FeatureFlags.iconShapeEnabled) {
                PreferenceGroup prefGroup = prefTheme.getParent();
                if (prefGroup != null) {
                    prefGroup.removePreference(prefTheme);
                }
            } else {
                prefTheme.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // With themeShapeInQuickSetting on, the quick-setting screen handles icon
                        // shape; otherwise up to eight preview shortcuts are gathered for the icon
                        // shape screen.
                        if(FeatureFlags.themeShapeInQuickSetting) {
                            QuickSettingActivity.startOnlyThemeShape(getActivity(), false, true, 28);
                            return true;
                        } else {
                            ArrayList<ShortcutInfo> koi = new ArrayList<>();
                            if (CollectionUtils.isNotEmpty(ShortcutInfo.allShortcuts)) {
                                // Shuffled so each visit previews a random set, and subList caps
                                // it at eight: 20 shortcuts give 8, while 5 give all 5.
                                ArrayList shuffled = ShortcutInfo.getAllShortcuts();
                                Collections.shuffle(shuffled);
                                java.util.List shuffledSubList = shuffled.subList(0, Math.min(8, shuffled.size()));
                                koi.addAll(shuffledSubList);
                            } else {
                                // Without cached shortcuts, the first apps of the model's all-apps
                                // list are wrapped as ShortcutInfo, in list order.
                                LauncherAppState instance = LauncherAppState.getInstance(getActivity());
                                AppList ai = instance.getModel().allAppsList;
                                // Take at most 8 apps for the preview
                                for (int i = 0; koi.size() < 8 && i < ai.data.size(); i++) {
                                    AppInfo info = (AppInfo) ai.data.get(i);
                                    koi.add(new ShortcutInfo((String) info.title, info.iconBitmap, info.componentName.getPackageName(), info.user.getHandle(), info.intent, info.componentName));
                                }
                            }
                            // The shape-option argument is true when either of the two icon shape
                            // flags is on.
                            IconShapeSettingActivity.start(getActivity(),false, Utilities.ADAPTIVE_ICONS_SUPPORTED, FeatureFlags.iconShapeOption || FeatureFlags.iconShapeOptionAlt, true, koi);
                        }
                        return false;
                    }
                });
            }
        }


        Intent settingIntent = getActivity().getIntent();
        if (settingIntent != null) {
            // getStringExtra gives null when the extra is absent, and TextUtils.equals then
            // compares false.
            fragmentExtra = settingIntent.getStringExtra("fragment_activity");
        }
        if (TextUtils.equals(fragmentExtra, "Security")) {
            // Reuses the security entry found above and calls its own click listener, so the
            // pattern check and fragment switch run as if the user had tapped it.
            Preference securityPrefForward = pref;

            Preference.OnPreferenceClickListener listener = securityPrefForward.getOnPreferenceClickListener();
            if (listener != null) {
                listener.onPreferenceClick(securityPrefForward);
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Wall-clock time of the last BringToFrontActivity start. It starts at 0, so the first resume
     * with the flag on passes the one-second check.
     */
    long lastBringToFrontTime;

    public void onResume() {
        super.onResume();

        if(removeAdPref != null) {
            // Premium users lose the remove-ad entry, and nulling the field keeps later resumes
            // from removing it again.
            if (AppLaunchUtil.isPremiumUser(mContext)) {
                getPreferenceScreen().removePreference(removeAdPref);
                removeAdPref = null;
            } else {
                Drawable d = removeAdPref.getIcon();
                if (d != null) {
                    // Clears any tint on the icon so it draws in its own colors.
                    d.setColorFilter(null);
                }

                removeAdPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Checked again at click time, since premium status may change while this
                        // screen stays open.
                        if(AppLaunchUtil.isPremiumUser(mContext)) {
                            Toast.makeText(getActivity(), R.string.already_prime_user, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        PrimeActivityShow.start(mContext);
                        return false;
                    }
                });
            }
        }

        // Runs when a tap has marked the summary stale, and on every resume while SettingsActivity
        // reports this launcher as default, which keeps the tick in step with the system.
        if (summaryStale || SettingsActivity.isDefaultLauncher(getActivity())) {
            updateDefaultLauncherSummary();
        }

        if (FeatureFlags.bringToFrontOnResume) {
            // Resumes 400 ms apart start the activity only the first time.
            if (System.currentTimeMillis() - lastBringToFrontTime > 1000) { // at most once per second
                BringToFrontActivity.start(getActivity());
                lastBringToFrontTime = System.currentTimeMillis();
            }
        }
    }
}
