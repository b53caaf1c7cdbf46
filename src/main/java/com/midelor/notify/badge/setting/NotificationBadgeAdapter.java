/*
 * Builds a flat row list from a master switch, optional labels and two app lists, and binds each
 * row to one of three holders chosen by the row object's class and position. The chosen packages
 * live in badgePackages. They are loaded from NotifyPref's ';'-joined string at construction and
 * in refreshSettings, and the whole list is written back after every toggle. masterEnabled, read
 * from notification access, decides whether app rows react. The master row sets
 * NotificationBadgeActivity.shouldRefresh before opening the system settings, so the activity can
 * call refreshSettings when it returns.
 */
package com.midelor.notify.badge.setting;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midelor.ShortcutInfo;
import com.midelor.notify.badge.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The badge list of NotificationBadgeActivity: the notification-access switch, then the
 * recommended apps and all other apps, each with a switch that adds its package to the apps that
 * show a badge (NotifyPref.getShowBadgeApps). App switches work only while notification access is
 * granted.
 */
public class NotificationBadgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_MASTER is also stored as row 0's object. Label rows are Integers too, so
     * getItemViewType tells the master row apart by position 0, not by this value.
     */
    static final int TYPE_MASTER = 1001;
    static final int TYPE_LABEL = 1002;
    static final int TYPE_APP = 1005;

    private final Activity activity;
    private final List recommendedApps;
    private final List allApps;
    /** Adapter rows: the master switch, labels (Integer string ids) and apps (ShortcutInfo). */
    private final ArrayList<Object> rows = new ArrayList<>();
    /**
     * Working copy of the stored selection; each toggle edits it and then saves the whole list.
     */
    private final ArrayList<String> badgePackages = new ArrayList<>();
    private boolean masterEnabled;

    public NotificationBadgeAdapter(Activity activity, List recommendedApps, List allApps) {
        this.activity = activity;
        this.recommendedApps = recommendedApps;
        this.allApps = allApps;
        // Access state and selection are read before the rows are built, so the first bind already
        // sees them.
        masterEnabled = NotifyPref.isNotificationListenerEnabled(activity);
        loadBadgePackages();
        buildRows();
    }

    /** Opens the system screen that grants notification access. */
    public static void openNotificationSettings(Activity activity) {
        // Any exception from starting the intent, such as no activity to handle it, is printed and
        // swallowed, so the click never crashes the list.
        try {
            activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildRows() {
        rows.clear();
        // Row 0 is always the master switch, and each list adds a label row only when it has
        // entries. With 2 recommended and 3 other apps there are 7 rows: master, label, 2 apps,
        // label, 3 apps.
        rows.add(TYPE_MASTER);
        if (recommendedApps != null && !recommendedApps.isEmpty()) {
            rows.add(R.string.notify_badge_recommended);
            rows.addAll(recommendedApps);
        }
        if (allApps != null && !allApps.isEmpty()) {
            rows.add(R.string.notify_badge_all_apps);
            rows.addAll(allApps);
        }
    }

    private void loadBadgePackages() {
        badgePackages.clear();
        String stored = NotifyPref.getShowBadgeApps(activity);
        if (!TextUtils.isEmpty(stored)) {
            // "a;b;" splits to [a, b] because split drops trailing empty pieces; "a;;b" has an
            // empty middle piece, which the check skips.
            for (String pkg : stored.split(";")) {
                if (!pkg.isEmpty()) {
                    badgePackages.add(pkg);
                }
            }
        }
    }

    private void saveBadgePackages() {
        // Every package is followed by ';', so [a, b] becomes "a;b;". An empty list stores "",
        // which loadBadgePackages reads back as no selection. NotifyPref.setShowBadgeApps also
        // signals the badge icons to update.
        StringBuilder sb = new StringBuilder();
        for (String pkg : badgePackages) {
            sb.append(pkg).append(';');
        }
        NotifyPref.setShowBadgeApps(activity, sb.toString());
    }

    /** Turns the app switches on or off, as notification access allows. */
    public void setMasterEnabled(boolean enabled) {
        // Rebinds all rows so every app switch picks up the new enabled state; the selection is
        // left unchanged.
        masterEnabled = enabled;
        notifyDataSetChanged();
    }

    /** Reads notification access and the badge apps again and redraws the list. */
    public void refreshSettings() {
        // Access may have changed in the system screen, and the stored selection is read again so
        // the list matches the preferences.
        masterEnabled = NotifyPref.isNotificationListenerEnabled(activity);
        loadBadgePackages();
        notifyDataSetChanged();
    }

    /** The row of the app, or -1 when the list does not show it. */
    public int getPositionOf(ShortcutInfo info) {
        // indexOf matches by equals. The result counts the master and label rows, so it is not the
        // app's index within its own list.
        return rows.indexOf(info);
    }

    /** The app at a row, or null for the switch and label rows. */
    public ShortcutInfo getShortcutAt(int position) {
        if (position < 0 || position >= rows.size()) {
            return null;
        }
        Object row = rows.get(position);
        return row instanceof ShortcutInfo ? (ShortcutInfo) row : null;
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        if (row instanceof ShortcutInfo) {
            return TYPE_APP;
        }
        // Every non-app row is an Integer: position 0 is the master, and any other Integer is a
        // label's string resource id.
        return position == 0 ? TYPE_MASTER : TYPE_LABEL;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_APP) {
            return new AppsItemViewHolder(inflater.inflate(R.layout.notify_badge_app_item, parent, false));
        }
        if (viewType == TYPE_MASTER) {
            return new MasterViewHolder(inflater.inflate(R.layout.notify_badge_master_item, parent, false));
        }
        return new LabelViewHolder(inflater.inflate(R.layout.notify_badge_label_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class follows getItemViewType, so the casts match the row object:
        // ShortcutInfo for apps and an Integer resource id for labels.
        if (holder instanceof AppsItemViewHolder) {
            ((AppsItemViewHolder) holder).bind((ShortcutInfo) rows.get(position));
        } else if (holder instanceof MasterViewHolder) {
            ((MasterViewHolder) holder).bind();
        } else {
            ((LabelViewHolder) holder).title.setText((Integer) rows.get(position));
        }
    }

    class MasterViewHolder extends RecyclerView.ViewHolder {
        final Switch toggle;

        MasterViewHolder(View view) {
            super(view);
            toggle = view.findViewById(R.id.notify_badge_switch);
        }

        void bind() {
            // Shows the cached access state, not a live read; it changes only through
            // setMasterEnabled or refreshSettings.
            toggle.setChecked(masterEnabled);
            // Access is granted or taken away in the system screen; the activity refreshes the
            // list when it resumes.
            itemView.setOnClickListener(v -> {
                NotificationBadgeActivity.shouldRefresh = true;
                openNotificationSettings(activity);
            });
        }
    }

    static class LabelViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        LabelViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.notify_badge_title);
        }
    }

    public class AppsItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final Switch toggle;

        AppsItemViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.notify_badge_icon);
            title = view.findViewById(R.id.notify_badge_title);
            toggle = view.findViewById(R.id.notify_badge_switch);
        }

        void bind(ShortcutInfo info) {
            icon.setImageBitmap(info.icon);
            title.setText(info.title);
            // Uses the component's package when there is one, else the shortcut's own packageName.
            // With neither, the switch stays off and clicks do nothing.
            final String pkg = info.componentName != null ? info.componentName.getPackageName() : info.packageName;
            toggle.setChecked(pkg != null && badgePackages.contains(pkg));
            // Without notification access both the switch and the row are disabled. The click
            // listener checks masterEnabled again, reading the field at click time.
            toggle.setEnabled(masterEnabled);
            itemView.setEnabled(masterEnabled);
            itemView.setOnClickListener(v -> {
                if (!masterEnabled || pkg == null) {
                    return;
                }
                // Removes the package if present, else adds it. For example, selection [a] and a
                // click on b gives [a, b], which is stored as "a;b;".
                if (badgePackages.contains(pkg)) {
                    badgePackages.remove(pkg);
                } else {
                    badgePackages.add(pkg);
                }
                saveBadgePackages();
                // The switch is set from the list rather than flipped, so what it shows matches
                // what was saved.
                toggle.setChecked(badgePackages.contains(pkg));
            });
        }
    }
}
