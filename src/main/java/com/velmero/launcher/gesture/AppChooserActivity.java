/*
 * Lets the user choose what one launcher gesture does, from three tabs: built-in actions, the
 * launcher's app list, and activities that create shortcuts. The gesture's preference key arrives
 * as an intent extra. The action and app tabs store a value under that key straight from their
 * click handlers: the action id, or "6" plus a "package;class;label;" entry. The shortcut tab
 * launches the chosen activity and stores "7" plus a shortcut URI in onActivityResult. Every
 * finishing path goes through applyAndFinish, which recomputes the static gesture-enabled flags on
 * Workspace before closing. The context field must be set before any adapter is built, because the
 * adapters read it through getContext.
 */
package com.velmero.launcher.gesture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.LauncherModel;
import com.velmero.launcher.R;
import com.velmero.launcher.ToolBarActivity;
import com.velmero.launcher.Workspace;
import com.velmero.launcher.settings.LauncherSettings;
import com.midelor.AppInfo;
import com.midelor.prefs.PrefHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import tabs.TabPagerHelper;

/**
 * The three ListViews live in tab pages of one ViewPager, and each has its own AppListAdapter.
 */
public class AppChooserActivity extends ToolBarActivity
{
    /**
     * Request code for the shortcut-creation activity; onActivityResult ignores results that carry
     * any other code.
     */
    private static int requestCode = 1;

    /**
     * Extra name under which start passes the gesture's preference key and onCreate reads it back.
     */
    private static String EXTRA_KEY = "preference_key";

    /**
     * Lists rows for one tab, with an optional header row at position 0 that has no backing item,
     * so item index = position - 1 when the header is shown and = position otherwise.
     */
    private class AppListAdapter extends BaseAdapter
    {

        /**
         * Template copied by createIntent for each row; for the shortcut tab it is the
         * CREATE_SHORTCUT intent.
         */
        private Intent baseIntent;
        private PackageManager packageManager;
        /**
         * True only for the built-in action tab; it also decides whether the constructor fills the
         * list with default items or with apps.
         */
        private boolean showHeader;
        /**
         * Raw list of AppInfo rows, read directly by the click listeners through getItems.
         */
        private ArrayList items;

        boolean isShowHeader()
        {
            return showHeader;
        }

        /**
         * Returns the live list, not a copy, so callers index into it using the same header offset
         * as the adapter.
         */
        ArrayList getItems()
        {
            return items;
        }

        // Built-in gesture actions: icon, label and action id
        private void addDefaultItems()
        {
            // The call order is the row order under the header. Each call's third argument is the
            // id that the action tab's click handler stores as the gesture value.
            addItem(R.drawable.a, R.string.z3, 4);
            addItem(R.drawable.M4, R.string.j1, 16);
            addItem(R.drawable.P4, R.string.G3, 2);
            addItem(R.drawable.K4, R.string.B3, 8);
            addItem(R.drawable.L4, R.string.C3, 1);
            addItem(R.drawable.N4, R.string.E3, 9);
            addItem(R.drawable.J4, R.string.A3, 5);
            addItem(R.drawable.O4, R.string.F3, 11);
            addItem(R.drawable.Q4, R.string.H3, 12);
        }

        /**
         * Builds a row from resources alone. No component name is set here, so createIntent is not
         * meant for these rows.
         */
        private void addItem(int iconRes, int titleRes, int actionId)
        {
            com.midelor.AppInfo appinfo = new com.midelor.AppInfo();
            // Turns the drawable into a bitmap through FeatureFlags.createIconBitmap, so built-in
            // rows use the same icon path as resolved activities.
            appinfo.iconBitmap = FeatureFlags.createIconBitmap(AppChooserActivity.getContext(AppChooserActivity.this).getResources().getDrawable(iconRes), AppChooserActivity.getContext(AppChooserActivity.this));
            appinfo.title = AppChooserActivity.getContext(AppChooserActivity.this).getResources().getString(titleRes);
            appinfo.actionId = actionId;
            items.add(appinfo);
        }

        /**
         * Returns null for the header row; otherwise a new intent copied from baseIntent, pointed
         * at the row's component.
         */
        public Intent createIntent(int position)
        {
            if (showHeader && position == 0)
            {
                return null;
            } else
            {
                // With no header, position maps straight to the index: position 2 → items.get(2).
                return (new Intent(baseIntent)).setComponent(((com.midelor.AppInfo)items.get(position - (showHeader ? 1 : 0))).componentName);
            }
        }

        /**
         * One extra row when the header is shown: the 9 default items plus the header give 10
         * rows.
         */
        public int getCount()
        {
            return items.size() + (showHeader ? 1 : 0);
        }

        /**
         * The header row yields null, so callers must skip position 0 when showHeader is set.
         */
        public Object getItem(int position)
        {
            int headerRows = 0;
            if (showHeader)
            {
                headerRows = 1;
            }
            if (headerRows != 0 && position == 0)
            {
                return null;
            } else
            {
                return items.get(position - headerRows);
            }
        }

        /**
         * The header row gets the id -1, which the action tab's click handler tests together with
         * position 0.
         */
        public long getItemId(int position)
        {
            int headerRows = 0;
            if (showHeader)
            {
                headerRows = 1;
            }
            if (headerRows != 0 && position == 0)
            {
                return -1L;
            }
            // Ids come from the component name's hash. If reading it throws, for example because a
            // row has no component, the position itself becomes the id.
            try
            {
                return ((com.midelor.AppInfo)items.get(position - headerRows)).componentName.hashCode();
            }
            catch (java.lang.Exception exception)
            {
                return (long)position;
            }
        }

        /**
         * Reuses the recycled row view when one is passed and only inflates when view is null; the
         * header and normal rows share one layout.
         */
        public View getView(int position, View view, ViewGroup viewgroup)
        {
            int headerRows;
            if (view == null)
            {
                view = LayoutInflater.from(AppChooserActivity.getContext(AppChooserActivity.this)).inflate(R.layout.I0, viewgroup, false);
            }
            headerRows = 0;
            if (showHeader)
            {
                headerRows = 1;
            }
            // The header row shows only the text resource p2 and clears any icon left over from a
            // recycled row.
            if (headerRows != 0 && position == 0)
            {
                ((TextView)view.findViewById(android.R.id.text1)).setText(getString(R.string.p2));
                ((ImageView)view.findViewById(android.R.id.icon)).setImageDrawable(null);
            } else
            {
                // Wraps the stored bitmap in a fresh BitmapDrawable on every bind.
                com.midelor.AppInfo appinfo = (com.midelor.AppInfo)items.get(position - headerRows);
                ((TextView)view.findViewById(android.R.id.text1)).setText(appinfo.title);
                ((ImageView)view.findViewById(android.R.id.icon)).setImageDrawable(new BitmapDrawable(appinfo.iconBitmap));
            }
            return view;
        }

        /**
         * withHeader adds the header and the built-in actions; otherwise fromLauncherApps picks the launcher's app
         * list (true) or activities resolving the given intent (false).
         */
        private AppListAdapter(Intent intent, boolean withHeader, boolean fromLauncherApps)
        {
            super();
            baseIntent = intent;
            // Reads the context stored in onCreate, so the adapter can only be built after
            // onCreate has set it.
            packageManager = AppChooserActivity.getContext(AppChooserActivity.this).getPackageManager();
            showHeader = withHeader;
            items = new ArrayList();
            // Header lists get only the built-in actions; the other two sources apply only when
            // there is no header.
            if (!showHeader)
            {
                if (fromLauncherApps)
                {
                    // Works on a clone of the model's all-apps list, so filtering and sorting
                    // change the clone and not the model's own list.
                    items = (ArrayList)(LauncherAppState.getInstance(AppChooserActivity.this)).getModel().allAppsList.data.clone();
                    Launcher.filterAppList(AppChooserActivity.getContext(AppChooserActivity.this), items);
                    Collections.sort(items, LauncherModel.getAppComparator());
                } else
                {
                    // With flags 0, this lists every activity that resolves the intent. Each one
                    // becomes a row with its loaded icon, label and component.
                    Iterator iterator = packageManager.queryIntentActivities(intent, 0).iterator();
                    while (iterator.hasNext())
                    {
                        ResolveInfo resolveinfo = (ResolveInfo)iterator.next();
                        com.midelor.AppInfo appinfo = new com.midelor.AppInfo();
                        appinfo.iconBitmap = FeatureFlags.createIconBitmap(resolveinfo.loadIcon(packageManager), AppChooserActivity.getContext(AppChooserActivity.this));
                        appinfo.title = resolveinfo.loadLabel(packageManager);
                        appinfo.componentName = new ComponentName(resolveinfo.activityInfo.packageName, resolveinfo.activityInfo.name);
                        items.add(appinfo);
                    }
                    // Sorts by label text with String.compareTo, which is case-sensitive: "Zoo"
                    // sorts before "apple".
                    Collections.sort(items, new Comparator() {

                        public int compareByLabel(com.midelor.AppInfo appinfo, com.midelor.AppInfo appinfo1)
                        {
                            return appinfo.title.toString().compareTo(appinfo1.title.toString());
                        }

                        public int compare(Object obj, Object obj1)
                        {
                            return compareByLabel((com.midelor.AppInfo)obj, (com.midelor.AppInfo)obj1);
                        }

                    });
                }
            } else
            {
                addDefaultItems();
            }
        }

    }


    /**
     * Lists and adapters are paired by tab: action, apps, shortcut. They are bound to each other
     * in bindAdapters.
     */
    private ListView actionList;
    private AppListAdapter actionAdapter;
    private String gestureKey;
    private ListView appList;
    private AppListAdapter appsAdapter;
    private ListView shortcutList;
    private AppListAdapter shortcutAdapter;
    /**
     * Set to this in onCreate and read by the adapters and the listeners through the static
     * getContext.
     */
    private Context context;

    /**
     * Opens the chooser for one gesture. With a null key no extra is added, so gestureKey stays
     * null and the Workspace flags are left untouched on finish.
     */
    public static void start(Activity activity, String key)
    {
        Intent intent = new Intent(activity, AppChooserActivity.class);
        if (key != null)
        {
            intent.putExtra(EXTRA_KEY, key);
        }

        activity.startActivity(intent);
    }

    /**
     * The flags are updated before finish, so Workspace sees the new state once this activity
     * closes.
     */
    private void applyAndFinish(boolean chosen)
    {
        applyGestureSetting(chosen);
        finish();
    }

    // Updates the workspace gesture flags; when nothing was chosen, falls back to the stored setting
    private void applyGestureSetting(boolean chosen)
    {

        // With no key there is no gesture whose flag could be updated.
        if (gestureKey == null)
        {
            return;
        }
        // A choice always turns the matching flag on. The return after each branch keeps a key
        // from matching a later group.
        if (chosen)
        {
            if (gestureKey.equals("pref_guesture_swipe_down") || gestureKey.equals("pref_guesture_swipe_up"))
            {
                Workspace.swipeGestureEnabled = true;
                return;
            }
            if (gestureKey.equals("pref_guesture_pinch_in") || gestureKey.equals("pref_guesture_pinch_out"))
            {
                Workspace.pinchGestureEnabled = true;
                return;
            }
            if (gestureKey.equals("pref_guesture_desktop_double_tap"))
            {
                Workspace.doubleTapGestureEnabled = true;
                return;
            }
            if (gestureKey.equals("pref_guesture_two_fingers_up") || gestureKey.equals("pref_guesture_two_fingers_down"))
            {
                Workspace.twoFingerSwipeGestureEnabled = true;
                return;
            }
            if (gestureKey.equals("pref_guesture_two_fingers_rotate_ccw") || gestureKey.equals("pref_guesture_two_fingers_rotate_cw"))
            {
                Workspace.rotateGestureEnabled = true;
            }
        } else
        {
            // With nothing chosen, swipe up and down share one flag, so it stays on while either
            // direction still has a non-zero action. Example: clearing swipe down while swipe up
            // is 3 leaves the flag true.
            if (gestureKey.equals("pref_guesture_swipe_down"))
            {
                boolean enabled;
                if (LauncherSettings.getSwipeDownAction(context) != 0 || LauncherSettings.getSwipeUpAction(context) != 0)
                {
                    enabled = true;
                } else
                {
                    enabled = false;
                }
                Workspace.swipeGestureEnabled = enabled;
                return;
            }
            if (gestureKey.equals("pref_guesture_swipe_up"))
            {
                boolean enabled;
                if (LauncherSettings.getSwipeUpAction(context) != 0 || LauncherSettings.getSwipeDownAction(context) != 0)
                {
                    enabled = true;
                } else
                {
                    enabled = false;
                }
                Workspace.swipeGestureEnabled = enabled;
                return;
            }
            if (gestureKey.equals("pref_guesture_pinch_in"))
            {
                boolean enabled;
                if (LauncherSettings.getPinchInAction(context) != 0 || LauncherSettings.getPinchOutAction(context) != 0)
                {
                    enabled = true;
                } else
                {
                    enabled = false;
                }
                Workspace.pinchGestureEnabled = enabled;
                return;
            }
            if (gestureKey.equals("pref_guesture_pinch_out"))
            {
                boolean enabled;
                if (LauncherSettings.getPinchOutAction(context) != 0 || LauncherSettings.getPinchInAction(context) != 0)
                {
                    enabled = true;
                } else
                {
                    enabled = false;
                }
                Workspace.pinchGestureEnabled = enabled;
                return;
            }
            // Double tap has no partner gesture, so clearing it turns its flag off at once.
            if (gestureKey.equals("pref_guesture_desktop_double_tap"))
            {
                Workspace.doubleTapGestureEnabled = false;
                return;
            }
            if (gestureKey.equals("pref_guesture_two_fingers_up"))
            {
                boolean enabled;
                if (LauncherSettings.getTwoFingersUpAction(context) != 0 || LauncherSettings.getTwoFingersDownAction(context) != 0)
                {
                    enabled = true;
                } else
                {
                    enabled = false;
                }
                Workspace.twoFingerSwipeGestureEnabled = enabled;
                return;
            }
            if (gestureKey.equals("pref_guesture_two_fingers_down"))
            {
                boolean enabled;
                if (LauncherSettings.getTwoFingersDownAction(context) != 0 || LauncherSettings.getTwoFingersUpAction(context) != 0)
                {
                    enabled = true;
                } else
                {
                    enabled = false;
                }
                Workspace.twoFingerSwipeGestureEnabled = enabled;
                return;
            }
            if (gestureKey.equals("pref_guesture_two_fingers_rotate_ccw"))
            {
                boolean enabled;
                if (LauncherSettings.getRotateCcwAction(context) != 0 || LauncherSettings.getRotateCwAction(context) != 0)
                {
                    enabled = true;
                } else
                {
                    enabled = false;
                }
                Workspace.rotateGestureEnabled = enabled;
                return;
            }
            if (gestureKey.equals("pref_guesture_two_fingers_rotate_cw"))
            {
                boolean enabled;
                if (LauncherSettings.getRotateCwAction(context) != 0 || LauncherSettings.getRotateCcwAction(context) != 0)
                {
                    enabled = true;
                } else
                {
                    enabled = false;
                }
                Workspace.rotateGestureEnabled = enabled;
                return;
            }
        }
    }

    /**
     * Builds all three adapters only on the first call, when all are null. Binding happens only
     * once every adapter and list exists, so calling this before the lists are found binds
     * nothing.
     */
    private void bindAdapters()
    {
        if (actionAdapter == null && appsAdapter == null && shortcutAdapter == null)
        {
            // The action adapter needs no intent, because it shows the header and the built-in
            // items.
            actionAdapter = new AppListAdapter(null, true, false);
            // MAIN/LAUNCHER here only labels the adapter. With fromLauncherApps set, the list comes from the
            // launcher model and not from resolving this intent.
            appsAdapter = new AppListAdapter((new Intent("android.intent.action.MAIN")).addCategory("android.intent.category.LAUNCHER"), false, true);
            // Resolved through queryIntentActivities, since fromLauncherApps is false here.
            shortcutAdapter = new AppListAdapter((new Intent("android.intent.action.CREATE_SHORTCUT")).addCategory("android.intent.category.DEFAULT"), false, false);
        }
        if (actionAdapter != null && actionList != null && appsAdapter != null && appList != null && shortcutAdapter != null && shortcutList != null)
        {
            actionList.setAdapter(actionAdapter);
            appList.setAdapter(appsAdapter);
            shortcutList.setAdapter(shortcutAdapter);
        }
    }

    /**
     * Only the shortcut tab starts an activity for a result. Other codes or results leave the
     * activity open.
     */
    public void onActivityResult(int request, int resultCode, Intent intent)
    {
        // Runs for every result; only a RESULT_OK with requestCode gets past the next check.
        super.onActivityResult(request, resultCode, intent);
        // Returns at once on the first check, so it acts as a single guard.
        while (request != requestCode || resultCode != RESULT_OK)
        {
            return;
        }
        // The shortcut intent and its name come from the standard CREATE_SHORTCUT result extras.
        if (intent != null && intent.getParcelableExtra("android.intent.extra.shortcut.INTENT") != null)
        {
            Intent shortcutIntent = (Intent)intent.getParcelableExtra("android.intent.extra.shortcut.INTENT");
            // Keeps the shortcut's display name inside the stored intent, so it is saved with the
            // URI.
            shortcutIntent.putExtra("shortcut_extra_name", intent.getStringExtra("android.intent.extra.shortcut.NAME"));
            // Saves the shortcut as an intent URI under the gesture key, then marks the gesture
            // value as "7".
            LauncherSettings.setShortcutUri(context, gestureKey, shortcutIntent.toURI());
            LauncherSettings.setGestureActionValue(context, gestureKey, "7");
        }
        // Runs even when the result carried no shortcut intent, so the flag is turned on without a
        // new value being saved.
        applyAndFinish(true);
    }

    /**
     * Set-up order matters: context and gestureKey first, then the views and listeners, then
     * bindAdapters, and setContentView last.
     */
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Must come before bindAdapters and before any click, since adapters and listeners reach
        // the context through getContext.
        context = this;
        gestureKey = getIntent().getStringExtra(EXTRA_KEY);
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        View view = layoutinflater.inflate(R.layout.U, null);
        ViewGroup viewgroup = (ViewGroup)view.findViewById(R.id.B0);
        ViewPager viewpager = (ViewPager)view.findViewById(R.id.R2);
        // The 16dp margin becomes 32px at density 2.0.
        viewpager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics()));
        // Tab i shows the page holding the list with the same id, in the order action, apps,
        // shortcut.
        TabPagerHelper tabpagerhelper = new TabPagerHelper(context, viewgroup, viewpager);
        tabpagerhelper.addTab(R.string.D3, R.id.D2);
        tabpagerhelper.addTab(R.string.e1, R.id.u);
        tabpagerhelper.addTab(R.string.f1, R.id.w4);
        actionList = (ListView)view.findViewById(R.id.D2);
        actionList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView parent, View itemView, int position, long id)
            {
                int actionId;
                boolean chosen;
                com.midelor.AppInfo appinfo;
                // The header row of the action tab clears the gesture: it stores "0" and applies
                // the setting as not chosen.
                if (id == -1L && position == 0)
                {
                    chosen = false;
                    actionId = 0;
                } else
                {
                    // Same header offset as the adapter: with the header shown, position 3 →
                    // items.get(2).
                    appinfo = (com.midelor.AppInfo)actionAdapter.getItems().get(position - (actionAdapter.isShowHeader() ? 1 : 0));
                    // Rows whose action id is -1 are ignored and leave the activity open.
                    if (appinfo.actionId == -1)
                    {
                        return;
                    }
                    chosen = true;
                    actionId = appinfo.actionId;
                }
                // The value is saved before applyAndFinishStatic, so the flags are updated after
                // the new value has been written.
                PrefHelper.getInstance(getContext(AppChooserActivity.this)).setString(PrefHelper.getPrefsName(getContext(AppChooserActivity.this)), getGestureKey(AppChooserActivity.this), "" + actionId);
                applyAndFinishStatic(AppChooserActivity.this, chosen);
            }

        });
        appList = (ListView)view.findViewById(R.id.u);
        appList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView parent, View itemView, int position, long id)
            {
                List list;
                com.midelor.AppInfo appinfo;
                StringBuffer stringbuffer;
                String entry;
                // Items here come from the launcher app list, so each row is expected to have a
                // component name.
                list = appsAdapter.getItems();
                appinfo = (com.midelor.AppInfo)list.get(position - (appsAdapter.isShowHeader() ? 1 : 0));
                stringbuffer = new StringBuffer();
                // Stored as "package;class;label;"
                if(appinfo != null) {
                    stringbuffer.append(appinfo.componentName.getPackageName());
                    stringbuffer.append(";");
                    stringbuffer.append(appinfo.componentName.getClassName());
                    stringbuffer.append(";");
                    stringbuffer.append(appinfo.title);
                    stringbuffer.append(";");
                }
                entry = stringbuffer.toString();
                // Empty only when no item was found for the row; then a toast is shown, nothing is
                // stored and the activity stays open.
                if (entry.isEmpty())
                {
                    Toast.makeText(getContext(AppChooserActivity.this), R.string.h2, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saves "6" as the gesture value; the app entry itself goes under the gesture key
                // plus "_string".
                PrefHelper.getInstance(getContext(AppChooserActivity.this)).setString(PrefHelper.getPrefsName(getContext(AppChooserActivity.this)), getGestureKey(AppChooserActivity.this), "6");
                LauncherSettings.putGestureString(getContext(AppChooserActivity.this), entry, getGestureKey(AppChooserActivity.this) + "_string");
                Toast.makeText(getContext(AppChooserActivity.this), R.string.g2, Toast.LENGTH_SHORT).show();
                applyAndFinishStatic(AppChooserActivity.this, true);
            }

        });
        shortcutList = (ListView)view.findViewById(R.id.w4);
        shortcutList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView parent, View itemView, int position, long id)
            {
                // The shortcut list has no header, so createIntent gets position as the index; the
                // activity's result arrives in onActivityResult.
                startActivityForResult(shortcutAdapter.createIntent(position), requestCode);
            }

        });
        bindAdapters();
        setContentView(view);
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * The home button acts like back, and the item is then still passed to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        if (menuitem.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuitem);
    }

    /**
     * The analytics agent's onPause and onResume calls are paired with the activity's own
     * lifecycle.
     */
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * The static accessors give the anonymous listeners and the inner adapter a way to reach the
     * activity's private state.
     */
    private static String getGestureKey(AppChooserActivity activity)
    {
        return activity.gestureKey;
    }

    private static void applyAndFinishStatic(AppChooserActivity activity, boolean chosen)
    {
        activity.applyAndFinish(chosen);
    }

    private static Context getContext(AppChooserActivity activity)
    {
        return activity.context;
    }
}
