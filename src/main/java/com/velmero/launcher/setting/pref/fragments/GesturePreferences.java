/*
 * Builds a settings screen of nine gesture preferences. Tapping a gesture opens an app chooser
 * keyed by that preference's key, and each gesture's summary shows the action stored for it.
 * onCreate loads the XML, binds the click listeners, fills the summaries, then passes the
 * non-swipe gestures to SettingsActivity.setupPreference for non-premium users. onResume refills
 * the summaries, so a choice made in the chooser shows when the user comes back. The static
 * setSummaryForAction turns a stored action number into text: 6 reads a stored list string, 7
 * reads a stored shortcut intent, and any other number indexes the gesture_actions string array.
 */
package com.velmero.launcher.setting.pref.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.velmero.launcher.R;
import com.velmero.launcher.gesture.AppChooserActivity;
import com.velmero.launcher.setting.pref.SettingsActivity;
import com.velmero.launcher.settings.LauncherSettings;

import app.flush.AppLaunchUtil;
import app.flush.GestureActions;

import java.net.URISyntaxException;

public class GesturePreferences extends SettingsFragment implements Preference.OnPreferenceChangeListener {

    /**
     * Each field holds the preference found for one gesture key, or null when the XML has no such
     * key. bindPreferenceListeners assigns them; updateSummaries and hideUnsupportedPreferences
     * read them later.
     */
    private Preference swipeDownPref;
    private Preference swipeUpPref;
    private Preference pinchInPref;
    private Preference pinchOutPref;
    private Preference desktopDoubleTapPref;
    private Preference twoFingersUpPref;
    private Preference twoFingersDownPref;
    private Preference twoFingersRotateCcwPref;
    private Preference twoFingersRotateCwPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.gesture_preferences);

        // bindPreferenceListeners has to run before the next two calls because it assigns the
        // fields they read; if the order changed, the fields would still be null and every summary
        // would be skipped.
        bindPreferenceListeners();
        updateSummaries();
        hideUnsupportedPreferences();
    }

    /**
     * Does the same thing for each of the nine keys: it looks up the preference and, if found,
     * attaches a listener that opens the app chooser. The listeners return false, so the click is
     * not reported as handled and the preference's default click handling still runs.
     */
    private void bindPreferenceListeners() {
        swipeDownPref = findPreference("pref_guesture_swipe_down");
        if (swipeDownPref != null) {
            swipeDownPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The listener receives the clicked preference, so its key tells the chooser
                    // which gesture the selection belongs to.
                    GesturePreferences.launchAppChooser(getActivity(), preference);
                    return false;
                }
            });
        }

        swipeUpPref = findPreference("pref_guesture_swipe_up");
        if (swipeUpPref != null) {
            swipeUpPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GesturePreferences.launchAppChooser(getActivity(), preference);
                    return false;
                }
            });
        }

        pinchInPref = findPreference("pref_guesture_pinch_in");
        if (pinchInPref != null) {
            pinchInPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GesturePreferences.launchAppChooser(getActivity(), preference);
                    return false;
                }
            });
        }

        pinchOutPref = findPreference("pref_guesture_pinch_out");
        if (pinchOutPref != null) {
            pinchOutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GesturePreferences.launchAppChooser(getActivity(), preference);
                    return false;
                }
            });
        }

        desktopDoubleTapPref = findPreference("pref_guesture_desktop_double_tap");
        if (desktopDoubleTapPref != null) {
            desktopDoubleTapPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GesturePreferences.launchAppChooser(getActivity(), preference);
                    return false;
                }
            });
        }

        twoFingersUpPref = findPreference("pref_guesture_two_fingers_up");
        if (twoFingersUpPref != null) {
            twoFingersUpPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GesturePreferences.launchAppChooser(getActivity(), preference);
                    return false;
                }
            });
        }

        twoFingersDownPref = findPreference("pref_guesture_two_fingers_down");
        if (twoFingersDownPref != null) {
            twoFingersDownPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GesturePreferences.launchAppChooser(getActivity(), preference);
                    return false;
                }
            });
        }

        twoFingersRotateCcwPref = findPreference("pref_guesture_two_fingers_rotate_ccw");
        if (twoFingersRotateCcwPref != null) {
            twoFingersRotateCcwPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GesturePreferences.launchAppChooser(getActivity(), preference);
                    return false;
                }
            });
        }

        twoFingersRotateCwPref = findPreference("pref_guesture_two_fingers_rotate_cw");
        if (twoFingersRotateCwPref != null) {
            twoFingersRotateCwPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GesturePreferences.launchAppChooser(getActivity(), preference);
                    return false;
                }
            });
        }
    }

    /**
     * For each gesture found, reads the stored action number from LauncherSettings and sets the
     * summary from it. If setting the summary throws, for example when the number is past the end
     * of the label array, it retries with action 0, the first label. The retry sits outside the
     * try, so an exception during the retry propagates.
     */
    private void updateSummaries() {
        Resources res = getResources();
        // The labels array is loaded once and shared by all nine gestures; the stored action
        // numbers are indexes into it.
        String[] gesturesAction = res.getStringArray(R.array.gesture_actions);

        // Swipe down
        if (swipeDownPref != null) {
            int action = LauncherSettings.getSwipeDownGesture(getActivity());
            try {
                setSummaryForAction(getActivity(), action, "pref_guesture_swipe_down_string", swipeDownPref, gesturesAction);
            } catch (Exception e) {
                // Worked case: a stored action of 20 with fewer labels throws
                // ArrayIndexOutOfBoundsException inside setSummaryForAction, and the summary
                // becomes gesturesAction[0].
                setSummaryForAction(getActivity(), 0, "pref_guesture_swipe_down_string", swipeDownPref, gesturesAction);
            }
        }

        // Swipe up
        if (swipeUpPref != null) {
            int action = LauncherSettings.getSwipeUpGesture(getActivity());
            try {
                setSummaryForAction(getActivity(), action, "pref_guesture_swipe_up_string", swipeUpPref, gesturesAction);
            } catch (Exception e) {
                setSummaryForAction(getActivity(), 0, "pref_guesture_swipe_up_string", swipeUpPref, gesturesAction);
            }
        }

        // Pinch in
        if (pinchInPref != null) {
            int action = LauncherSettings.getPinchInGesture(getActivity());
            try {
                setSummaryForAction(getActivity(), action, "pref_guesture_pinch_in_string", pinchInPref, gesturesAction);
            } catch (Exception e) {
                setSummaryForAction(getActivity(), 0, "pref_guesture_pinch_in_string", pinchInPref, gesturesAction);
            }
        }

        // Pinch out
        if (pinchOutPref != null) {
            int action = LauncherSettings.getPinchOutGesture(getActivity());
            try {
                setSummaryForAction(getActivity(), action, "pref_guesture_pinch_out_string", pinchOutPref, gesturesAction);
            } catch (Exception e) {
                setSummaryForAction(getActivity(), 0, "pref_guesture_pinch_out_string", pinchOutPref, gesturesAction);
            }
        }

        // Desktop double tap
        if (desktopDoubleTapPref != null) {
            int action = LauncherSettings.getDoubleTapGesture(getActivity());
            try {
                // Unlike the other gestures, a failure for double tap has no fallback, so the
                // summary keeps whatever it showed before.
                setSummaryForAction(getActivity(), action, "pref_guesture_desktop_double_tap_string", desktopDoubleTapPref, gesturesAction);
            } catch (Exception e) {
            }
        }

        // Two fingers up
        if (twoFingersUpPref != null) {
            int action = LauncherSettings.getTwoFingersUpGesture(getActivity());
            try {
                setSummaryForAction(getActivity(), action, "pref_guesture_two_fingers_up_string", twoFingersUpPref, gesturesAction);
            } catch (Exception e) {
                setSummaryForAction(getActivity(), 0, "pref_guesture_two_fingers_up_string", twoFingersUpPref, gesturesAction);
            }
        }

        // Two fingers down
        if (twoFingersDownPref != null) {
            int action = LauncherSettings.getTwoFingersDownGesture(getActivity());
            try {
                setSummaryForAction(getActivity(), action, "pref_guesture_two_fingers_down_string", twoFingersDownPref, gesturesAction);
            } catch (Exception e) {
                setSummaryForAction(getActivity(), 0, "pref_guesture_two_fingers_down_string", twoFingersDownPref, gesturesAction);
            }
        }

        // Two fingers rotate counter-clockwise
        if (twoFingersRotateCcwPref != null) {
            int action = LauncherSettings.getTwoFingersRotateCcwGesture(getActivity());
            try {
                setSummaryForAction(getActivity(), action, "pref_guesture_two_fingers_rotate_ccw_string", twoFingersRotateCcwPref, gesturesAction);
            } catch (Exception e) {
                setSummaryForAction(getActivity(), 0, "pref_guesture_two_fingers_rotate_ccw_string", twoFingersRotateCcwPref, gesturesAction);
            }
        }

        // Two fingers rotate clockwise
        if (twoFingersRotateCwPref != null) {
            int action = LauncherSettings.getTwoFingersRotateCwGesture(getActivity());
            try {
                setSummaryForAction(getActivity(), action, "pref_guesture_two_fingers_rotate_cw_string", twoFingersRotateCwPref, gesturesAction);
            } catch (Exception e) {
                setSummaryForAction(getActivity(), 0, "pref_guesture_two_fingers_rotate_cw_string", twoFingersRotateCwPref, gesturesAction);
            }
        }
    }

    /**
     * Public and static so it can be called without a fragment instance. actionStringKey is read
     * only for action 6; action 7 looks up the shortcut by the preference's own key instead.
     */
    public static void setSummaryForAction(final Context context,
                                           final int action,
                                           String actionStringKey,
                                           final Preference preference,
                                           String[] gesturesAction) {
        // Action 6: the stored string is split by GestureActions.splitList and the third element
        // becomes the summary. If the list is null or has fewer than three elements, the summary
        // is left unchanged.
        if (action == 6) {
            // The summary is the third field of the stored action value
            String app = LauncherSettings.getActionString(context, actionStringKey);
            final String[] list = GestureActions.splitList(app);
            if (list != null) {
                try {
                    preference.setSummary(list[2]);
                } catch (Exception e) {
                }
            }
        } else if (action == 7) {
            // The summary is the stored shortcut's name, falling back to the action label
            String shortcutUri = LauncherSettings.getShortcutIntent(context, preference.getKey());
            // Action 7: the stored URI is parsed with flags 0 and its "shortcut_extra_name" extra
            // becomes the summary. A missing extra or a URISyntaxException falls back to the label
            // at index 7. Any other exception from parsing reaches the caller's catch.
            try {
                Intent shortcutIntent = Intent.parseUri(shortcutUri, 0);
                String shortcutName = shortcutIntent.getStringExtra("shortcut_extra_name");
                if (shortcutName == null) {
                    shortcutName = gesturesAction[action];
                }
                preference.setSummary(shortcutName);
            } catch (URISyntaxException e) {
                preference.setSummary(gesturesAction[action]);
            }
        } else {
            // Every other number is used directly as an array index, so a negative or out-of-range
            // value throws to the caller, which then falls back to index 0.
            preference.setSummary(gesturesAction[action]);
        }
    }

    /**
     * Returns early when the fragment has no activity. For users that AppLaunchUtil.isPremiumUser
     * reports as not premium, it hands the seven gestures other than swipe up and swipe down to
     * SettingsActivity.setupPreference. Premium users get no change.
     */
    private void hideUnsupportedPreferences() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (!AppLaunchUtil.isPremiumUser(activity)) {
            SettingsActivity.setupPreference(activity, pinchInPref);
            SettingsActivity.setupPreference(activity, pinchOutPref);
            SettingsActivity.setupPreference(activity, desktopDoubleTapPref);
            SettingsActivity.setupPreference(activity, twoFingersUpPref);
            SettingsActivity.setupPreference(activity, twoFingersDownPref);
            SettingsActivity.setupPreference(activity, twoFingersRotateCcwPref);
            SettingsActivity.setupPreference(activity, twoFingersRotateCwPref);
        }
    }

    /**
     * Starts AppChooserActivity with only the preference key, which identifies the gesture. The
     * summary is redrawn in onResume once the user returns.
     */
    public static void launchAppChooser(Activity activity, Preference preference) {
        AppChooserActivity.start(activity, preference.getKey());
    }

    /**
     * Returning false tells the preference framework to reject the new value, so it is not stored
     * for any preference this listener is attached to.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return false;
    }

    /**
     * Refreshes the summaries so an action picked in AppChooserActivity is shown as soon as the
     * fragment is visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateSummaries();
    }

}
