/*
 * Adapts the entries of an AlphabeticalAppsList to a RecyclerView grid, and owns the layout
 * manager, span lookup and item decoration that the grid is built with. Each adapter item's
 * viewType int selects both the inflated layout in onCreateViewHolder and the styling in
 * onBindViewHolder. Types 1, 2 and 8 are icon cells one span wide, and the other types fill a row.
 * Both create and bind reload the drawer label settings first, so a setting change reaches a cell
 * the next time it is created or rebound. GridItemDecoration paints section labels and dividers
 * from shared adapter state (numColumns, labelWidth, padding, isRtl, the two paints), which
 * setNumColumns, setLayoutMode, setPadding, setRtl and updateColors fill in. setSearchQuery and
 * setFiltering change the market search row and the fast-scroll focus state of cells as they are
 * bound.
 */
package com.midelor.allapps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityEventCompat;
import androidx.core.view.accessibility.AccessibilityRecordCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midelor.AppInfo;
import com.velmero.launcher.BaseRecyclerViewFastScrollBar;
import com.midelor.BubbleTextView;
import com.midelor.DeviceProfile;
import com.midelor.DeviceProfileManager;
import com.midelor.LauncherCallbacks;
import com.midelor.R;
import com.midelor.util.Utilities;
import com.midelor.ad.SuggestAppInfo;
import com.midelor.data.UserFonts;
import com.midelor.settings.SettingsProvider;

import java.util.HashMap;
import java.util.List;

/**
 * The grid based adapter of all installed applications.
 */
public class AllAppsGridAdapter extends RecyclerView.Adapter<AllAppsGridAdapter.ViewHolder> {
    /**
     * A subclass of GridLayoutManager that overrides accessibility values when the search is empty.
     */
    public class AppsGridLayoutManager extends GridLayoutManager {

        /**
         * Starts with a span count of 1; setNumColumns later replaces it with the real column
         * count, so until then every item sits in a single column.
         */
        public AppsGridLayoutManager(Context context) {
            super(context, 1, GridLayoutManager.VERTICAL, false);
        }

        /* Override the row count when the search is empty without affecting normal layout. */
        @Override
        public int getRowCountForAccessibility(RecyclerView.Recycler recycler,
                                               RecyclerView.State state) {
            // An empty search reports zero rows to accessibility services, while the span count
            // and the visible layout are left as they are.
            if (appsList.isSearchEmpty()) {
                return 0;
            }
            return super.getRowCountForAccessibility(recycler, state);
        }

        @Override
        public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(event);
            // The reported item count comes from appsList.getAppCount() rather than
            // getItemCount(), which counts every adapter item of every view type.
            final AccessibilityRecordCompat record = AccessibilityEventCompat.asRecord(event);
            record.setItemCount(appsList.getAppCount());
        }

    }

    /**
     * Maps each adapter position to the number of grid columns it covers; enabling the span index
     * cache lets GridLayoutManager reuse the span positions it computes from these sizes.
     */
    public class GridSpanSizer extends GridLayoutManager.SpanSizeLookup {
        public GridSpanSizer() {
            super();
            setSpanIndexCacheEnabled(true);
        }

        @Override
        public int getSpanSize(int position) {
            // Icon items take a single span, everything else fills the row
            switch (((AlphabeticalAppsList.AdapterItem) appsList.getAdapterItems().get(position)).viewType) {
                case 1:
                case 2:
                case 8:
                    return 1;

                // Every other view type covers the whole row: with numColumns 4, a type 0 or type
                // 6 item returns 4 and sits alone, while four type 1 icons share one row.
                default:
                    return numColumns;
            }
        }
    }

    /**
     * The grid item decoration that draws the section titles and the fast-scroller sections.
     */
    public class GridItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Label sizes keyed by the label text. A label is measured only the first time it is seen,
         * and entries are only ever added, so the map grows with the number of distinct labels.
         */
        private HashMap<String, PointF> textBoundsCache = new HashMap<>();
        /**
         * Scratch rect reused by every getTextBounds call, so measuring a new label doesn't
         * allocate a rect.
         */
        private Rect textBounds = new Rect();

        /**
         * Returns the width and height of the given {@param label} bounded by the text paint.
         */
        private PointF measureSectionLabel(String label) {
            // x is the advance width from measureText and y is the inked height from
            // getTextBounds. The two are measured differently, so x can include side spacing that
            // y, covering only drawn pixels, does not.
            PointF size = textBoundsCache.get(label);
            if (size == null) {
                textPaint.getTextBounds(label, 0, label.length(), textBounds);
                size = new PointF(textPaint.measureText(label), textBounds.height());
                textBoundsCache.put(label, size);
            }
            return size;
        }

        /** Returns whether this position is valid for drawing a fast scroller section */
        private boolean isValidPosition(ViewHolder holder, View child,
                                        List<AlphabeticalAppsList.AdapterItem> items) {
            // The cast holds because this adapter's layout manager is a GridLayoutManager. A
            // removed item's view stays attached only for its removal animation, so it is skipped.
            GridLayoutManager.LayoutParams lp =
                    (GridLayoutManager.LayoutParams) child.getLayoutParams();
            if (lp.isItemRemoved()) {
                // Fast scroller should ignore temporary views
                return false;
            }

            if (holder == null) {
                // Similarly, we should ignore views that don't have an holder
                return false;
            }

            // A holder with no position (-1) or one past the current list fails this check, which
            // keeps the items.get calls in the callers in range.
            int pos = holder.getPosition();
            return (pos >= 0 && pos < items.size());
        }

        /** Returns whether this position is for a divider view */
        private boolean isDividerRow(ViewHolder holder, List<AlphabeticalAppsList.AdapterItem> items) {
            // Type 2 rows qualify on row 0 when the whole section fits in one row, or on row 1;
            // type 8 qualifies only on row 0 of a section with at most two items. Example with
            // numColumns 4: a 3-item type 2 section marks row 0, and a 6-item one marks row 1
            // instead.
            AlphabeticalAppsList.AdapterItem item = items.get(holder.getPosition());
            if ((item.viewType == 2
                    && ((item.row == 0 && item.section.itemCount <= numColumns)
                    || item.row == 1))
                    || (item.viewType == 8 &&
                    item.row == 0 && item.section.itemCount <= 2)) {
                // The divider goes below a first row that holds the whole section,
                // or below the second row
                return true;
            }
            return false;
        }

        /**
         * Returns whether this icon item is laid out right after a section break item.
         */
        private boolean isAfterHeader(ViewHolder holder, List<AlphabeticalAppsList.AdapterItem> items) {
            // Only icon types 1, 2 and 8 can qualify, and the item just before must be a type 0
            // break. Reading items.get(pos - 1) needs pos to be at least 1 for such an icon.
            int pos = holder.getPosition();
            AlphabeticalAppsList.AdapterItem item = items.get(pos);
            if (item.viewType != 1 && item.viewType != 2 && item.viewType != 8) {
                return false;
            }
            AlphabeticalAppsList.AdapterItem previousItem = items.get(pos - 1);
            return previousItem.viewType == 0;
        }

        /**
         * outRect is left as it is, so items get no extra spacing and the decoration only paints,
         * in onDraw.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The clip keeps labels and dividers out of the padding. onDraw runs before the
            // children are drawn, so icons paint over anything drawn here.
            c.clipRect(padding.left, padding.top, parent.getWidth() - padding.right,
                    parent.getHeight() - padding.bottom);
            // Nothing is drawn during a search. A numColumns of 0 would also make the modulo by
            // numColumns below throw, so both cases return right after the clip.
            if (appsList.isSearching() || numColumns == 0) {
                return;
            }

            // Use the layout information to render the fast scroller sections
            boolean lastDividerDrawn = false;
            // lastSectionTop and lastSectionHeight hold the y and height of the previous label
            // drawn in this pass, so the next label can be pushed below it; lastDividerDrawn
            // limits each pass to one divider.
            int lastSectionHeight = 0;
            int lastSectionTop = 0;
            List<AlphabeticalAppsList.AdapterItem> items = appsList.getAdapterItems();
            // A labelWidth of 0 leaves no gutter for section labels, so only dividers are drawn.
            boolean hasLabelSpace = labelWidth > 0;
            int childCount = parent.getChildCount();
            // Children are visited by child index, and i is also advanced inside the loop to jump
            // past the rest of a labelled section.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                ViewHolder holder = (ViewHolder) parent.getChildViewHolder(child);
                if (!isValidPosition(holder, child, items)) {
                    // Skip if it is not a valid position
                    continue;
                }

                if (isDividerRow(holder, items) && !lastDividerDrawn) {
                    // Draw the section divider
                    int dividerY = child.getTop() + child.getHeight() + dividerOffset;
                    // dividerY is dividerOffset pixels below the bottom of this child, and the
                    // line is inset by lineInset (10dp after construction) from both sides.
                    c.drawLine(getLineInset(AllAppsGridAdapter.this), dividerY,
                            parent.getWidth() - getLineInset(AllAppsGridAdapter.this), dividerY, linePaint);
                    boolean dirty = appsList.dirty;
                    lastDividerDrawn = true;
                } else if (hasLabelSpace && isAfterHeader(holder, items)) {
                    // Draw the text section header
                    int headerY = child.getPaddingTop() * 2;
                    // The label is placed relative to the first icon after the section break, and
                    // its vertical offset is twice that child's top padding.
                    int holderPos = holder.getPosition();
                    AlphabeticalAppsList.AdapterItem item = items.get(holderPos);
                    AlphabeticalAppsList.SectionInfo section = item.section;
                    String sectionName = item.sectionLabel;
                    PointF sectionBounds = measureSectionLabel(sectionName);
                    // textHeight is the baseline offset from the child's top: a top padding of 8
                    // and a label 20px tall give headerY 16 and textHeight 36.
                    int textHeight = (int) (headerY + sectionBounds.y);
                    int textX;
                    // In RTL the label gutter sits at the right, starting labelWidth in from the
                    // width minus padding.left. Otherwise it starts at padding.left.
                    if (isRtl) {
                        textX = parent.getWidth() - padding.left - labelWidth;
                    } else {
                        textX = padding.left;
                    }
                    // Centers the label in the gutter: with labelWidth 48 and a label 20 wide,
                    // textX moves right by 14.
                    textX = textX + (int) ((labelWidth - sectionBounds.x) / 2f);
                    boolean drawWithAlpha;
                    int textY;
                    // Only type 1 icons reach this branch, because isAfterHeader admits only types
                    // 1, 2 and 8; their label follows the row and can pin and fade.
                    if (item.viewType != 2 && item.viewType != 8) {
                        textY = child.getTop() + textHeight;

                        int positionInSection = items.get(holderPos).positionInSection;
                        // fastItemIndex points at the first item of the next grid row. With
                        // numColumns 4, holderPos 10 and positionInSection 5 it is 10 + 4 - 1 =
                        // 13, and min keeps it inside the list.
                        int fastItemIndex = Math.min(items.size() - 1,
                                holderPos + numColumns - positionInSection % numColumns);
                        // If the next row still belongs to this section the label stays opaque. If
                        // it doesn't, the section ends on this row, and the label fades as the row
                        // leaves the top.
                        boolean sectionNameEquals = sectionName.equals(items.get(fastItemIndex).sectionLabel);
                        drawWithAlpha = !sectionNameEquals;
                        if (sectionNameEquals) {
                            // Clamping to textHeight pins the label textHeight pixels below the
                            // top while the section's first row scrolls past, as long as the
                            // section still has rows below.
                            textY = Math.max(textHeight, textY);
                        }

                        // Keep the label below the previous section's label
                        if (lastSectionHeight > 0 && textY <= lastSectionTop + lastSectionHeight) {
                            // Example: a previous label at 100 with height 30 moves a candidate
                            // textY of 110 to 110 + 100 - 110 + 30 = 130.
                            textY += lastSectionTop - textY + lastSectionHeight;
                        }
                    } else {
                        // Types 2 and 8 draw the label half a text size above the child's top,
                        // with no pinning, push-down or fade.
                        textY = child.getTop() - (int) textPaint.getTextSize() / 2;
                        drawWithAlpha = false;
                    }

                    int alpha = 255;
                    if (drawWithAlpha) {
                        // Alpha is textY over textHeight scaled to 255: with textHeight 36, a
                        // textY of 18 gives 127. A negative textY gives 0, and anything past
                        // textHeight is held at 255.
                        alpha = Math.min(255, (int) ((float) Math.max(0, textY) / textHeight * 255f));
                    }
                    textPaint.setAlpha(alpha);
                    c.drawText(sectionName, textX, textY, textPaint);
                    // Label height plus labelSpacing, used by the push-down check on the next
                    // label in this pass.
                    lastSectionHeight = (int) (sectionBounds.y + labelSpacing);

                    // Skip to the end of this section
                    i += section.itemCount - item.positionInSection;

                    // Draw line below suggestion
                    if (items.get(i - 1).viewType == 8 || items.get(i - 1).viewType == 2) {
                        // The child at index i - 1 gets the same divider check as the first
                        // branch. Here the line runs from padding.left to the width minus
                        // padding.right instead of using the lineInset margins, and the loop
                        // continues after recording this label's top.
                        try {
                            View viewBelow = parent.getChildAt(i - 1);
                            ViewHolder holderBelow = (ViewHolder) parent.getChildViewHolder(viewBelow);
                            if (isValidPosition(holderBelow, viewBelow, items)) {
                                if (isDividerRow(holderBelow, items) && !lastDividerDrawn) {
                                    int dividerY = viewBelow.getTop() + viewBelow.getHeight() + dividerOffset;
                                    c.drawLine(padding.left, dividerY, parent.getWidth() - padding.right,
                                            dividerY, linePaint);
                                    lastDividerDrawn = true;
                                }
                                lastSectionTop = textY;
                                continue;
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    lastSectionTop = textY;
                }
            }
        }
    }

    /**
     * Holds the item's root view as inflated. For types 1, 2 and 8 the binder casts it to
     * BubbleTextView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ViewHolder(View v) {
            super(v);
            view = v;
        }
    }

    private Context context;
    private Intent searchIntent;
    private LayoutInflater inflater;
    private GridSpanSizer spanSizer;

    /**
     * Label of the market search row: the plain search string at first, then the formatted query
     * once setSearchQuery runs.
     */
    private String sectionLabel;
    private GridItemDecoration itemDecoration;
    /**
     * Package-private so the nested layout manager, span lookup and decoration can read the same
     * list.
     */
    AlphabeticalAppsList appsList;
    private boolean filtering = false;
    /**
     * Section whose positions isFilterMatch treats as not matching while filtering is on.
     */
    private AlphabeticalAppsList.SectionInfo currentSection;
    private GridLayoutManager layoutManager;

    /**
     * Grid column count, shared with the span lookup and decoration. It is 0 until setNumColumns
     * runs, and onDraw draws nothing while it is 0.
     */
    int numColumns;
    /**
     * Mode 1 selects the compact label width, and mode 2 turns off the filter match in
     * isFilterMatch.
     */
    int layoutMode;
    int labelWidth;
    int labelSpacing;
    int dividerOffset;
    /**
     * Measured from bound header and footer views in onBindViewHolder, and 0 until one of each has
     * been bound.
     */
    private int headerHeight;
    private int footerHeight;
    /**
     * Fixed height for icon cells, set by setNumColumns; 0 keeps the inflated layout's height.
     */
    int itemHeight;
    /**
     * Replaced by 10dp in pixels at the end of the constructor.
     */
    private float lineInset = 20f;

    boolean isRtl;
    /**
     * Filled by setPadding through set, so the decoration reads the same Rect object the whole
     * time.
     */
    final Rect padding = new Rect();

    private String searchQuery;

    // Drawing items
    Paint textPaint, linePaint;
    /**
     * Text color resource used when the drawer text color setting is absent.
     */
    private int defaultTextColor;

    private View.OnTouchListener touchListener;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    /**
     * The fields from here to textSize are refreshed by loadSettings before every create and bind.
     */
    private boolean showIconLabels;
    /**
     * Multiplied by the text size setting: a setting of 1.25 gives a 15sp label.
     */
    private int baseTextSize = 12;
    private int textColor;
    private boolean textShadow;
    private boolean twoLineText;
    private float textSize;
    private boolean labelsEnabled = true;
    /**
     * True when some activity resolves the empty market search intent at construction.
     */
    private boolean hasSearchActivity;

    /**
     * Builds the layout manager, span lookup and decoration once, and attaches the span lookup
     * before any layout. layoutMode is still 0 during construction, so the sections label width is
     * used until setLayoutMode recomputes it.
     */
    public AllAppsGridAdapter(Context context, AlphabeticalAppsList apps, View.OnTouchListener Ontouch,
                              View.OnClickListener OnClick, View.OnLongClickListener longClick) {
        Resources res = context.getResources();

        this.context = context;
        appsList = apps;
        sectionLabel = res.getString(R.string.all_apps_search_market);
        spanSizer = new GridSpanSizer();
        layoutManager = new AppsGridLayoutManager(context);
        layoutManager.setSpanSizeLookup(spanSizer);
        itemDecoration = new GridItemDecoration();
        inflater = LayoutInflater.from(context);
        touchListener = Ontouch;
        clickListener = OnClick;
        longClickListener = longClick;

        // Resolve the dimensions
        labelWidth = layoutMode == 1 ? res.getDimensionPixelSize(R.dimen.all_apps_label_width_compact) :
                res.getDimensionPixelSize(R.dimen.all_apps_label_width_sections);
        defaultTextColor = res.getColor(R.color.all_apps_text_default);
        labelSpacing = res.getDimensionPixelSize(R.dimen.all_apps_section_label_spacing);
        textPaint = new Paint();
        textPaint.setTextSize(res.getDimensionPixelSize(R.dimen.all_apps_section_text_size));
        textPaint.setColor(res.getColor(R.color.all_apps_section_text_light_bg));
        textPaint.setAntiAlias(true);
        linePaint = new Paint();
        linePaint.setStrokeWidth(res.getDimension(R.dimen.all_apps_divider_stroke));
        linePaint.setAntiAlias(true);
        dividerOffset = res.getDimensionPixelSize(R.dimen.all_apps_divider_offset);

        // The empty-query intent is resolved only to learn whether any activity handles store
        // searches. If none does, setSearchQuery never builds searchIntent, and the search row
        // click does nothing.
        Intent intent = buildSearchIntent("");
        PackageManager pm = context.getPackageManager();
        ResolveInfo activity = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activity != null) {
            hasSearchActivity = true;
        }
        // 10dp in pixels, for example 20px at a density of 2.
        lineInset = Utilities.dpToPx(10.0F, res.getDisplayMetrics());
    }

    /**
     * Adds the measured footer height for every section after the first: a header of 48 and a
     * footer of 24 give 48 for section 0 and 72 for any later section.
     */
    public int getSectionOffset(int section) {
        int sectionOffset = headerHeight;
        if (section > 0) {
            sectionOffset += footerHeight;
        }
        return sectionOffset;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    @Override
    public int getItemCount() {
        return appsList.getAdapterItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's viewType is used directly as the RecyclerView view type, so any value that
        // onCreateViewHolder has no case for reaches its default branch and throws.
        return ((AlphabeticalAppsList.AdapterItem) appsList.getAdapterItems().get(position)).viewType;
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Reads the drawer label settings fresh on each call. Text size is the stored scale times
     * baseTextSize, so a scale of 1.5 gives 18sp.
     */
    public void loadSettings() {
        showIconLabels = SettingsProvider.getBooleanRes(context, "ui_drawer_show_icon_labels", R.bool.default_icon_label_visibility);
        textColor = SettingsProvider.getInt(context, "ui_drawer_text_color_dark", defaultTextColor);
        textShadow = SettingsProvider.getBoolean(context, "ui_drawer_text_shadow", false);
        twoLineText = SettingsProvider.getBoolean(context, "ui_drawer_text_two_lines", false);
        textSize = SettingsProvider.getFloat(context, "ui_drawer_text_size", 1.0F) * baseTextSize;
    }

    /**
     * Compares the running package name against one fixed package. The top menu padding rules in
     * binding apply only when it matches.
     */
    private boolean isCmnLauncherPackage() {
        return TextUtils.equals(context.getPackageName(), "com.cmnlauncher");
    }

    /**
     * While filtering, positions inside currentSection return false and all others return true.
     * With a section starting at 12 with 5 items, positions 12 to 16 give false and 17 gives true.
     * When not filtering, or in layout mode 2, the result is always false.
     */
    private boolean isFilterMatch(int position) {
        if (layoutMode == 2) return false;
        if (currentSection != null && filtering) {
            int firstView = currentSection.firstItem.position;
            if (position >= firstView && position < firstView + currentSection.itemCount) {
                return false;
            }
        }

        return filtering;
    }

    private boolean shouldShowTopMenu() {
        return isCmnLauncherPackage() && SettingsProvider.getBoolean(context,
                "ui_drawer_show_top_menu", true);
    }

    /**
     * Same condition as shouldShowTopMenu, limited to items on row 0; a null item is never a top
     * menu item.
     */
    private boolean isTopMenuItem(AlphabeticalAppsList.AdapterItem item) {
        if (item == null) return false;
        return item.row == 0 && isCmnLauncherPackage() && SettingsProvider.getBoolean(
                context, "ui_drawer_show_top_menu", true);
    }

    /**
     * Clears the long-click listener, places the suggestion badge above the icon corner, then
     * applies the suggestion's info. The badge bitmap is decoded again on every bind.
     */
    private void bindSuggestion(BubbleTextView textView, SuggestAppInfo info) {
        try {
            textView.setOnLongClickListener(null);
            Bitmap folderBgBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.all_apps_suggest_badge);
            textView.setCornerBitmapAbove(folderBgBitmap, true);
            textView.applyIconInfo(info);
        } catch (Exception e) {
        }
    }

    private Intent buildSearchIntent(String query) {
        Uri uri = Uri.parse("market://search")
                .buildUpon()
                .appendQueryParameter("q", query)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        return intent;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind first resets the cell to unfocused, undimmed and the current text color, so a
        // recycled view carries no fast-scroll state from its last position.
        loadSettings();

        BaseRecyclerViewFastScrollBar.FastScrollFocusApplicator.setFastScrollFocused(holder.view, false, false);
        BaseRecyclerViewFastScrollBar.FastScrollFocusApplicator.setFastScrollColor(holder.view, textColor);
        BaseRecyclerViewFastScrollBar.FastScrollFocusApplicator.setFastScrollDimmed(holder.view, false, false);
        // The padding, theme typeface, typeface style and font-shadow flag are read once per bind
        // and shared by the icon cases below.
        int iconPadding = (int) context.getResources().getDimension(R.dimen.all_apps_icon_padding);
        Typeface typeface = UserFonts.getThemeTypeface(context);
        int style = UserFonts.getThemeTypefaceStyle(context);
        boolean fontShadows = SettingsProvider.getBoolean(context, "pref_theme_enable_font_shadows", false);

        switch (holder.getItemViewType()) {
            case 1:
                AlphabeticalAppsList.AdapterItem item =
                        (AlphabeticalAppsList.AdapterItem) appsList.getAdapterItems().get(position);
                AppInfo info = item.appInfo;
                BubbleTextView textView = (BubbleTextView) holder.view;
                // With the top menu shown, row 0 gets no top padding and other rows get
                // iconPadding above and below. Without the top menu, in the matching package, the
                // padding is restored only when the top padding is still 0 from an earlier row 0
                // bind.
                if (isTopMenuItem(item)) {
                    textView.setPadding(2, 0, 2, iconPadding);
                } else if (shouldShowTopMenu()) {
                    textView.setPadding(2, iconPadding, 2, iconPadding);
                } else if (isCmnLauncherPackage() && textView.getPaddingTop() == 0) {
                    textView.setPadding(2, iconPadding, 2, iconPadding);
                }

                textView.setTextColor(textColor);
                textView.setShadowsEnabled(textShadow);
                textView.setSingleLine(!twoLineText);
                if (twoLineText) {
                    textView.setMaxLines(2);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                textView.setTextVisibility(showIconLabels);
                if (typeface != null) {
                    textView.setTypeface(typeface, style);
                }
                // The theme font-shadow setting can only turn shadows on, over a false drawer
                // shadow setting.
                if (fontShadows) {
                    textView.setShadowsEnabled(true);
                }
                textView.applyAppInfo(context, info, true);

                // Focus is recomputed on every bind, so a filtering change reaches visible cells
                // only when setFiltering calls notifyDataSetChanged.
                BaseRecyclerViewFastScrollBar.FastScrollFocusApplicator.setFastScrollFocused(textView,
                        isFilterMatch(position), !filtering);
                BaseRecyclerViewFastScrollBar.FastScrollFocusApplicator.setFastScrollDimmed(textView, false, !filtering);
                break;

            // Same styling as type 1. The click listeners are also set again on every bind,
            // because bindSuggestion clears the long-click listener of cells that may later be
            // recycled for ordinary apps.
            case 2:
                item = (AlphabeticalAppsList.AdapterItem) appsList.getAdapterItems().get(position);
                info = item.appInfo;
                textView = (BubbleTextView) holder.view;
                if (isTopMenuItem(item)) {
                    textView.setPadding(2, 0, 2, iconPadding);
                } else if (shouldShowTopMenu()) {
                    textView.setPadding(2, iconPadding, 2, iconPadding);
                } else if (isCmnLauncherPackage() && textView.getPaddingTop() == 0) {
                    textView.setPadding(2, iconPadding, 2, iconPadding);
                }

                textView.setTextColor(textColor);
                textView.setShadowsEnabled(textShadow);
                textView.setSingleLine(!twoLineText);
                if (twoLineText) {
                    textView.setMaxLines(2);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                textView.setTextVisibility(showIconLabels);
                if (typeface != null) {
                    textView.setTypeface(typeface, style);
                }
                if (fontShadows) {
                    textView.setShadowsEnabled(true);
                }
                textView.applyAppInfo(context, info, true);
                textView.setOnClickListener(clickListener);
                textView.setOnLongClickListener(longClickListener);

                // Suggestions get the badge, and every other app clears the corner bitmap, so a
                // cell recycled from a suggestion loses its badge.
                if (info instanceof SuggestAppInfo) {
                    bindSuggestion(textView, (SuggestAppInfo) info);
                }
                else {
                    textView.setCornerBitmap(null);
                }

                BaseRecyclerViewFastScrollBar.FastScrollFocusApplicator.setFastScrollFocused(textView,
                        isFilterMatch(position), !filtering);
                BaseRecyclerViewFastScrollBar.FastScrollFocusApplicator.setFastScrollDimmed(textView, false, !filtering);
                break;

            case 3:
                TextView searchView = (TextView) ((RelativeLayout) holder.view)
                        .findViewById(R.id.E0);
                // Shows the plain search label, or the formatted query once setSearchQuery has
                // run.
                searchView.setText(sectionLabel);
                // Center the market search button when the search is empty
                searchView.setGravity(appsList.isSearchEmpty() ?
                        Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL :
                        (Gravity.START | Gravity.CENTER_VERTICAL));
                break;

            // Header height is taken from the bound view plus its margins. getHeight is 0 before
            // the view's first layout, so an early bind records only the margins.
            case 6:
                TextView headerTitle = (TextView) holder.view.findViewById(R.id.J0);
                headerTitle.setTextColor(textColor);
                BaseRecyclerViewFastScrollBar.FastScrollFocusApplicator.setFastScrollFocused(holder.view,
                        isFilterMatch(position), !filtering);
                BaseRecyclerViewFastScrollBar.FastScrollFocusApplicator.setFastScrollDimmed(holder.view, false, !filtering);
                ViewGroup.MarginLayoutParams headerLp =
                        (ViewGroup.MarginLayoutParams) holder.view.getLayoutParams();
                headerHeight = holder.view.getHeight() + headerLp.topMargin + headerLp.bottomMargin;
                break;

            // Footer height is measured the same way, margins included, and is read by
            // getSectionOffset.
            case 7:
                ViewGroup.MarginLayoutParams footerLp =
                        (ViewGroup.MarginLayoutParams) holder.view.getLayoutParams();
                footerHeight = holder.view.getHeight() + footerLp.topMargin + footerLp.bottomMargin;
                break;

            // Recent cells use 0 side padding instead of 2 and always get the recent badge. No
            // listeners are set again here, and no filter focus is applied.
            case 8:
                item = (AlphabeticalAppsList.AdapterItem) appsList.getAdapterItems().get(position);
                info = item.appInfo;
                textView = (BubbleTextView) holder.view;
                if (isTopMenuItem(item)) {
                    textView.setPadding(0, 0, 0, iconPadding);
                } else if (shouldShowTopMenu()) {
                    textView.setPadding(0, iconPadding, 0, iconPadding);
                } else if (isCmnLauncherPackage() && textView.getPaddingTop() == 0) {
                    textView.setPadding(0, iconPadding, 0, iconPadding);
                }

                textView.setTextColor(textColor);
                textView.setShadowsEnabled(textShadow);
                textView.setSingleLine(!twoLineText);
                if (twoLineText) {
                    textView.setMaxLines(2);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                textView.setCornerBitmapAbove(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.all_apps_recent_badge), false);
                textView.setTextVisibility(showIconLabels);
                if (typeface != null) {
                    textView.setTypeface(typeface, style);
                }
                if (fontShadows) {
                    textView.setShadowsEnabled(true);
                }
                textView.applyAppInfo(context, info, true);
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Settings are loaded first so new cells start with the current label style. Type 0 is a
        // bare View with no content or listeners.
        loadSettings();

        switch (viewType) {
            case 0:
                return new ViewHolder(new View(parent.getContext()));
            case 1:
                BubbleTextView icon = (BubbleTextView) inflater
                        .inflate(R.layout.all_apps_icon, parent, false);
                if (!showIconLabels) {
                    icon.setTextVisibility(showIconLabels);
                }
                icon.setTextColor(textColor);
                icon.setShadowsEnabled(textShadow);
                icon.setSingleLine(!twoLineText);
                if (twoLineText) {
                    icon.setMaxLines(2);
                }
                icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                icon.setOnTouchListener(touchListener);
                icon.setOnClickListener(clickListener);
                icon.setOnLongClickListener(longClickListener);

                // The system long-press timeout is applied to the icon view.
                ViewConfiguration configuration = ViewConfiguration.get(parent.getContext());
                icon.setLongPressTimeout(configuration.getLongPressTimeout());
                icon.setFocusable(true);
                // A nonzero itemHeight from setNumColumns fixes every icon cell to the same
                // height.
                if (itemHeight != 0) {
                    icon.getLayoutParams().height = itemHeight;
                }
                // Types 1 and 2 get a fast-scroll applicator here. Type 6 headers get one with a
                // different argument, and type 8 cells get none.
                BaseRecyclerViewFastScrollBar.FastScrollFocusApplicator.createApplicator(icon, 3);
                return new ViewHolder(icon);
            case 2:
                icon = (BubbleTextView) inflater
                        .inflate(R.layout.all_apps_predicted_icon, parent, false);
                if (!showIconLabels) {
                    icon.setTextVisibility(showIconLabels);
                }
                icon.setTextColor(textColor);
                icon.setShadowsEnabled(textShadow);
                icon.setSingleLine(!twoLineText);
                if (twoLineText) {
                    icon.setMaxLines(2);
                }
                icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                icon.setOnTouchListener(touchListener);
                icon.setOnClickListener(clickListener);
                icon.setOnLongClickListener(longClickListener);

                ViewConfiguration config = ViewConfiguration.get(parent.getContext());
                icon.setLongPressTimeout(config.getLongPressTimeout());
                icon.setFocusable(true);
                if (itemHeight != 0) {
                    icon.getLayoutParams().height = itemHeight;
                }
                BaseRecyclerViewFastScrollBar.FastScrollFocusApplicator.createApplicator(icon, 3);
                return new ViewHolder(icon);

            case 3:
                View searchMarketView = inflater
                        .inflate(R.layout.all_apps_search_market, parent, false);
                TextView searchView = (TextView) searchMarketView.findViewById(R.id.E0);
                if (searchView != null) {
                    searchView.setTextColor(textColor);
                }
                // searchIntent is read at click time, so the click always uses the most recent
                // setSearchQuery result.
                searchMarketView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click does nothing unless the context implements LauncherCallbacks
                        // and a store app takes the search (searchIntent stays null without one).
                        if (context instanceof LauncherCallbacks && searchIntent != null) {
                            ((LauncherCallbacks) context).startActivitySafely(v, searchIntent, null);
                        }
                    }
                });
                return new ViewHolder(searchMarketView);

            case 4:
                final View searchDividerView = inflater.inflate(R.layout.all_apps_search_divider,
                        parent, false);
                return new ViewHolder(searchDividerView);

            case 6:
                final View headerView = inflater.inflate(R.layout.all_apps_section_header,
                        parent, false);
                BaseRecyclerViewFastScrollBar.FastScrollFocusApplicator.createApplicator(headerView, 1);
                return new ViewHolder(headerView);

            case 7:
                final View footerView = inflater.inflate(R.layout.all_apps_footer,
                        parent, false);
                return new ViewHolder(footerView);

            // Inflated from the same layout as type 2, but without the system long-press timeout
            // or a fast-scroll applicator.
            case 8:
                icon = (BubbleTextView) inflater
                        .inflate(R.layout.all_apps_predicted_icon, parent, false);
                if (!showIconLabels) {
                    icon.setTextVisibility(showIconLabels);
                }
                icon.setTextColor(textColor);
                icon.setShadowsEnabled(textShadow);
                icon.setSingleLine(!twoLineText);
                if (twoLineText) {
                    icon.setMaxLines(2);
                }
                icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                icon.setOnTouchListener(touchListener);
                icon.setOnClickListener(clickListener);
                icon.setOnLongClickListener(longClickListener);
                icon.setFocusable(true);
                if (itemHeight != 0) {
                    icon.getLayoutParams().height = itemHeight;
                }
                return new ViewHolder(icon);

            // Any view type without a case, such as 5, ends here with a RuntimeException.
            default:
                throw new RuntimeException("Unexpected view type");
        }
    }

    /**
     * Only stores the section; cells show the change when they are rebound.
     */
    public void setCurrentSection(AlphabeticalAppsList.SectionInfo section) {
        currentSection = section;
    }

    /**
     * Recolors the label text and divider paints based on how dark the drawer background is; the
     * decoration uses them on its next draw. textColor is reloaded too, but bound cells keep their
     * old color until rebound.
     */
    public void updateColors() {
        textColor = SettingsProvider.getInt(context, "ui_drawer_text_color_dark", defaultTextColor);

        int bgColor = SettingsProvider.getInt(context, "ui_drawer_background",
                context.getResources().getColor(R.color.drawer_background_default));

        boolean bgColorIsDark = Utilities.isDarkColor(bgColor);
        // Dark backgrounds use R.color.all_apps_section_text_dark_bg for both text and lines. Light backgrounds use R.color.all_apps_divider_light_bg
        // for lines and R.color.all_apps_section_text_light_bg for text.
        int lineColorId = bgColorIsDark ? R.color.all_apps_section_text_dark_bg : R.color.all_apps_divider_light_bg;
        int colorId = bgColorIsDark ? R.color.all_apps_section_text_dark_bg : R.color.all_apps_section_text_light_bg;

        if (Utilities.isModernSdk) {
            textPaint.setColor(context.getResources().getColor(colorId));
        } else {
            textPaint.setColor(context.getResources().getColor(colorId));
        }
        if (Utilities.isModernSdk) {
            linePaint.setColor(context.getResources().getColor(lineColorId));
        } else {
            linePaint.setColor(context.getResources().getColor(lineColorId));
        }
    }

    public void setLabelsEnabled(boolean labelsEnabled) {
        this.labelsEnabled = labelsEnabled;
    }

    /**
     * Only a change of value does anything. With animated false the flag changes but visible cells
     * keep their old focus state until something rebinds them.
     */
    public void setFiltering(boolean value, boolean animated) {
        if (filtering != value) {
            filtering = value;
            if (animated) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * searchIntent is rebuilt only when a store search activity was found at construction,
     * otherwise it stays null.
     */
    public void setSearchQuery(String query) {
        String searchText = context.getResources().getString(R.string.all_apps_search_market_format);

        searchQuery = query;
        // The query is formatted into the R.string.all_apps_search_market_format template for the market search row's label.
        sectionLabel = String.format(searchText, query);
        if (hasSearchActivity) {
            searchIntent = buildSearchIntent(query);
        }
    }

    /**
     * Sets the span count that the span lookup and decoration math use. itemHeight divides the
     * device height minus the reserved height into 5 rows, or 6 on large displays: 2000px tall
     * with 400 reserved gives 320. If this fails, the stack trace is printed and itemHeight keeps
     * its old value.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        layoutManager.setSpanCount(numColumns);
        try {
            DeviceProfile deviceProfile = DeviceProfileManager.getDeviceProfile(context);
            int dimension = (int) context.getResources().getDimension(R.dimen.all_apps_reserved_height);
            int drawerRow = 5;
            if (Utilities.isLargeDisplay(context)) {
                drawerRow = 6;
            }
            itemHeight = (deviceProfile.heightPx - dimension) / drawerRow;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRtl(boolean rtl) {
        isRtl = rtl;
    }

    /**
     * Mode 1 uses the compact label width and any other mode uses the sections width; the
     * decoration reads the new labelWidth on its next draw.
     */
    public void setLayoutMode(int mode) {
        Resources res = context.getResources();
        layoutMode = mode;
        labelWidth = layoutMode == 1 ?
                res.getDimensionPixelSize(R.dimen.all_apps_label_width_compact) :
                res.getDimensionPixelSize(R.dimen.all_apps_label_width_sections);
    }

    /**
     * Copies the values, so later changes to the caller's Rect don't reach the decoration.
     */
    public void setPadding(Rect padding) {
        this.padding.set(padding);
    }

    /**
     * Static accessor the decoration uses to read lineInset for the divider's side insets.
     */
    static float getLineInset(AllAppsGridAdapter adapter) {
        return adapter.lineInset;
    }

    static Context getContext(AllAppsGridAdapter adapter) {
        return adapter.context;
    }

    static Intent getSearchIntent(AllAppsGridAdapter adapter) {
        return adapter.searchIntent;
    }
}
