/*
 * Hosts the launcher's preference screens in one container, always under the tag
 * SETTINGS_FRAGMENT. onCreate picks the first screen from an optional fragment_title extra.
 * Screens opened from preferences replace it and go on the back stack, and a back stack listener
 * retitles the toolbar from whichever screen holds the tag. Static helpers start the activity,
 * cache whether this package is the default home app, and lock preferences for non-premium users.
 * Request results uncheck counter preferences, store a chosen app, open the security screen, or
 * flip the system 12/24-hour setting.
 */
package com.velmero.launcher.setting.pref;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.Preference.OnPreferenceChangeListener;
import androidx.preference.Preference.OnPreferenceClickListener;
import androidx.preference.PreferenceFragmentCompat;

import app.flush.AppLaunchUtil;
import app.flush.LauncherDataMigrator;
import observer.SettingsObserver;
import app.purchase.FeatureGate;

import com.extra.preferencelib.fragments.BasePreferenceFragment;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.ToolBarActivity;
import com.velmero.launcher.prime.PrimeActivityShow;
import com.velmero.launcher.setting.pref.fragments.CommonSecurityAndPrivacyPreferences;
import com.velmero.launcher.setting.pref.fragments.DrawerPreferences;
import com.velmero.launcher.setting.pref.fragments.GesturePreferences;
import com.velmero.launcher.setting.pref.fragments.NotificationCounterPreferences;
import com.velmero.launcher.setting.pref.fragments.TopLevelPreferences;
import com.velmero.launcher.settings.LauncherSettings;
import com.midelor.util.AsynHttpRequest;

public class SettingsActivity extends ToolBarActivity
        implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * Cached answer of resolveDefaultLauncher, valid once cachedHomeState is positive.
     */
    private static boolean isDefaultLauncher = false;
    // -1 until the default home app has been resolved once
    private static int cachedHomeState = -1;
    private boolean isRestricted;
    /**
     * Becomes null when the launching intent lacks the extra, which the TextUtils.equals checks
     * accept.
     */
    private String fragmentTitle = "";

    /**
     * The screen chosen in onCreate; the home button and onResume branch on its type.
     */
    BasePreferenceFragment currentFragment = null;

    public static boolean isDefaultLauncher(Context context) {
        return resolveDefaultLauncher(context, false);
    }

    /**
     * Checks whether this app is the current default home app; the result is cached unless forceRefresh is set.
     */
    public static boolean resolveDefaultLauncher(Context context, boolean forceRefresh) {
        // This fast path reads the cache without the lock; the first call or a forced refresh
        // takes the lock and resolves again.
        if (cachedHomeState > 0 && !forceRefresh) {
            return isDefaultLauncher;
        }
        synchronized (Launcher.class) {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            final ResolveInfo resolveActivity;
            try {
                // Resolves the HOME intent to the activity that would handle it; when no default
                // is chosen this is usually the system chooser, whose package differs, so the
                // answer is false.
                resolveActivity = context.getPackageManager().resolveActivity(intent, 0);
            } catch (RuntimeException e) {
                // A failed lookup is cached as not default, so later calls skip the lookup until
                // forceRefresh is passed.
                isDefaultLauncher = false;
                cachedHomeState = 1;
                return isDefaultLauncher;
            }
            if (resolveActivity.activityInfo != null) {
                // Worked: if another launcher is the default, its package name differs, and false
                // stays cached until a forced refresh.
                if (TextUtils.equals("com.velmero.launcher", resolveActivity.activityInfo.packageName)) {
                    isDefaultLauncher = true;
                } else {
                    isDefaultLauncher = false;
                }
            } else {
                isDefaultLauncher = false;
            }
            cachedHomeState = 1;
            return isDefaultLauncher;
        }
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Does not call the superclass, so nothing is written into outState for recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * For non-premium users, swaps the preference's layout and routes its interaction through
     * FeatureGate; premium users and null preferences are left unchanged.
     */
    public static void setupPreference(final Context ctx, Preference pref) {
        boolean premium = AppLaunchUtil.isPremiumUser(ctx);
        if (premium) {
            return;
        }
        if (pref == null) {
            return;
        }
        pref.setLayoutResource(R.layout.preference_prime_layout);
        // Captured before the new listener is installed so the wrapper can still call the old one;
        // read afterwards, it would be the wrapper itself.
        final OnPreferenceClickListener previousListener = pref.getOnPreferenceClickListener();
        if (!(pref instanceof CheckBoxPreference) && !(pref instanceof DialogPreference) && !(pref instanceof CheckBoxPreference)) {
            // The gate runs only when ctx is a SettingsActivity. Returning true consumes the
            // click, while false lets Preference go on with its own fragment or intent handling.
            pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(final Preference preference) {
                    final String key = preference.getKey();
                    if (ctx instanceof SettingsActivity) {
                        if (FeatureGate.showPrimeIfLocked((Activity) ctx, false)) {
                            return true;
                        }
                    }
                    if (previousListener != null) {
                        previousListener.onPreferenceClick(preference);
                        return false;
                    }
                    return false;
                }
            });
        }else {
            pref.setSummary(R.string.q2);
            // Returning false from a change listener rejects the new value, so a blocked toggle or
            // dialog keeps its stored value; outside SettingsActivity every change is accepted.
            pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                    final String key = preference.getKey();
                    if (!(ctx instanceof SettingsActivity)) {
                        return true;
                    }
                    boolean blocked = (!AppLaunchUtil.isPremiumUser(ctx) && FeatureGate.showPrimeIfLocked((Activity) ctx, false));
                    return !blocked;
                }
            });
        }
    }

    private void loadRemoteConfig() {
        LauncherDataMigrator.loadRankPackages(this);
    }

    /**
     * A plain start throws from a context that is not an activity, so the second attempt adds
     * FLAG_ACTIVITY_NEW_TASK; if that also fails the call returns silently.
     */
    public static void startSettings(final Context context) {
        final Intent intent = new Intent(context, SettingsActivity.class);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // setFlags replaces all flags, and the intent carries none before this.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return;
            } catch (Exception ex) {
                return;
            }
        }
        return;
    }

    /**
     * Retries the same way as startSettings. onCreate opens a specific screen only for the exact
     * titles Draw, Security and gesture, and an empty title is not attached.
     */
    public static void startSettingsWithTitle(final Context context, String fragmentTitle) {
        final Intent intent = new Intent(context, SettingsActivity.class);
        if (!TextUtils.isEmpty(fragmentTitle)) {
            intent.putExtra("fragment_title", fragmentTitle);
        }
        try {
            context.startActivity(intent);
       } catch (Exception e) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return;
            } catch (Exception ex) {
                return;
            }
        }
        return;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            // Request 1 unchecks missedCallPref and 2 unchecks unreadSmsPref. 68 stores the
            // intent_key_apps string and then unchecks missedCallPref. 1102 pushes the security
            // and privacy screen, and any other code does nothing.
            if (requestCode != 1) {
                if (requestCode != 2) {
                    if (requestCode != 68) {
                        if (requestCode == 1102) {
                            final Bundle bundle = new Bundle();
                            // Pushed under the shared tag and onto the back stack, like a screen
                            // opened from a preference, so Back returns to the previous screen.
                            final Fragment instantiate = this.getSupportFragmentManager().getFragmentFactory().instantiate(this.getClassLoader(), CommonSecurityAndPrivacyPreferences.class.getName());
                            instantiate.setArguments(bundle);
                            final FragmentTransaction beginTransaction = this.getSupportFragmentManager().beginTransaction();
                            beginTransaction.replace(R.id.C1, instantiate, "SETTINGS_FRAGMENT");
                            beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            beginTransaction.addToBackStack(null);
                            beginTransaction.commit();
                            return;
                        }
                    } else {
                        if (data != null) {
                            final String stringExtra = data.getStringExtra("intent_key_apps");
                            try {
                                LauncherSettings.setSelectedApplication(this, stringExtra);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        NotificationCounterPreferences.missedCallPref.setChecked(false);
                    }
                } else {
                    NotificationCounterPreferences.unreadSmsPref.setChecked(false);
                }
            } else {
                NotificationCounterPreferences.missedCallPref.setChecked(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        if (supportFragmentManager.getBackStackEntryCount() > 0) {
            // Pops synchronously, which fires the back stack listener and retitles the toolbar
            // before returning; only with an empty stack does the activity itself handle Back.
            supportFragmentManager.popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.j);
        final Intent intent = this.getIntent();
        if (intent != null) {
            this.fragmentTitle = intent.getStringExtra("fragment_title");
        }
        // Matches are exact and case sensitive; a null or unknown title falls back to the
        // top-level screen.
        if (TextUtils.equals(fragmentTitle, "Draw")) {
            currentFragment = new DrawerPreferences();
        } else if (TextUtils.equals(fragmentTitle, "Security")) {
            currentFragment = new CommonSecurityAndPrivacyPreferences();
        } else if (TextUtils.equals(fragmentTitle, "gesture")) {
            currentFragment = new GesturePreferences();
        } else {
            currentFragment = new TopLevelPreferences();
        }
        // The first screen is added without a back stack entry, so Back with nothing pushed leaves
        // the activity.
        this.getSupportFragmentManager().beginTransaction().add(R.id.C1, (Fragment) currentFragment, "SETTINGS_FRAGMENT").commit();
        this.getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public final void onBackStackChanged() {
                // Every screen transaction uses this one tag, so the lookup finds the screen now
                // showing, including after a pop.
                final BasePreferenceFragment basePreferenceFragment = (BasePreferenceFragment) SettingsActivity.this.getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
                SettingsActivity.this.setToolbarTitle(basePreferenceFragment.getTitle());
            }
        });
        boolean premium = AppLaunchUtil.isPremiumUser(this);
        if (premium) {
            isRestricted = true;
        }
        // Each creation shows either the full prime screen or a premium dialog inside the settings
        // container, as FeatureGate decides.
        if (FeatureGate.shouldShowPrime((Context) this, "pref_setting_show_prime_times")) {
            PrimeActivityShow.start((Context) this);
        } else {
            AppLaunchUtil.showPremiumDialog(this, "setting", (ViewGroup) this.findViewById(R.id.C1));
        }
        AsynHttpRequest.execute(this::loadRemoteConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            final FragmentManager supportFragmentManager = getSupportFragmentManager();
            // Back is used when screens are pushed or the first screen is the top-level, drawer or
            // Common one. Otherwise, for example after opening directly with the title Security,
            // the top-level screen replaces the current one.
            if (supportFragmentManager.getBackStackEntryCount() != 0 || supportFragmentManager.findFragmentByTag("SETTINGS_FRAGMENT") instanceof TopLevelPreferences || TextUtils.equals("Common", this.fragmentTitle) || currentFragment instanceof DrawerPreferences || currentFragment instanceof TopLevelPreferences) {
                this.onBackPressed();
            } else {
                final TopLevelPreferences topLevelPreferences = new TopLevelPreferences();
                // No back stack entry is added, so the listener does not fire and the title is set
                // by hand; commitAllowingStateLoss lets this run even after state was saved.
                supportFragmentManager.beginTransaction().replace(R.id.C1, topLevelPreferences, "SETTINGS_FRAGMENT").commitAllowingStateLoss();
                setToolbarTitle(topLevelPreferences.getTitle());
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SettingsObserver.onPause(this);
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference preference) {
        final String fragment = preference.getFragment();
        // Preference.getExtras creates a bundle when none exists, so the putString below always
        // has a target.
        Bundle extras = preference.getExtras();
        final CharSequence title = preference.getTitle();
        if (title != null) {
            extras.putString(":android:show_fragment_title", title.toString());
        }

        final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        if (supportFragmentManager != null) {
            // Builds the class named by the preference through the fragment factory and pushes it
            // under the shared tag, so the back stack listener retitles the toolbar.
            final Fragment instantiate = supportFragmentManager.getFragmentFactory().instantiate(this.getClassLoader(), fragment);
            instantiate.setArguments(extras);
            final FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.replace(R.id.C1, instantiate, "SETTINGS_FRAGMENT");
            beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            beginTransaction.addToBackStack(null);
            beginTransaction.commit();
        }
        // Returning true tells PreferenceFragmentCompat that the navigation was handled.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only request 0 with its first permission granted toggles the
        // format. Every other result, including an empty grant array, opens the system screen that
        // grants write-settings access to this package.
        if (requestCode != 0 || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            try {
                final Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                final StringBuilder sb = new StringBuilder();
                sb.append("package:");
                sb.append(this.getPackageName());
                intent.setData(Uri.parse(sb.toString()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The same request code is reused, so the settings screen's result arrives in
                // onActivityResult under that code.
                this.startActivityForResult(intent, requestCode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Toggle the system 12/24-hour time format
            try {
                // Worked: a stored 12 becomes 24, while 24, any other value or no value at all
                // becomes 12.
                if (TextUtils.equals(Settings.System.getString(this.getContentResolver(), "time_12_24"), "12")) {
                    Settings.System.putString(this.getContentResolver(), "time_12_24", "24");
                } else {
                    Settings.System.putString(this.getContentResolver(), "time_12_24", "12");
                }
            } catch (Exception ex2) {
                // Writing system settings throws without the write-settings grant, so the fallback
                // sends the user to that grant screen.
                try {
                    final Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                    final StringBuilder sb = new StringBuilder();
                    sb.append("package:");
                    sb.append(this.getPackageName());
                    intent.setData(Uri.parse(sb.toString()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivityForResult(intent, requestCode);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentFragment instanceof DrawerPreferences) {
            // The first screen is added without a back stack entry, so the listener does not title
            // it; the drawer screen gets its title here.
            setToolbarTitle(getResources().getString(R.string.B2));
        }
        FeatureGate.onActivityResumed(this);
        SettingsObserver.onResume(this);
    }

    @Override
    protected void onNavigationClick() {
        // The toolbar's navigation icon takes the same path as the Back key.
        onBackPressed();
    }
}
