/*
 * Shows a selectable catalog of flower and leaf effects in a RecyclerView and reports the user's
 * pick to a listener. The constructor builds the catalog, reorders it for some host packages and
 * hands it to setItems. setItems creates the adapter and the layout manager, so the adapter exists
 * before any setter is called. The inner adapter holds the selected key, first read from
 * LiveEffectPrefs, marks the matching row with a check icon, and rebinds every row when the key
 * changes. Row clicks reach selectItem through each row's position tag and notify the listener;
 * setLiveEffectItem and setSelectedKey move the mark without notifying it.
 */
package com.tortadex.lite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midelor.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;

import effects.AssetUtil;
import effects.CornerColors;
import app.flower.FlowerCatalog;
import app.flower.FlowerConfig;
import app.flower.FlowerIds;
import wallpaper.LiveEffectPrefs;

public class LiveEffectContainerView extends RecyclerView {
    private EffectAdapter adapter;
    private boolean gridMode = true;
    private ArrayList items;
    private ItemClickListener itemClickListener;
    /**
     * Rows used by setItems only when gridMode is false: 1 in landscape, 2 otherwise.
     */
    private int spanCount;

    /**
     * Static bridge the inner adapter uses to reach the listener; it returns null until
     * setOnItemClickListener is called.
     */
    static ItemClickListener getItemClickListener(LiveEffectContainerView containerView) {
        return containerView.itemClickListener;
    }

    static void appendIconToText(LiveEffectContainerView container, TextView titleView) {
        container.appendIcon(titleView);
    }

    private void appendIcon(TextView titleView) {
        // The trailing space gives the ImageSpan a character to replace, so the icon appears after
        // the title text.
        SpannableString text = new SpannableString(titleView.getText() + " ");
        Drawable drawable = getResources().getDrawable(FlowerIds.titleSuffixIcon);
        // Square bounds one pixel under 11 dp; ImageSpan sizes itself from the drawable's bounds,
        // so they must be set before the span is used.
        int iconSize = Utilities.pxFromDp(11.0f, getResources().getDisplayMetrics()) - 1;
        drawable.setBounds(0, 0, iconSize, iconSize);
        // The span covers only the last character, which is the added space.
        text.setSpan(new ImageSpan(drawable), text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        titleView.setText(text);
    }

    public interface ItemClickListener {
        void onItemSelected(int position, FlowerConfig item);
    }

    public LiveEffectContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveEffectContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE.
        if (context.getResources().getConfiguration().orientation == 2) {
            this.spanCount = 1;
        } else {
            this.spanCount = 2;
        }
        // Flowers come first, then leaves; the swaps below work on positions in this combined
        // list.
        ArrayList<FlowerConfig> catalog = new ArrayList<>();
        catalog.addAll(FlowerCatalog.getFlowerSpecs());
        catalog.addAll(FlowerCatalog.getLeafSpecs());
        // Each host launcher shows the catalog in its own order.
        String pkg = context.getPackageName();
        // Each swap moves items that earlier swaps have already moved, so the order of the calls
        // sets the result. For example, swap(1,3) followed later by swap(1,7) leaves the item that
        // started at 3 at position 7. Every index must be below the catalog size, or
        // Collections.swap throws IndexOutOfBoundsException.
        if (TextUtils.equals(pkg, "com.nu.launcher")) {
            Collections.swap(catalog, 1, 3);
            Collections.swap(catalog, 2, 4);
            Collections.swap(catalog, 1, 7);
            Collections.swap(catalog, 6, 9);
            Collections.swap(catalog, 8, 4);
            Collections.swap(catalog, 10, 13);
            Collections.swap(catalog, 16, 11);
        } else if (TextUtils.equals(pkg, "com.or.launcher.oreo")) {
            Collections.swap(catalog, 2, 3);
            Collections.swap(catalog, 2, 4);
            Collections.swap(catalog, 11, 7);
            Collections.swap(catalog, 16, 9);
            Collections.swap(catalog, 18, 4);
            Collections.swap(catalog, 12, 7);
            Collections.swap(catalog, 5, 8);
        } else if (TextUtils.equals(pkg, "com.galaxysn.launcher")) {
            Collections.swap(catalog, 6, 3);
            Collections.swap(catalog, 5, 4);
            Collections.swap(catalog, 2, 9);
            Collections.swap(catalog, 6, 4);
            Collections.swap(catalog, 8, 1);
            Collections.swap(catalog, 12, 15);
            Collections.swap(catalog, 16, 18);
        } else if (TextUtils.equals(pkg, "com.color.launcher")) {
            Collections.swap(catalog, 8, 3);
            Collections.swap(catalog, 2, 5);
            Collections.swap(catalog, 11, 7);
            Collections.swap(catalog, 16, 9);
            Collections.swap(catalog, 8, 14);
            Collections.swap(catalog, 12, 16);
            Collections.swap(catalog, 6, 3);
        } else if (TextUtils.equals(pkg, "com.velmero.launcher")) {
            Collections.swap(catalog, 19, 3);
            Collections.swap(catalog, 4, 7);
            Collections.swap(catalog, 1, 9);
            Collections.swap(catalog, 6, 2);
            Collections.swap(catalog, 5, 4);
            Collections.swap(catalog, 12, 11);
            Collections.swap(catalog, 14, 17);
        } else if (TextUtils.equals(pkg, "com.t13.launcher")) {
            Collections.swap(catalog, 19, 4);
            Collections.swap(catalog, 2, 3);
            Collections.swap(catalog, 4, 7);
            Collections.swap(catalog, 6, 8);
            Collections.swap(catalog, 5, 10);
            Collections.swap(catalog, 11, 16);
            Collections.swap(catalog, 13, 12);
        } else if (TextUtils.equals(pkg, "com.rose.launcher")) {
            // Only this branch catches that exception. If a swap throws, for example swap(9,23) on
            // a list of fewer than 24 items, the swaps before it stay applied and the constructor
            // goes on.
            try {
                Collections.swap(catalog, 2, 6);
                Collections.swap(catalog, 4, 13);
                Collections.swap(catalog, 6, 14);
                Collections.swap(catalog, 9, 23);
            } catch (Exception e) {
            }
        }
        // Index 0 is passed as the initial index; the checked row still comes from the stored key,
        // which bindEffect compares.
        setItems(catalog, 0);
    }

    public void setItems(ArrayList sources, int selectedIndex) {
        // Identity test: passing the same list object is ignored, but a different list with equal
        // contents still rebuilds the adapter.
        if (this.items == sources) {
            return;
        }
        this.items = sources;
        // A new adapter rereads the stored key, so a key set on the old adapter through
        // setSelectedKey is replaced.
        this.adapter = new EffectAdapter(getContext(), this.items, selectedIndex, this.gridMode);
        if (this.gridMode) {
            // Five columns, vertical scrolling (orientation 1).
            setLayoutManager(new GridLayoutManager(getContext(), 5, 1, false));
        } else {
            // spanCount rows, horizontal scrolling (orientation 0).
            setLayoutManager(new GridLayoutManager(getContext(), this.spanCount, 0, false));
        }
        setAdapter(this.adapter);
    }

    public void setSelectedKey(String selectedKey) {
        // Relies on the adapter the constructor creates through setItems.
        this.adapter.setSelectedKey(selectedKey);
    }

    public void setLiveEffectItem(FlowerConfig item) {
        // Position -1 moves the check mark but skips the listener, because selectItem only
        // notifies for positions of 0 or more.
        this.adapter.selectItem(-1, item);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class EffectAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private ArrayList effects;
        private int initialIndex;
        private String selectedKey;
        private boolean fiveColumns = false;

        public EffectAdapter(Context context, ArrayList effects, int initialIndex, boolean fiveColumns) {
            this.effects = effects;
            this.initialIndex = initialIndex;
            // The starting selection comes from saved preferences, so the row stored earlier is
            // checked on first bind.
            this.selectedKey = LiveEffectPrefs.getSelectedKey(context);
            this.fiveColumns = fiveColumns;
        }

        class EffectViewHolder extends RecyclerView.ViewHolder {
            private ImageView checkView;
            private ImageView iconView;
            private View rootView;
            private TextView titleView;

            public EffectViewHolder(View itemView) {
                super(itemView);
                this.iconView = (ImageView) itemView.findViewById(AssetUtil.iconView);
                this.checkView = (ImageView) itemView.findViewById(AssetUtil.checkView);
                this.titleView = (TextView) itemView.findViewById(AssetUtil.titleView);
                this.rootView = itemView.findViewById(AssetUtil.itemRoot);
                // The adapter is the single click listener for every row; it tells rows apart by
                // the position tag set in bindEffect.
                this.rootView.setOnClickListener(EffectAdapter.this);
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(CornerColors.itemLayout, parent, false));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindEffect((EffectViewHolder) holder, position);
        }

        public void bindEffect(EffectViewHolder holder, int position) {
            holder.iconView.setImageResource(((FlowerConfig) this.effects.get(position)).getId());
            // setText resets the title from its resource on every bind, so a recycled holder never
            // collects a second suffix icon from appendIcon.
            holder.titleView.setText(((FlowerConfig) this.effects.get(position)).getTitleRes());
            // Items from the fifth position on get the suffix icon: the ones EffectContainerView
            // locks without premium.
            if (position > 3) {
                LiveEffectContainerView.appendIconToText(LiveEffectContainerView.this, holder.titleView);
            }
            // TextUtils.equals treats two nulls as equal, so a null selected key checks no row
            // unless an item's key is also null.
            if (TextUtils.equals(this.selectedKey, ((FlowerConfig) this.effects.get(position)).getKey())) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
            // The tag is reset on every bind, so a recycled row reports its current position to
            // onClick.
            holder.rootView.setTag(Integer.valueOf(position));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.effects.size();
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (view.getId() == AssetUtil.itemRoot) {
                int position = ((Integer) view.getTag()).intValue();
                FlowerConfig effect = (FlowerConfig) this.effects.get(position);
                // Clicking the row that is already selected does nothing, so the listener is not
                // told again.
                if (TextUtils.equals(effect.getKey(), this.selectedKey)) {
                    return;
                }
                selectItem(position, effect);
            }
        }

        public void selectItem(int position, FlowerConfig New) {
            this.selectedKey = New.getKey();
            // Rebinds every row, which hides the old check mark and shows the new one.
            notifyDataSetChanged();
            if (LiveEffectContainerView.getItemClickListener(LiveEffectContainerView.this) != null && position >= 0) {
                LiveEffectContainerView.getItemClickListener(LiveEffectContainerView.this).onItemSelected(position, New);
            }
        }

        public void setSelectedKey(String selectedKey) {
            // Skips the full rebind when the key has not changed.
            if (TextUtils.equals(this.selectedKey, selectedKey)) {
                return;
            }
            this.selectedKey = selectedKey;
            notifyDataSetChanged();
        }
    }
}
