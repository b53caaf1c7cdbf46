/*
 * Lets the user tick apps from the launcher's app list and hands the choice back to the calling
 * activity. Callers start it through one of two helpers. One passes a list of ComponentNames plus
 * a ';'-separated filter of packages to hide; the other passes a ';'-separated string of packages
 * already chosen. The input that arrived decides where ticks are kept, selectedPackageNames or
 * selectedApps, and isSelected, the sort and the row checkboxes all read that same store. The
 * request code picks both the confirm rules and the result format, returned under the
 * "intent_key_apps" extra.
 */
package com.velmero.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.flush.DialogHelper;

import com.midelor.AppInfo;
import com.midelor.IconCache;
import com.umeng.analytics.MobclickAgent;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ChoseAppsActivity extends ToolBarActivity {

    /**
     * Packages to hide, each followed by ';', e.g. "com.a;com.b;".
     */
    String filterApps;
    LauncherModel model;
    ArrayList allApps;
    private ListView listView;
    private String selectedPkg;
    private int requestCode;// which kind of apps to chose
    ArrayList selectedApps;// if u selected apps from a apps list
    /**
     * Filled by parseSelectedPackages; stays empty when the caller passed a component list
     * instead.
     */
    ArrayList selectedPackageNames = new ArrayList();// if u selected apps from a String;
    private LinearLayout bottomBar;
    Drawable defaultIcon;
    private Toolbar toolbar2;
    String activityTitle;

    /**
     * Splits the chosen-packages string: "com.a;com.b;" gives [com.a, com.b], since String.split
     * drops trailing empty pieces. A null string leaves the list empty.
     */
    private void parseSelectedPackages() {
        selectedPackageNames.clear();
        if (selectedPkg != null) {
            String[] pkgs = selectedPkg.split(";");
            for (int i = 0; i < pkgs.length; i++) {
                selectedPackageNames.add(pkgs[i]);
            }
        }
    }

    private void initAppList() {
        // Codes 33, 68 and 69 keep the full list; every other code first runs it through
        // Launcher.filterAppList.
        if (requestCode != 33
                && requestCode != 68
                && requestCode != 69) {
            Launcher.filterAppList(this, allApps);
        }
        // The caller's filter applies whatever the code.
        removeFilteredApps();
    }

    /**
     * Matches are gathered first and removed in one go, since removing from the list while
     * iterating it would throw ConcurrentModificationException.
     */
    private void removeFilteredApps() {
        if (!TextUtils.isEmpty(filterApps) && allApps != null) {
            ArrayList filterList = new ArrayList();
            Iterator it = allApps.iterator();
            while (it.hasNext()) {
                AppInfo info = (AppInfo) it.next();
                // A package matches only as "pkg;", so the last entry of the filter needs its
                // trailing ';' too.
                String component = info.componentName.getPackageName() + ";";
                if (filterApps.contains(component)) {
                    filterList.add(info);
                }
            }
            allApps.removeAll(filterList);
            filterList.clear();
        }
    }

    private void setupTitle() {
        if (activityTitle != null) {
            getSupportActionBar().setTitle(activityTitle);
        }
    }

    private void setupButtons() {
        bottomBar.setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.Y0))
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Handled per request code. 33 returns the ticked package names.
                                // 51 allows at most four apps, then shares the 68/69 path, which
                                // returns a joined component string. 35 to 37 need at least two
                                // apps and return them as a parcelable list. Any other code just
                                // closes, leaving the default cancelled result.
                                switch (getRequestCode(ChoseAppsActivity.this)) {
                                    case 33:
                                        finishWithPackageList();
                                        finish();
                                        break;
                                    case 51:
                                        // Over the cap a toast is shown and the screen stays open.
                                        if (ChoseAppsActivity.this.selectedApps.size() > 4) {
                                            Toast.makeText(ChoseAppsActivity.this, R.string.I3, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // falls through
                                    case 68:
                                    case 69:
                                        finishWithPackageString();
                                        finish();
                                        break;

                                    case 35:
                                    case 36:
                                    case 37:
                                        // With no component list (launched with packages) or fewer
                                        // than two apps, a toast is shown and the screen stays
                                        // open.
                                        if (selectedApps == null || selectedApps.size() < 2) {
                                            Toast.makeText(ChoseAppsActivity.this, R.string.S1, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        finishWithAppList();
                                        finish();
                                        break;

                                    default:
                                        finish();
                                        break;
                                }
                            }
                        });
        // The cancel view may be absent from the layout; when present it returns RESULT_CANCELED.
        View cancel = (Button) findViewById(R.id.P);
        if (cancel != null) {
            cancel.setOnClickListener(view -> cancelSelection(view));
        }
    }

    private void cancelSelection(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * @param context   caller Activity
     * @param list      a list of ComponentName,this list indicate which
     *                  apps you have already chosen
     * @param filterStr a list of packagename split by ";" this list indicate which apps
     *                  you can't choose
     * @param title     choose apps Activity's title
     * @param id        request id indicate which types of apps you want to chose
     */
    public static void launchWithAppList(Activity context, ArrayList list,
                                         String filterStr, String title, int id) {
        // A null list is refused up front; pass an empty list for no preselection. The id serves
        // both as bound_request_code and as the startActivityForResult request code.
        if (list == null) {
            throw new NullPointerException(
                    "the param list cannot be null,you can make it a new ArrayList<ComponentName>() ");
        }
        Intent intent = new Intent(context, ChoseAppsActivity.class);
        intent.putParcelableArrayListExtra("bound_selected_apps",
                list);
        intent.putExtra("bound_filter_apps", filterStr);
        intent.putExtra("bound_request_code", id);
        intent.putExtra("bound_activity_title", title);
        context.startActivityForResult(intent, id);
    }

    /**
     * @param context caller Activity
     * @param pkgs    a list of packagename split by ";" this list indicate which apps you have
     *                already chosen
     * @param title   choose apps Activity's title
     * @param id      request id indicate which types of apps you want to chose
     */
    public static void launchWithPackages(Activity context, String pkgs,
                                          String title, int id) {
        // No filter or component list is sent here, so selectedApps is null in the launched
        // activity and ticks are kept as package names.
        Intent intent = new Intent(context, ChoseAppsActivity.class);
        intent.putExtra("bound_selected_pkg", pkgs);
        intent.putExtra("bound_request_code", id);
        intent.putExtra("bound_activity_title", title);
        context.startActivityForResult(intent, id);
    }

    static int getRequestCode(ChoseAppsActivity context) {
        return context.requestCode;
    }

    /**
     * Joins flattened component names, each ending in ';': [com.a/com.a.Main, com.b/com.b.Home]
     * becomes "com.a/com.a.Main;com.b/com.b.Home;". Null entries are skipped; a null or empty list
     * gives "".
     */
    private String joinComponentNames(ArrayList list) {
        StringBuffer sb = new StringBuffer();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ComponentName name = (ComponentName) it.next();
                if (name != null) {
                    sb.append(name.flattenToString());
                    sb.append(";");
                }
            }
        }
        return sb.toString();
    }

    /**
     * In package mode any component of a ticked package counts as selected; otherwise only an
     * equal ComponentName does.
     */
    boolean isSelected(ComponentName name) {
        if (selectedPkg != null) {
            return selectedPackageNames.contains(name.getPackageName());
        }

        if (selectedApps != null) {
            return selectedApps.contains(name);
        }

        return false;
    }

    protected void finishWithAppList() {
        // Without a component list the result is set to cancelled, but the screen is not closed
        // here; the click handler calls finish() afterwards.
        if (selectedApps == null) {
            setResult(Activity.RESULT_CANCELED);
            return;
        }
        Intent i = new Intent();
        i.putParcelableArrayListExtra("intent_key_apps", selectedApps);
        setResult(Activity.RESULT_OK, i);
    }

    protected void finishWithPackageString() {
        if (selectedApps == null) {
            setResult(Activity.RESULT_CANCELED);
            return;
        }
        // The string carries flattened component names from joinComponentNames, not bare package
        // names.
        String pkgs = joinComponentNames(selectedApps);
        Intent i = new Intent();
        i.putExtra("intent_key_apps", pkgs);
        setResult(Activity.RESULT_OK, i);
    }

    public void ItemClick(View view) {
        // The row's AppInfo comes from the tag set in getView.
        AppInfo info = (AppInfo) view.getTag();
        CheckBox check = (CheckBox) view.findViewById(R.id.G2);
        String pkg = info.componentName.getPackageName();
        // Toggles the tick in whichever store is active and sets the checkbox directly, so no
        // adapter refresh is needed.
        if (this.isSelected(info.componentName)) {
            if (selectedPkg != null) {
                selectedPackageNames.remove(pkg);
            } else if (selectedApps != null) {
                selectedApps.remove(info.componentName);
            }
            check.setChecked(false);
        } else {
            if (selectedPkg != null) {
                selectedPackageNames.add(pkg);
            } else if (selectedApps != null) {
                selectedApps.add(info.componentName);
            }
            check.setChecked(true);
        }
    }

    /**
     * In component-list mode this list is never filled, so the result is an empty list.
     */
    protected void finishWithPackageList() {
        Intent i = new Intent();
        i.putStringArrayListExtra("intent_key_apps",
                selectedPackageNames);
        setResult(Activity.RESULT_OK, i);
    }

    class AppListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return (allApps != null) ? allApps.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            if (allApps != null) {
                return allApps.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused; a row is inflated only when none is passed in.
            if (view == null) {
                view =
                        getLayoutInflater()
                                .inflate(R.layout.A0, viewGroup, false);
            }
            if (allApps == null) {
                return view;
            }

            AppInfo info = (AppInfo) allApps.get(i);
            ImageView icon = (ImageView) view.findViewById(R.id.S1);
            CheckBox check = (CheckBox) view.findViewById(R.id.G2);
            TextView name = (TextView) view.findViewById(R.id.q);

            name.setText(info.title);

            // A recycled bitmap can't be drawn, so the default icon is shown instead.
            if (info.iconBitmap != null && !info.iconBitmap.isRecycled()) {
                icon.setImageBitmap(info.iconBitmap);
            } else {
                icon.setImageDrawable(defaultIcon);
            }
            check.setChecked(isSelected(info.componentName));
            // The tag lets ItemClick find the row's app.
            view.setTag(info);
            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m);
        toolbar2 = (Toolbar) findViewById(R.id.c5);
        setSupportActionBar(toolbar2);
        LauncherAppState app = LauncherAppState.getInstance(ChoseAppsActivity.this);
        model = app.getModel();
        app.getIconCache();
        defaultIcon = IconCache.getDefaultIcon();
        selectedPkg = getIntent().getStringExtra("bound_selected_pkg");
        selectedApps = getIntent().getParcelableArrayListExtra("bound_selected_apps");
        filterApps = getIntent().getStringExtra("bound_filter_apps");

        // A missing code falls back to 33, the package-list mode.
        requestCode = getIntent().getIntExtra("bound_request_code",
                33);
        activityTitle = getIntent().getStringExtra("bound_activity_title");
        listView = (ListView) findViewById(R.id.p);
        bottomBar = (LinearLayout) findViewById(R.id.C);
        setupTitle();
        // Must run before the sort below, whose comparator reads selectedPackageNames.
        parseSelectedPackages();
        setupButtons();

        // ArrayList.clone makes a shallow copy, so filtering and sorting leave the model's own
        // list alone while sharing its AppInfo objects.
        allApps = (ArrayList) model.allAppsList.data.clone();
        initAppList();
        // Selected apps first, then by label, then by component name
        Collections.sort(allApps,
                new Comparator() {
                    @Override
                    public int compare(Object a, Object b) {
                        return compareApps((AppInfo) a, (AppInfo) b);
                    }

                    public int compareApps(AppInfo a, AppInfo b) {
                        int val = 0;
                        if (a == null || b == null) {
                            return val;
                        }

                        Collator collator = Collator.getInstance();
                        boolean aSelected = false;
                        boolean bSelected = false;

                        // Ticked package names take precedence when there are any; otherwise the
                        // component list decides.
                        if (selectedPackageNames != null && !selectedPackageNames.isEmpty()) {
                            aSelected = selectedPackageNames.indexOf(a.componentName.getPackageName()) > -1 ? true : false;
                            bSelected = selectedPackageNames.indexOf(b.componentName.getPackageName()) > -1 ? true : false;
                        } else if (selectedApps != null && !selectedApps.isEmpty()) {
                            aSelected = selectedApps.indexOf(a.componentName) > -1 ? true : false;
                            bSelected = selectedApps.indexOf(b.componentName) > -1 ? true : false;
                        }

                        // Selected apps go first, so a selected "Zoo" sorts before an unselected
                        // "Acme". Ties fall to a locale-aware compare of trimmed titles, then to
                        // the component name, so equal titles still get a fixed order.
                        val = aSelected && !bSelected ? -1 : val;
                        val = !aSelected && bSelected ? 1 : val;

                        if (val == 0) {
                            val = collator.compare(a.title.toString().trim(),
                                    b.title.toString().trim());
                            if (val == 0) {
                                val = a.componentName.compareTo(b.componentName);
                            }
                        }
                        return val;
                    }
                });
        listView.setAdapter(new AppListAdapter());
        DialogHelper.prepareActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedPkg = null;
        // Once the list is nulled, getCount reports 0, so any late adapter call finds no rows.
        allApps.clear();
        allApps = null;
        defaultIcon = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home acts like back but records a cancelled result first.
            setResult(Activity.RESULT_CANCELED);
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause and the matching resume to the analytics agent so it can time the
        // session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
