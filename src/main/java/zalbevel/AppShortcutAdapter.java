/*
 * Fills a RecyclerView grid with two rows of cells: up to nine launcher apps shown by icon, then
 * placeholder cells and, outside compact mode, an add cell at position 9. Both placeholder and add
 * cells open an app chooser. The constructor attaches the adapter, picks 4 or 5 columns from
 * BaseContainer's compact mode and loads the apps. bindItem sizes each cell, finds the app's
 * ShortcutInfo in ShortcutInfo.allShortcuts by component name and user, caches it, and sets the
 * icon and click handler. setApps replaces the data and rebinds every cell.
 */
package zalbevel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.select.activities.ChoseAppsActivity;
import com.welrovan.sidebar.widget.BaseContainer;
import com.midelor.ShortcutInfo;
import com.midelor.compat.ComponentKey;
import com.midelor.compat.LauncherActivityInfoCompat;
import com.midelor.compat.LauncherAppsCompat;
import com.midelor.compat.UserHandleCompat;

import sidebar.controls.ScalableBitmapDrawable;

import app.device.AppLaunchHelper;

import java.util.ArrayList;
import java.util.HashMap;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.LayoutRes;

public class AppShortcutAdapter extends RecyclerView.Adapter {
    /**
     * Static, so it is shared by every adapter. Each adapter sets it to 4 in compact mode and to 5
     * otherwise.
     */
    private static int columnCount = 5;
    private final Context context;
    private final LayoutInflater inflater;
    private final RecyclerView recyclerView;
    /**
     * Holds at most nine entries, the first nine passed to setApps.
     */
    private final ArrayList apps = new ArrayList();
    /**
     * The full favorites list, read only by openChooser.
     */
    private final ArrayList favorites = new ArrayList();
    private final int iconSize;
    private final int padding;
    /**
     * Maps ComponentKey to ShortcutInfo, filled on the first match in bindItem so later binds skip
     * the scan.
     */
    private final HashMap shortcutCache = new HashMap();

    public AppShortcutAdapter(Context context, RecyclerView recyclerView, ArrayList apps, ArrayList favorites) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
        if (BaseContainer.isCompactMode()) {
            columnCount = 4;
        } else {
            columnCount = 5;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        setApps(apps, favorites);
        this.iconSize = (int) context.getResources().getDimension(DimenRes.iconSize);
        this.padding = (int) context.getResources().getDimension(DimenRes.padding);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
            }
        });
    }

    public void bindItem(AppViewHolder appViewHolder, final int position) {
        // The label is the item's root view, so its layout params are RecyclerView's.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) appViewHolder.label.getLayoutParams();
        // Compact cells are taller to fit the label text set below: with iconSize 48 and padding 8
        // they are 80 pixels against 64. Width splits the measured grid width evenly, e.g. 1000 /
        // 5 = 200.
        layoutParams.height = this.iconSize + (this.padding * (BaseContainer.isCompactMode() ? 4 : 2));
        layoutParams.width = this.recyclerView.getMeasuredWidth() / columnCount;
        appViewHolder.label.setPadding(0, this.padding / 2, 0, this.padding / 2);
        if (position < this.apps.size()) {
            final LauncherActivityInfoCompat launcherActivityInfoCompat = (LauncherActivityInfoCompat) this.apps.get(position);
            ShortcutInfo shortcutInfo = (ShortcutInfo) this.shortcutCache.get(new ComponentKey(launcherActivityInfoCompat.getComponentName(), launcherActivityInfoCompat.getUser()));
            if (shortcutInfo == null) {
                // Linear scan over a copy of the shared list; the first entry matching both
                // component name and user wins.
                ArrayList shortcuts = new ArrayList(ShortcutInfo.allShortcuts);
                for (int index = 0; index < shortcuts.size(); index++) {
                    ShortcutInfo candidate = (ShortcutInfo) shortcuts.get(index);
                    if (launcherActivityInfoCompat.getComponentName().equals(candidate.componentName) && launcherActivityInfoCompat.getUser().equals(UserHandleCompat.fromUserHandle(candidate.userHandle))) {
                        this.shortcutCache.put(new ComponentKey(launcherActivityInfoCompat.getComponentName(), launcherActivityInfoCompat.getUser()), candidate);
                        shortcutInfo = candidate;
                        break;
                    }
                }
            }
            // With no matching shortcut, the cell's icon and listener are cleared.
            if (shortcutInfo != null) {
                ScalableBitmapDrawable scalableBitmapDrawable = new ScalableBitmapDrawable(shortcutInfo.icon);
                scalableBitmapDrawable.setBounds(new Rect(0, 0, this.iconSize, this.iconSize));
                appViewHolder.label.setCompoundDrawables(null, scalableBitmapDrawable, null, null);
                // Title and text color are set only in compact mode, where the taller cell leaves
                // room for text.
                if (BaseContainer.isCompactMode()) {
                    appViewHolder.label.setText(shortcutInfo.title);
                    appViewHolder.label.setTextColor(this.context.getResources().getColor(ColorRes.text));
                }
                appViewHolder.label.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Clicks do nothing while compactEnabled is set, a flag checked separately
                        // from isCompactMode().
                        if (BaseContainer.compactEnabled) {
                            return;
                        }
                        // Failures starting the app are only logged.
                        try {
                            LauncherAppsCompat.getInstance(AppShortcutAdapter.this.context).startActivity(launcherActivityInfoCompat.getComponentName(), launcherActivityInfoCompat.getUser());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return;
            }
            appViewHolder.label.setCompoundDrawables(null, null, null, null);
            appViewHolder.label.setOnClickListener(null);
            return;
        }
        // In compact mode, cells past the app list get no new icon or listener.
        if (BaseContainer.isCompactMode()) {
            return;
        }
        // With 5 columns there are 10 cells and at most nine apps, so position 9 always lies past
        // the apps and shows the add icon; with 4 apps, positions 4 to 8 get placeholders.
        if (position == 9) {
            // The drawable resource must be a BitmapDrawable or the cast throws.
            ScalableBitmapDrawable addIcon = new ScalableBitmapDrawable(((BitmapDrawable) this.context.getResources().getDrawable(DrawableRes.addAppIcon)).getBitmap());
            addIcon.setBounds(new Rect(0, 0, this.iconSize, this.iconSize));
            appViewHolder.label.setCompoundDrawables(null, addIcon, null, null);
        } else {
            ScalableBitmapDrawable placeholderIcon = new ScalableBitmapDrawable(((BitmapDrawable) this.context.getResources().getDrawable(DrawableRes.placeholderIcon)).getBitmap());
            placeholderIcon.setBounds(new Rect(0, 0, this.iconSize, this.iconSize));
            appViewHolder.label.setCompoundDrawables(null, placeholderIcon, null, null);
        }
        appViewHolder.label.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppShortcutAdapter.this.openChooser();
            }
        });
    }

    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder((TextView) this.inflater.inflate(LayoutRes.appShortcutItem, parent, false));
    }

    public void setApps(ArrayList apps, ArrayList favorites) {
        // A null apps list leaves both lists unchanged; favorites must be non-null, because addAll
        // throws on null.
        if (apps == null) {
            return;
        }
        this.apps.clear();
        // Copies only indices 0 to 8: with 12 apps the last three are dropped, with 5 all are
        // kept.
        for (int i = 0; i < 9; i++) {
            if (apps.size() > i) {
                this.apps.add((LauncherActivityInfoCompat) apps.get(i));
            }
        }
        this.favorites.clear();
        this.favorites.addAll(favorites);
        // Rebinds every cell, since both the app cells and the placeholders may change.
        notifyDataSetChanged();
    }

    public void openChooser() {
        if (BaseContainer.compactEnabled) {
            return;
        }
        // Each favorite is turned into a ComponentKey of component name and user and passed to the
        // chooser.
        ArrayList selectedKeys = new ArrayList();
        for (int i = 0; i < this.favorites.size(); i++) {
            selectedKeys.add(new ComponentKey(((LauncherActivityInfoCompat) this.favorites.get(i)).getComponentName(), ((LauncherActivityInfoCompat) this.favorites.get(i)).getUser()));
        }
        // The cast requires the adapter to have been built with an Activity context.
        ChoseAppsActivity.start((Activity) this.context, selectedKeys, AppLaunchHelper.getHideAppsPref(this.context), "Select favorite app", 3002, BaseContainer.layoutMode == 1 ? 8 : 9);
    }

    public int getItemCount() {
        // Always two rows: 10 cells with 5 columns, 8 with 4. Because columnCount is static, a
        // later adapter's constructor changes this count for earlier adapters too.
        return columnCount * 2;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((AppViewHolder) viewHolder, position);
    }

    /**
     * onCreateViewHolder casts the inflated root to TextView, so the item layout's root must be
     * one; label is the whole cell.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public AppViewHolder(TextView textView) {
            super(textView);
            this.label = textView;
        }
    }
}
