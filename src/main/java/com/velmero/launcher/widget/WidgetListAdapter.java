/*
 * Feeds a RecyclerView in which each row shows the list that the ThemeProgressDialog data source
 * returns for that position, laid out as a strip of WidgetCell views. Binding first grows or hides
 * cells so the strip matches the list size and applies the row's ColorProvider to its title. It
 * then tags and binds each entry as either a LauncherAppWidgetProviderInfo or a ResolveInfo and
 * requests its preview. Rows keep their cells between binds, so inflated cells are reused, and
 * recycling clears every cell's preview. Until setDataSource is called the item count is zero.
 */
package com.velmero.launcher.widget;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.midelor.BubbleTextView;

import com.velmero.launcher.DeviceProfile2;
import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.LauncherAppWidgetProviderInfo;
import com.velmero.launcher.R;
import com.velmero.launcher.WidgetPreviewLoader;

import java.util.List;

import v4.ColorProvider;
import v4.ThemeProgressDialog;

public class WidgetListAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private ThemeProgressDialog dataSource;
    private WidgetPreviewLoader iconCache;
    /**
     * Start padding of each row's cell container in pixels; it is 16 by default and becomes 56 dp
     * on tablets in initPadding.
     */
    private int cellPadding = 16;
    private Launcher launcher;

    public WidgetListAdapter(Context context, View.OnClickListener clickListener,
                             View.OnLongClickListener longClickListener, Launcher launcher) {
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.launcher = launcher;
        initPadding();
    }

    /**
     * Fetches the preview loader from LauncherAppState on first use and keeps it. populateHolder
     * reads the field directly once this has returned non-null.
     */
    private WidgetPreviewLoader getIconCache() {
        if (iconCache == null)
            iconCache = LauncherAppState.getInstance(launcher).getWidgetPreviewLoader();

        return iconCache;
    }

    private void initPadding() {
        Resources r = launcher.getResources();
        DeviceProfile2 profile = launcher.getDeviceProfile();
        if (profile.isSmallTablet || profile.isTablet)
            cellPadding = FeatureFlags.dpToPx(56, r.getDisplayMetrics());
    }

    public void populateHolder(WidgetViewHolder holder, int position) {
        List content = dataSource.getItems(position);

        ViewGroup itemContainer = holder.container.findViewById(R.id.i6);
        // Example: 3 items in a row holding 5 cells hides cells 3 and 4, while 5 items in a row
        // holding 3 inflates 2 more. A hidden cell becomes visible again when a later bind covers
        // its index.
        int adjustCount = content.size() - itemContainer.getChildCount();
        if (adjustCount > 0) {
            for(int i = 0; i < adjustCount; i ++) {
                WidgetCell cell = (WidgetCell) inflater.inflate(R.layout.x1, itemContainer, false);
                cell.setOnClickListener(clickListener);
                cell.setOnLongClickListener(longClickListener);
                ViewGroup.LayoutParams lp = cell.getLayoutParams();
                // Cells are square, sized from the cell's own previewHeight.
                lp.height = lp.width = cell.previewHeight;
                cell.setLayoutParams(lp);
                itemContainer.addView(cell);
            }
        } else if (adjustCount < 0) {
            for(int i = content.size(); i < itemContainer.getChildCount(); i ++) {
                View cell = itemContainer.getChildAt(i);
                cell.setVisibility(View.GONE);
            }
        }
        ColorProvider colorProvider = dataSource.getColorProvider(position);
        BubbleTextView dispalyName = holder.container.findViewById(R.id.S3);
        dispalyName.setColorProvider(colorProvider);

        // Without a preview loader the row keeps its resized cells and title color, but no cell is
        // bound.
        if (getIconCache() == null)
            return;

        for(int i = 0; i < content.size(); i ++) {
            WidgetCell widget = (WidgetCell) itemContainer.getChildAt(i);

            // An entry of any other type leaves its cell with its previous tag and content, though
            // the cell is still shown and asked for a preview.
            if (content.get(i) instanceof LauncherAppWidgetProviderInfo) {
                LauncherAppWidgetProviderInfo info = (LauncherAppWidgetProviderInfo) content.get(i);
                widget.setTag(new ShortcutTag(launcher, info, null));
                widget.bindAppWidget(info, iconCache);
            } else if (content.get(i) instanceof ResolveInfo) {
                ResolveInfo info = (ResolveInfo) content.get(i);
                widget.setTag(new AppWidgetTag(((ResolveInfo) content.get(i)).activityInfo));
                widget.bindResolveInfo(launcher.getPackageManager(), info, iconCache);
            }
            widget.requestPreview();
            widget.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public WidgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.A1, parent, false);
        LinearLayout container = layout.findViewById(R.id.i6);

        // Padding goes on the start side with 1 px at the end; in RTL the relative form mirrors it
        // onto the right.
        if (FeatureFlags.isRtl)
            container.setPaddingRelative(cellPadding, 0, 1, 0);
        else
            container.setPadding(cellPadding, 0, 1, 0);
        return new WidgetViewHolder(layout);
    }

    public boolean canRecycleHolder(WidgetViewHolder holder) {
        return true;
    }

    public void unbindHolder(WidgetViewHolder holder) {
        ViewGroup layout = holder.container.findViewById(R.id.i6);
        for(int i = 0; i < layout.getChildCount(); i ++) {
            WidgetCell widget = (WidgetCell) layout.getChildAt(i);
            widget.clearPreview();
        }
    }

    public void setDataSource(ThemeProgressDialog listProvider) {
        dataSource = listProvider;
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.getCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        populateHolder((WidgetViewHolder) holder, position);

    }

    /**
     * Returning true tells RecyclerView to recycle the holder even when its view has transient
     * state.
     */
    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return canRecycleHolder((WidgetViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Releases the preview images of every cell, including hidden ones.
        unbindHolder((WidgetViewHolder) holder);
    }
}
