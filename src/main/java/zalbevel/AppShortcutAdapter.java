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

/**
 * Fixed two-row grid of up to nine app icons plus empty slots that open the favourite-app chooser.
 */
public class AppShortcutAdapter extends RecyclerView.Adapter {
    /**
     * Static, so it is shared by every adapter. Each adapter sets it to 4 in compact mode and to 5
     * otherwise.
     */
    private static int columnCount = 5;
    private final Context context;
    private final LayoutInflater inflater;
    private final RecyclerView recyclerView;
    private final ArrayList apps = new ArrayList();
    private final ArrayList favorites = new ArrayList();
    private final int iconSize;
    private final int padding;
    private final HashMap shortcutCache = new HashMap();

    public AppShortcutAdapter(Context context, RecyclerView recyclerView, ArrayList arrayList, ArrayList arrayList2) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
        if (BaseContainer.isCompactMode()) {
            columnCount = 4;
        } else {
            columnCount = 5;
        }
        // The column count is fixed when the adapter is built.
        recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        setApps(arrayList, arrayList2);
        this.iconSize = (int) context.getResources().getDimension(DimenRes.iconSize);
        this.padding = (int) context.getResources().getDimension(DimenRes.padding);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
            }
        });
    }

    public void bindItem(AppViewHolder appViewHolder, final int i) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) appViewHolder.label.getLayoutParams();
        // Compact mode doubles the vertical padding. Width splits the measured width evenly, so
        // 1000 px over 5 columns gives 200 px per cell.
        layoutParams.height = this.iconSize + (this.padding * (BaseContainer.isCompactMode() ? 4 : 2));
        layoutParams.width = this.recyclerView.getMeasuredWidth() / columnCount;
        appViewHolder.label.setPadding(0, this.padding / 2, 0, this.padding / 2);
        if (i < this.apps.size()) {
            final LauncherActivityInfoCompat launcherActivityInfoCompat = (LauncherActivityInfoCompat) this.apps.get(i);
            // Only hits are cached. A miss rescans a copy of allShortcuts on every bind, and
            // cached entries are never cleared.
            ShortcutInfo shortcutInfo = (ShortcutInfo) this.shortcutCache.get(new ComponentKey(launcherActivityInfoCompat.getComponentName(), launcherActivityInfoCompat.getUser()));
            if (shortcutInfo == null) {
                ArrayList arrayList = new ArrayList(ShortcutInfo.allShortcuts);
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    ShortcutInfo shortcutInfo2 = (ShortcutInfo) arrayList.get(i2);
                    if (launcherActivityInfoCompat.getComponentName().equals(shortcutInfo2.componentName) && launcherActivityInfoCompat.getUser().equals(UserHandleCompat.fromUserHandle(shortcutInfo2.userHandle))) {
                        this.shortcutCache.put(new ComponentKey(launcherActivityInfoCompat.getComponentName(), launcherActivityInfoCompat.getUser()), shortcutInfo2);
                        shortcutInfo = shortcutInfo2;
                        break;
                    }
                }
            }
            // With no matching shortcut, the cell's icon and listener are cleared.
            if (shortcutInfo != null) {
                ScalableBitmapDrawable scalableBitmapDrawable = new ScalableBitmapDrawable(shortcutInfo.icon);
                scalableBitmapDrawable.setBounds(new Rect(0, 0, this.iconSize, this.iconSize));
                appViewHolder.label.setCompoundDrawables(null, scalableBitmapDrawable, null, null);
                if (BaseContainer.isCompactMode()) {
                    appViewHolder.label.setText(shortcutInfo.title);
                    appViewHolder.label.setTextColor(this.context.getResources().getColor(ColorRes.text));
                }
                appViewHolder.label.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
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
        // In compact mode, cells past the apps get no icon or click handler.
        if (BaseContainer.isCompactMode()) {
            return;
        }
        // Slot 9 is the last cell of the 5×2 grid and shows the add icon. Other empty slots show
        // the placeholder.
        if (i == 9) {
            ScalableBitmapDrawable scalableBitmapDrawable2 = new ScalableBitmapDrawable(((BitmapDrawable) this.context.getResources().getDrawable(DrawableRes.addAppIcon)).getBitmap());
            scalableBitmapDrawable2.setBounds(new Rect(0, 0, this.iconSize, this.iconSize));
            appViewHolder.label.setCompoundDrawables(null, scalableBitmapDrawable2, null, null);
        } else {
            ScalableBitmapDrawable scalableBitmapDrawable3 = new ScalableBitmapDrawable(((BitmapDrawable) this.context.getResources().getDrawable(DrawableRes.placeholderIcon)).getBitmap());
            scalableBitmapDrawable3.setBounds(new Rect(0, 0, this.iconSize, this.iconSize));
            appViewHolder.label.setCompoundDrawables(null, scalableBitmapDrawable3, null, null);
        }
        appViewHolder.label.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppShortcutAdapter.this.openChooser();
            }
        });
    }

    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AppViewHolder((TextView) this.inflater.inflate(LayoutRes.appShortcutItem, viewGroup, false));
    }

    public void setApps(ArrayList arrayList, ArrayList arrayList2) {
        // A null list leaves apps and favorites unchanged and does not refresh the grid. A null
        // second list makes addAll throw.
        if (arrayList == null) {
            return;
        }
        this.apps.clear();
        // Keeps at most the first nine apps.
        for (int i = 0; i < 9; i++) {
            if (arrayList.size() > i) {
                this.apps.add((LauncherActivityInfoCompat) arrayList.get(i));
            }
        }
        this.favorites.clear();
        this.favorites.addAll(arrayList2);
        notifyDataSetChanged();
    }

    public void openChooser() {
        if (BaseContainer.compactEnabled) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.favorites.size(); i++) {
            arrayList.add(new ComponentKey(((LauncherActivityInfoCompat) this.favorites.get(i)).getComponentName(), ((LauncherActivityInfoCompat) this.favorites.get(i)).getUser()));
        }
        // The context must be an Activity, or this cast throws.
        ChoseAppsActivity.start((Activity) this.context, arrayList, AppLaunchHelper.getHideAppsPref(this.context), "Select favorite app", 3002, BaseContainer.layoutMode == 1 ? 8 : 9);
    }

    public int getItemCount() {
        // Always two rows: 10 cells normally, 8 in compact mode.
        return columnCount * 2;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((AppViewHolder) viewHolder, i);
    }

    /**
     * The inflated item root must be a TextView. The icon is its top compound drawable.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public AppViewHolder(TextView textView) {
            super(textView);
            this.label = textView;
        }
    }
}
