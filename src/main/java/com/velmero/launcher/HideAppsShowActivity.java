/*
 * Shows and edits one of two app lists, chosen by a request code: packages hidden from the
 * launcher (1001) or components kept in a private folder (1002). onCreate reads the mode and an
 * unlock flag from the launching intent and loads the stored ";"-joined string from
 * LauncherSettings. It also wires an add button that opens ChoseAppsActivity and an unhide button
 * that goes through pattern unlock to the security settings. Chooser and unlock results arrive in
 * onActivityResult, which saves the new string, broadcasts what changed against the previously
 * shown components, and refreshes SimpleHideAppsView.
 */
package com.velmero.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.flush.AppLaunchUtil;
import app.insets.DialogBuilder;
import com.midelor.AppInfo;
import com.midelor.compat.ComponentKey;
import com.velmero.launcher.hide.SimpleHideAppsView;
import com.velmero.launcher.locker.UnlockPatternActivity;
import com.velmero.launcher.setting.pref.SettingsActivity;
import com.welrovan.select.activities.ChoseAppsActivity;
import com.velmero.launcher.settings.LauncherSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HideAppsShowActivity extends ToolBarActivity {

    /**
     * Set to true in onCreate and public static, so other code can read whether this screen has
     * been created.
     */
    public static boolean isVisible = false;

    /**
     * Filled by loadHiddenNames from hiddenAppsString and handed to the view in mode 1001.
     */
    private ArrayList hiddenAppNames = new ArrayList<>();// hideapps info
    /**
     * Last loaded or chosen ";"-joined string: package names in mode 1001, flattened component
     * names in mode 1002.
     */
    private String hiddenAppsString;
    private SimpleHideAppsView hideAppsView;

    /**
     * Components last shown in mode 1002; sendHideAppsChange diffs the new selection against this
     * list.
     */
    private ArrayList hiddenComponents = new ArrayList<>();
    /**
     * Current mode; refreshView and both button handlers act only on 1001 or 1002, so any other
     * value loads and shows nothing.
     */
    private int requestCode = 1001;
    /**
     * Comes from the intent or becomes true after a successful unlock (1102), letting the unhide
     * button skip the pattern check.
     */
    private boolean hasUnlocked = false;

    /**
     * Passing true skips recalculatePages at the end of refreshView.
     */
    public void refresh() {
        refreshView(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled chooser or unlock leaves the stored
        // lists unchanged.
        if (resultCode == RESULT_OK) {
            // 1102 is the code the unhide button passes to UnlockPatternActivity.launch.
            if (requestCode == 1102) {
                hasUnlocked = true;
                SettingsActivity.startSettingsWithTitle(getApplicationContext(), "Security");
                return;
            }

            if (data == null) {
                return;
            }

            // The chooser returns a list of component keys; their packages are stored joined with
            // ";" after each item. For example, ["a", "b"] becomes "a;b;".
            if (requestCode == 33) {
                // Code 33 comes from the add button in hidden-apps mode; setting the mode here
                // keeps refreshView on the matching branch.
                this.requestCode = 1001;
                ArrayList<ComponentKey> appList = data.getParcelableArrayListExtra("intent_key_apps");
                StringBuffer buf = new StringBuffer();
                for (ComponentKey app : appList) {
                    buf.append(app.componentName.getPackageName()).append(";");
                }
                String query = buf.toString();
                // A failed save is only printed; the broadcast and view refresh below still run
                // with the new string.
                try {
                    LauncherSettings.setHiddenApps(this, query);
                } catch (java.lang.Exception e) {
                    e.printStackTrace();
                }

                applyHiddenApps(query);
            } else if (requestCode == 69) {
                // Code 69 comes from the add button in private-folder mode.
                this.requestCode = 1002;
                // The keys' components are stored joined with ";" after each, "p/p.A;q/q.B;".
                StringBuffer buf = new StringBuffer();
                for (Object key : data.getParcelableArrayListExtra("intent_key_apps")) {
                    buf.append(((ComponentKey) key).componentName.flattenToString()).append(";");
                }
                String query = buf.toString();
                LauncherSettings.setPrivateFolderApps(this, query);
                applyHiddenApps(query);
            }
        }
    }

    /**
     * sendHideAppsChange must run before refreshView, because refreshView may replace
     * hiddenComponents, the old list the diff compares against.
     */
    private void applyHiddenApps(String query) {
        sendHideAppsChange(query);
        hiddenAppsString = query;

        refreshView(false);
    }

    /**
     * Refreshes the view for the current mode from hiddenAppsString; every caller except refresh()
     * passes false, which makes the view recalculate its pages.
     */
    private void refreshView(boolean scrollToEnd) {
        switch (requestCode) {
            case 1001:
                loadHiddenNames();
                if (hideAppsView != null) {
                    hideAppsView.setHiddenPackages(hiddenAppNames);
                }
                break;
            case 1002:
                hiddenComponents = AppLaunchUtil.parseComponentList(this, hiddenAppsString);
                if (hideAppsView != null) {
                    hideAppsView.setHiddenComponents(hiddenComponents);
                }
                break;
        }
        if (hideAppsView != null && !scrollToEnd) hideAppsView.recalculatePages();
    }

    /**
     * Example: "a;;b;" gives ["a", "b"]; split drops the trailing empty piece and the isEmpty
     * check drops the middle one. A null string leaves the list empty.
     */
    private void loadHiddenNames() {
        // onDestroy sets this list to null, so it is rebuilt here instead of cleared.
        if (hiddenAppNames == null) {
            hiddenAppNames = new ArrayList<>();
        } else {
            hiddenAppNames.clear();
        }
        if (hiddenAppsString != null) {
            String[] hiddenComponents = hiddenAppsString.split(";");
            for (int i = 0; i < hiddenComponents.length; i++) {
                String item = hiddenComponents[i];
                if (null != item && !item.isEmpty()) {
                    hiddenAppNames.add(hiddenComponents[i]);
                }
            }
        }
    }

    private void sendHideAppsChange(String query) {
        ArrayList<ComponentName> newComponents = AppLaunchUtil.parseComponentList(this, query);
        ArrayList<ComponentName> removeComponents = new ArrayList<>();
        ArrayList<ComponentName> recoverComponents = new ArrayList<>();

        // Difference by component name: 1 = newly hidden, 2 = hidden before and now
        Map<ComponentName, Integer> componentsMap = new HashMap<>(newComponents.size() + hiddenComponents.size());

        for (int i = 0; i < newComponents.size(); i++) {
            componentsMap.put(newComponents.get(i), 1);
        }

        // Example: old [A, B], new [B, C] maps B and C to 1; A is absent, so it goes to recover; B
        // becomes 2.
        for (int i = 0; i < hiddenComponents.size(); i++) {
            if (null != componentsMap.get(hiddenComponents.get(i))) {
                componentsMap.put((ComponentName) hiddenComponents.get(i), 2);
            } else {
                recoverComponents.add((ComponentName) hiddenComponents.get(i));
            }
        }

        // Entries still marked 1 are only in the new list, so they are sent as workspace items to
        // remove; in the example that is C.
        Set<Map.Entry<ComponentName, Integer>> entrys = componentsMap.entrySet();
        Iterator<Map.Entry<ComponentName, Integer>> iterator = entrys.iterator();
        while (iterator.hasNext()) {
            Map.Entry<ComponentName, Integer> entry = iterator.next();
            if (entry.getValue() == 1) {
                removeComponents.add(entry.getKey());
            }
        }

        // No broadcast is sent when the selection is unchanged.
        if (removeComponents.size() > 0 || recoverComponents.size() > 0) {
            Intent i = new Intent("com.velmero.launcher.ACTION_HIDE_APPS_CHANGE");
            i.putParcelableArrayListExtra("extra_hide_workspace_remove_items", removeComponents);
            i.putParcelableArrayListExtra("extra_hide_workspace_recover_items", recoverComponents);
            // setPackage limits delivery of the broadcast to receivers in that package.
            i.setPackage("com.velmero.launcher");
            sendBroadcast(i);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_apps_show);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the window to the full display width and keeps its current height.
        getWindow().setLayout(dm.widthPixels, getWindow().getAttributes().height);
        getWindow().setDimAmount(0.3f);

        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra the screen opens in hidden-apps mode 1001.
            requestCode = intent.getIntExtra("extra_request_code", 1001);
            hasUnlocked = intent.getBooleanExtra("extra_has_unlock", false);
        }

        isVisible = true;
        hideAppsView = (SimpleHideAppsView) (findViewById(R.id.hide_apps_view));

        new StringBuilder().append("hideApps ").append(requestCode);
        switch (requestCode) {
            case 1001:
                hiddenAppsString = LauncherSettings.getHiddenApps(this);
                break;
            case 1002:
                // In mode 1002 the list is loaded from the private-folder setting instead of the
                // hidden-apps setting.
                TextView addHiddenTip = (TextView) findViewById(R.id.add_hidden_tip);
                hiddenAppsString = LauncherSettings.getPrivateFolderApps(this);
                break;
        }

        ImageView unhideApps = findViewById(R.id.unhide_apps);
        // The unhide button is made visible only in private-folder mode; otherwise it keeps the
        // visibility set in the layout.
        if (requestCode == 1002) {
            unhideApps.setVisibility(View.VISIBLE);
        }
        unhideApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (hasUnlocked) {
                        SettingsActivity.startSettingsWithTitle(getApplicationContext(), "Security");
                        return;
                    }
                    // If no unlock pattern is stored, a dialog offers to open the security
                    // settings; otherwise the pattern screen opens with 1102, and a successful
                    // unlock is handled in onActivityResult.
                    boolean patternSet = !TextUtils.isEmpty(LauncherSettings.getUnlockPattern(HideAppsShowActivity.this));
                    if (!patternSet) {
                        DialogBuilder builder = new DialogBuilder(HideAppsShowActivity.this, R.style.dialog_alert2);
                        builder.setTitle(R.string.security_question_dialog_title)
                                .setMessage(R.string.enter_password_first)
                                .setPositiveButton(R.string.open_security, (dialog, which) -> {
                                    SettingsActivity.startSettingsWithTitle(getApplicationContext(), "Security");
                                    dialog.dismiss();
                                })
                                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                    dialog.dismiss();
                                });
                        builder.show();
                    } else {
                        UnlockPatternActivity.launch((Activity) HideAppsShowActivity.this,
                                1102, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        ImageView add = (ImageView) findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The apps shown here (hidden, or in the private folder) come in chosen.
                ArrayList chosen = new ArrayList();
                // The view's current list is passed to the chooser as already chosen, so the
                // result replaces the whole list rather than adding to it.
                for (Object app : hideAppsView.hiddenApps) {
                    chosen.add(((AppInfo) app).toComponentKey());
                }
                // The chooser codes 33 and 69 tell onActivityResult which setting to write.
                switch (requestCode) {
                    case 1001:
                        ChoseAppsActivity.start(HideAppsShowActivity.this, chosen, null, getString(R.string.hide_apps_dialog_title_hide), 33, Integer.MAX_VALUE);
                        break;
                    case 1002:
                        ChoseAppsActivity.start(HideAppsShowActivity.this, chosen, null,
                                getString(R.string.choose_private_apps), 69, Integer.MAX_VALUE);
                        break;
                }
            }
        });

        // First fill of the view after hiddenAppsString is loaded; false makes it recalculate
        // pages.
        refreshView(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and nulls both lists and the view's list, and removes the view's children when
        // the activity is destroyed.
        hiddenAppNames.clear();
        hiddenAppNames = null;

        hiddenComponents.clear();
        hiddenComponents = null;
        hideAppsView.hiddenApps.clear();
        hideAppsView.hiddenApps = null;
        hideAppsView.removeAllViewsInLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Launcher.handleActivityRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Starts this screen; requestCode selects the mode (1001 or 1002) and hasUnlock lets the
     * unhide button go straight to the security settings.
     */
    public static void start(Activity activity, int requestCode, boolean hasUnlock) {
        Intent hideIntent = new Intent(activity, HideAppsShowActivity.class);
        hideIntent.putExtra("extra_request_code", requestCode);
        hideIntent.putExtra("extra_has_unlock", hasUnlock);
        activity.startActivity(hideIntent);
    }
}
