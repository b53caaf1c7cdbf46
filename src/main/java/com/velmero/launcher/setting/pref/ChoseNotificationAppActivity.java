/*
 * Lists all launcher apps as single-choice rows and saves the chosen app's package, class and
 * title as one string. launchForResult stores the preference key and mode in static fields, then
 * starts the activity. onCreate reads the current selection from the intent extra under that key
 * and parses it into selectedKeys. It then sorts a copy of the model's app list and binds it
 * through NotificationAppAdapter. Row clicks replace selectedKeys. The adapter records the checked
 * row's title while drawing. The confirm button then calls saveSelection, which writes either a
 * gesture string or, in mode 68, a preference that can also be set to none.
 */
package com.velmero.launcher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.LauncherModel;
import com.velmero.launcher.R;
import com.velmero.launcher.ToolBarActivity;
import com.velmero.launcher.settings.LauncherSettings;
import com.midelor.AppInfo;
import com.midelor.IconCache;
import com.umeng.analytics.MobclickAgent;

import app.flush.DialogHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChoseNotificationAppActivity extends ToolBarActivity{

    private ListView listView;
    private NotificationAppAdapter adapter;
    LauncherModel launcherModel;
    Drawable defaultIcon;
    /**
     * A clone of the model's app list. With a shallow ArrayList clone, adding the "none" entry and
     * sorting leave the model's own list order untouched.
     */
    ArrayList appList;
    private String currentSelection;
    private LinearLayout contentLayout;
    /**
     * Static so that launchForResult can hand them to the new instance. They must be set before
     * onCreate, which reads the intent extra under extraKey.
     */
    private static String extraKey;
    private static int mode = -1;
    // A stored selection is "package;class;title;"
    private static int fieldCount = 3;
    private String selectedTitle = null;
    private Toast toast;
    /**
     * Entries are "package;class;". ItemClick keeps at most one entry, and an empty list means the
     * "none" row is selected.
     */
    ArrayList selectedKeys = new ArrayList();
    private Toolbar toolbar3;

    /**
     * Splits the stored "package;class;title;" string on ';' and rebuilds keys from its first two
     * fields. A null or empty selection leaves the list empty.
     */
    private void parseSelection() {
        this.selectedKeys.clear();
        if (this.currentSelection != null && !this.currentSelection.isEmpty()) {
            String[] items = this.currentSelection.split(";");
            for (int i = 0; i < items.length; i += fieldCount) {
                this.selectedKeys.add(items[0] + ";" + items[1] + ";");
            }
        }
    }

    /**
     * Example: fields ["com.example.mail", "com.example.mail.Main"] and title "Mail" give
     * "com.example.mail;com.example.mail.Main;Mail;".
     */
    private String buildSelectionEntry(String[] fields, String title) {
        return new StringBuffer()
                .append(fields[0]).append(";")
                .append(fields[1]).append(";")
                .append(title).append(";")
                .toString();
    }

    /**
     * Same "package;class;" form that parseSelection produces, so keys from storage and from rows
     * compare equal.
     */
    private String buildEntryKey(AppInfo appInfo) {
        return new StringBuffer()
                .append(appInfo.componentName.getPackageName()).append(";")
                .append(appInfo.componentName.getClassName()).append(";")
                .toString();
    }

    /**
     * The confirm button saves and then closes. The activity finishes even when saveSelection
     * refuses an empty selection.
     */
    private void setupConfirmButton() {
        this.contentLayout.setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.Y0)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChoseNotificationAppActivity.this.saveSelection();
                ChoseNotificationAppActivity.this.finish();
            }
        });
    }

    /**
     * The "none" entry has no component name and is recognised only by its title matching
     * R.string.x3.
     */
    private boolean isNoneItem(CharSequence title) {
        return title.equals(getString(R.string.x3));
    }


    /**
     * Mode -1 means no "none" row and a gesture string save.
     */
    public static void start(Context context, String request, String key, int requestCode) {
        launchForResult(context, request, key, -1, requestCode);
    }

    public static void launchForResult(Context context, String cmd, String key, int mode2, int requestCode) {
        Intent intent = new Intent(context, ChoseNotificationAppActivity.class);
        extraKey = key;
        mode = mode2;
        intent.putExtra(key, cmd);
        // The cast works only when the caller is a SettingsActivity. From any other context the
        // cast fails, and the activity is started as a new task with no result returned.
        try {
            ((SettingsActivity) context).startActivityForResult(intent, requestCode);
        } catch (Exception e1) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The "none" row is checked exactly when nothing else is selected. Other rows are checked when
     * their key is in selectedKeys.
     */
    boolean isItemSelected(AppInfo appInfo) {
        if (isNoneItem(appInfo.title)) {
            return this.selectedKeys == null || this.selectedKeys.isEmpty() || this.selectedKeys.size() == 0;
        }
        if (this.selectedKeys != null) {
            return this.selectedKeys.contains(buildEntryKey(appInfo));
        }
        return false;
    }

    protected void saveSelection() {
        String preferenceKey = extraKey;
        try {
            // Null when no title was recorded, the "none" row was chosen or no key is held.
            // Otherwise the first key's package and class are joined with selectedTitle.
            String selectionString = (this.selectedTitle == null || this.selectedTitle.isEmpty() || isNoneItem(this.selectedTitle) || this.selectedKeys == null || this.selectedKeys.isEmpty() || this.selectedKeys.size() == 0)
                    ? null
                    : buildSelectionEntry(((String) this.selectedKeys.get(0)).split(";"), this.selectedTitle);
            // Mode 68 stores the value even when it is null, so "none" can be saved.
            if (mode == 68) {
                LauncherSettings.setPreference(this, ChoseNotificationAppActivity.extraKey, selectionString);
            } else if (selectionString == null || selectionString.equals("") || selectionString.isEmpty()) {
                this.toast = Toast.makeText(this, R.string.h2, Toast.LENGTH_SHORT);
                this.toast.show();
                return;
            } else {
                LauncherSettings.putGestureString(this, selectionString, preferenceKey);
            }
            this.toast = Toast.makeText(this, R.string.g2, Toast.LENGTH_SHORT);
            this.toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tag set in getView carries the row's AppInfo. Clearing first keeps the choice single.
     * Choosing "none" leaves the list empty, and notifying the adapter redraws the radio buttons.
     */
    public void ItemClick(View v) {
        AppInfo appInfo = (AppInfo) v.getTag();
        this.selectedKeys.clear();
        if (!isNoneItem(appInfo.title)) {
            this.selectedKeys.add(buildEntryKey(appInfo));
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("cancel", true);
        // The caller tells a back press apart only by the "cancel" extra.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m);

        LauncherAppState app = LauncherAppState.getInstance(this);
        this.launcherModel = app.getModel();
        app.flush();
        this.defaultIcon = IconCache.getDefaultIcon();
        // Works only because launchForResult has already set extraKey, which is also the extra's
        // name.
        this.currentSelection = getIntent().getStringExtra(extraKey);
        this.listView = (ListView) findViewById(R.id.p);
        this.contentLayout = (LinearLayout) findViewById(R.id.C);
        // Must run before the sort, because the comparator moves selected apps to the front.
        parseSelection();
        setupConfirmButton();
        this.appList = (ArrayList) this.launcherModel.allAppsList.data.clone();
        Launcher.bindAppList(this, this.appList);
        // Only mode 68 gets the "none" entry, with no component or icon.
        if (mode == 68) {
            AppInfo action = new AppInfo();
            action.componentName = null;
            action.iconBitmap = null;
            action.title = getString(R.string.x3);
            this.appList.add(action);
        }
        // The "none" entry comes first, then selected apps, then the rest by title
        Collections.sort(this.appList, new Comparator() {
            // Ties in title fall back to comparing component names, which requires non-null
            // components. Example: with "Mail" selected among "Clock" and "Atlas", the order is
            // none, Mail, Atlas, Clock.
            public int compareItems(AppInfo item1, AppInfo item2) {
                if (item1 == null || item2 == null) {
                    return 0;
                }
                if (ChoseNotificationAppActivity.this.isNoneItem(item1.title)) {
                    return -1;
                }
                if (ChoseNotificationAppActivity.this.isNoneItem(item2.title)) {
                    return 1;
                }
                Collator instance = Collator.getInstance();
                boolean selected1 = false;
                boolean selected2 = false;
                if (ChoseNotificationAppActivity.this.selectedKeys != null && !ChoseNotificationAppActivity.this.selectedKeys.isEmpty()) {
                    selected1 = ChoseNotificationAppActivity.this.selectedKeys.indexOf(ChoseNotificationAppActivity.this.buildEntryKey(item1)) > -1;
                    selected2 = ChoseNotificationAppActivity.this.selectedKeys.indexOf(ChoseNotificationAppActivity.this.buildEntryKey(item2)) > -1;
                }
                if (selected1 && !selected2) {
                    return -1;
                }
                if (selected2 && !selected1) {
                    return 1;
                }
                int compare = instance.compare(item1.title.toString().trim(), item2.title.toString().trim());
                return compare == 0 ? item1.componentName.compareTo(item2.componentName) : compare;
            }

            public int compare(Object obj, Object obj2) {
                return compareItems((AppInfo) obj, (AppInfo) obj2);
            }
        });
        this.adapter = new NotificationAppAdapter();
        this.listView.setAdapter(this.adapter);
        this.toolbar3 = (Toolbar) findViewById(R.id.c5);
        setSupportActionBar(this.toolbar3);
        DialogHelper.prepareActivity(this);
    }

    /**
     * Clears the list and cached objects. appList is nulled, so the adapter's null checks make it
     * report zero rows afterwards.
     */
    protected void onDestroy() {
        super.onDestroy();
        this.currentSelection = null;
        this.appList.clear();
        this.appList = null;
        this.defaultIcon = null;
        this.selectedTitle = null;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    class NotificationAppAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Zero rows once onDestroy has nulled appList.
            return appList != null ? appList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (appList != null) {
                return appList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Recycled row views are reused as they are. Only a missing view is inflated.
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.N0, parent, false);
            }
            if (appList == null) {
                return v;
            }
            AppInfo mAppInfo = (AppInfo) appList.get(position);
            ImageView mAppIcon = v.findViewById(R.id.U1);
            RadioButton mCheckBox = v.findViewById(R.id.H2);
            TextView mTitle = v.findViewById(R.id.r);

            mTitle.setText(mAppInfo.title);
            // A missing or recycled bitmap shows the default icon, except for the "none" row,
            // which shows no icon.
            if (mAppInfo.iconBitmap == null || mAppInfo.iconBitmap.isRecycled()) {
                if (isNoneItem(mAppInfo.title)) {
                    mAppIcon.setImageDrawable(null);
                } else {
                    mAppIcon.setImageDrawable(defaultIcon);
                }
            } else {
                mAppIcon.setImageBitmap(mAppInfo.iconBitmap);
            }

            mCheckBox.setChecked(isItemSelected(mAppInfo));
            // selectedTitle is set only here, so saveSelection sees the choice only after its row
            // has been drawn checked.
            if (mCheckBox.isChecked()) {
                selectedTitle = (String) mAppInfo.title;
            }
            v.setTag(mAppInfo);

            return v;
        }
    }
}
