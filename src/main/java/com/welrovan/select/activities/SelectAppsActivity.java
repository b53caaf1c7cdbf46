/*
 * Shows a full-screen picker of launchable apps in which the user toggles selections, then returns
 * the chosen component names to the caller. Callers go through the static launchers, which put the
 * options into intent extras and may seed the static app list. onCreate reads the extras, fills or
 * filters that list, marks preselected entries, sorts them with AppComparator, and builds either
 * PagedView pages or a RecyclerView grid. When the list is empty, LoadAppsTask queries the system
 * in the background and then calls refreshList. The selected flag on each ShortcutInfo in the
 * static list is the one selection state that clicks, the title counter, the limit check and the
 * Done button all read.
 */
package com.welrovan.select.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.welrovan.select.view.BaseRecyclerViewScrubber;
import com.welrovan.select.view.PageLayout;
import com.welrovan.select.view.PagedView;
import com.midelor.ShortcutInfo;
import com.midelor.WordLocaleUtils;
import com.midelor.util.FoldingFeatureHelper;
import com.midelor.util.ScreenUtils;
import com.midelor.util.Utilities;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import com.velmero.launcher.R;

import app.select.ShortcutAdapter;

/**
 * Implements OnPageSwitchListener so that pages after the first are filled with icons only when
 * the user swipes to or near them.
 */
public class SelectAppsActivity extends AppCompatActivity implements PagedView.OnPageSwitchListener {

    public static final int logLevel = 0;
    /**
     * Component names handed in through "extra_selected"; any app whose componentName is in this
     * list starts out selected.
     */
    ArrayList selectedKeys;
    RecyclerView recyclerView;
    ShortcutAdapter adapter;
    BaseRecyclerViewScrubber scrubber;
    TextView scrubberIndicator;
    PagedView pagedView;
    String[] sectionTitles;
    View contentView;
    private View loadingView;
    private TextView titleView;
    /**
     * Scratch list that LoadAppsTask fills and sorts before publishing it into the shared static
     * lists.
     */
    private ArrayList loadedApps;
    /**
     * Static, so it outlives this activity instance and is shared with startPicker; the selected
     * flags written on its items are the picker's only selection state.
     */
    private static ArrayList allApps = null;
    /**
     * Done taps are ignored until this is set, so an empty result can't be returned while loading.
     */
    private boolean appsLoaded;

    /**
     * The 4x5 default can become 6 rows, 6x3 or 6 columns in onCreate, and layoutPages may lower
     * rowCount further.
     */
    private int columnCount = 4;
    private int rowCount = 5;
    public boolean darkMode = false;

    /**
     * Chooses between the PagedView path and the RecyclerView plus ShortcutAdapter path in
     * onCreate and refreshList.
     */
    public boolean usePagedView = true;
    TextView doneButton;
    TextView cancelButton;
    private String title = "";
    private SelectionListener selectionListener = null;

    /**
     * Unlimited until onCreate reads "extra_max_count"; minCount stays 0 unless "extra_min_count"
     * is present.
     */
    private int maxCount = Integer.MAX_VALUE;
    private int minCount = 0;

    /**
     * Rebuilds every page from scratch and sizes the grid from the smaller screen side. Example at
     * 1080x2340 px, taking 16dp as 44 px: minSize = 1080 - 88 = 992, sidePadding = 992/27 = 36,
     * availableSize = 920, and gridHeight = (920/4 = 230) * 1.2 * 5 = 1380.
     */
    private void layoutPages() {
        pagedView.removeAllViews();

        DisplayMetrics dm = getResources().getDisplayMetrics();

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The smaller side is used so the same cell width results in portrait and landscape.
        int minSize = Math.min(width, height) - 2 * Utilities.dpToPx(16.0f, dm);

        // Calculate side padding
        int sidePadding = (minSize / 27);

        // Set padding on both sides of the PagedView
        pagedView.setPadding(sidePadding, 0, sidePadding, 0);

        // Calculate available space after padding
        int availableSize = minSize - 2 * sidePadding;

        // Calculate the grid height based on available space
        int gridHeight = (int) (availableSize / columnCount * 1.2f * rowCount);

        // Adjust row count based on available height
        while (gridHeight > height - ScreenUtils.INSTANCE.dpToPx(86)) {
            // rowCount is the field itself, so the reduced count also governs bindPage and later
            // layouts. Inside the loop the factor drops from 1.2 to 1.0, so the first pass both
            // removes a row and shortens every row.
            rowCount = Math.max(1, rowCount - 1);
            gridHeight = (int) (availableSize / columnCount * 1.0f * rowCount);
        }

        // Calculate cell width and height with the adjusted row count
        int cellWidth = availableSize / columnCount;
        // Integer division throughout; with the example above, each cell is 230 x 276 px.
        int cellHeight = gridHeight / rowCount;

        // Calculate number of pages needed
        int numPages = allApps.size() / (rowCount * columnCount) + (allApps.size() % (rowCount * columnCount) > 0 ? 1 : 0);

        // Add pages
        for (int i = 0; i < numPages; i++) {
            PageLayout page = new PageLayout(this);
            page.setCellGrid(columnCount, rowCount, cellWidth, cellHeight);
            pagedView.addView(page);
        }

        // Page 0 is filled at once; the remaining pages stay empty until onPageSwitch binds them.
        bindFirstPage();
        // The posted runnable runs later on the UI thread, after the current pass, and reapplies
        // the same grid to every page built above before requesting a new layout.
        pagedView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < numPages; i++) {
                    PageLayout child = (PageLayout) pagedView.getPageAt(i);
                    if (child != null) {
                        child.setCellGrid(columnCount, rowCount, cellWidth, cellHeight);
                    }
                }
                pagedView.requestLayout();
            }
        });
        pagedView.attachToParent((View) pagedView.getParent());
    }

    /**
     * Only ASCII A-Z and a-z count as letters, so for example "Ä" returns true and "b" returns
     * false. An empty or null title returns false, so in refreshList an empty initial gets its own
     * section instead of falling under "#".
     */
    public static boolean isNonLetterTitle(String title) {
        if (TextUtils.isEmpty(title)) return false;

        char firstChar = title.charAt(0);
        // Check if the first character is a lowercase or uppercase letter (A-Z, a-z)
        boolean isLetter = (firstChar >= 'A' && firstChar <= 'Z') || (firstChar >= 'a' && firstChar <= 'z');

        return !isLetter;
    }

    /**
     * Clones a non-empty all into the static list. ArrayList.clone is shallow, so the caller's
     * ShortcutInfo objects are the ones whose selected flags change. A null or empty all leaves
     * whatever static list an earlier picker left behind. filterPkgs holds package names, each
     * followed by ';', and onCreate matches them by substring.
     */
    public static void startPicker(Activity activity, String title, ArrayList selected, ArrayList all, String filterPkgs, int reqCode, boolean darkMode, int limit) {
        Intent intent = new Intent(activity, SelectAppsActivity.class);
        if (all != null && all.size() > 0)
            allApps = (ArrayList) all.clone();
        if (darkMode)
            intent.putExtra("extra_dark_mode", true);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_filter_pkgs", filterPkgs);
        intent.putExtra("extra_selected", selected);
        intent.putExtra("extra_max_count", limit);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Passes an empty title, so onCreate installs no selection listener and shows no counter. The
     * click handlers still enforce the limit through isAtMaxCount.
     */
    public static void launchPicker(Activity activity, ArrayList selected, ArrayList all, int reqCode, boolean darkMode) {
        launchPickerWithLimit(activity, selected, all, reqCode, darkMode, Integer.MAX_VALUE);
    }

    public static void launchPickerWithLimit(Activity activity, ArrayList selected, ArrayList all, int reqCode, boolean darkMode, int limit) {
        startPicker(activity, "", selected, all, null, reqCode, darkMode, limit);
    }

    /**
     * Fills one page lazily. It returns early for pages that are out of range or already
     * populated, so the repeated calls from onPageSwitch only do work once per page. Example: page
     * 2 of a 4x5 grid starts at index 40.
     */
    private void bindPage(int page) {
        if (isFinishing())
            return;
        int startPos = rowCount * columnCount * page;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int minSize = Math.min(width, height);
        if (page < 0 || page >= pagedView.getPageCount())
            return;
        PageLayout child = (PageLayout) pagedView.getPageAt(page);
        if (child == null)
            return;

        if (child.getChildCount() > 0) {
            return;
        }
        for (int i = 0; i < rowCount * columnCount; i++) {
            int index = startPos + i;
            if (index >= allApps.size())
                break;
            ShortcutInfo info = (ShortcutInfo)allApps.get(index);
            View v = LayoutInflater.from(this).inflate(R.layout.apps_page_item_container, child, false);
            ImageView iv = (ImageView) v.findViewById(R.id.container2);
            ImageView iv2 = (ImageView) v.findViewById(R.id.app_icon);
            TextView tv = (TextView) v.findViewById(R.id.app_name);
            // Converts the slot index into a cell: with 4 columns, i = 6 goes to column 2, row 1.
            PageLayout.LayoutParams lp = new PageLayout.LayoutParams(i % columnCount, i / columnCount);
            // The item is sized to a quarter of the smaller screen side, whatever columnCount is.
            int mSize = minSize / 4;

            lp.height = mSize;
            lp.width = mSize;
            v.measure(View.MeasureSpec.makeMeasureSpec(mSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(mSize, View.MeasureSpec.EXACTLY));
            v.setTag(info);
            // container2 is the selection badge: a done circle when the app is selected, a gray
            // cancel circle when it isn't.
            iv.setImageResource(info.selected ? R.drawable.ic_done_circle : R.drawable.ic_cancel_circle_gray);
            iv2.setImageBitmap(info.icon);
            tv.setText(info.title);
            if (darkMode) {
                tv.setTextColor(getResources().getColor(R.color.icon_text_color));
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting is always allowed. Selecting is refused, with a toast from
                    // isAtMaxCount, once maxCount entries are selected.
                    if (!info.selected && isAtMaxCount()) {
                        return;
                    }
                    // The flag lives on the ShortcutInfo, so the Done button, the counter and the
                    // sort in a later picker all see it.
                    info.selected = !info.selected;

                    iv.setImageResource(info.selected ? R.drawable.ic_done_circle : R.drawable.ic_cancel_circle_gray);

                    // The listener exists only when a title was given; it refreshes the count in
                    // the title.
                    if (selectionListener != null)
                        selectionListener.onSelectionChanged();
                }
            });
            child.addView(v, lp);
        }
    }


    /** True, after a toast saying so, when maxCount apps are already selected. */
    private boolean isAtMaxCount() {
        // Counts selected entries across the whole static list, not just the visible page. For
        // example, with maxCount 3 and three entries already selected, it shows the toast and
        // returns true.
        int count = 0;

        if (getAllApps() != null) {
            for (int j = 0; j < getAllApps().size(); j++) {
                if (((ShortcutInfo) (getAllApps().get(j))).selected)
                    count++;
            }
        }

        if (count >= maxCount) {
            Toast.makeText(SelectAppsActivity.this, "Over max limit", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Does the same work as bindPage for page 0, but without the finishing or already-populated
     * checks. It is only called by layoutPages right after the pages are recreated empty. Its
     * click handler also mirrors the flag into the badge's selected state.
     */
    private void bindFirstPage() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int minSize = Math.min(width, height);

        PageLayout child = (PageLayout) pagedView.getPageAt(0);


        if (child == null)
            return;

        int i = 0;
        int startPos = 0;
        while (i < rowCount * columnCount) {
            int index = startPos + i;
            if (index >= allApps.size()) {
                break;
            }
            ShortcutInfo info = (ShortcutInfo) allApps.get(index);
            View v = LayoutInflater.from(this).inflate(R.layout.apps_page_item_container, child, false);
            ImageView iv = (ImageView) v.findViewById(R.id.container2);
            ImageView iv2 = (ImageView) v.findViewById(R.id.app_icon);
            TextView tv = (TextView) v.findViewById(R.id.app_name);

            PageLayout.LayoutParams lp = new PageLayout.LayoutParams(i % columnCount, i / columnCount);
            int mSize = minSize / 4;

            lp.height = mSize;
            lp.width = mSize;

            v.measure(View.MeasureSpec.makeMeasureSpec(mSize, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(mSize, View.MeasureSpec.EXACTLY));
            v.setTag(info);
            iv.setImageResource(info.selected ? R.drawable.ic_done_circle : R.drawable.ic_cancel_circle_gray);
            iv2.setImageBitmap(info.icon);
            tv.setText(info.title);

            if (darkMode) {
                tv.setTextColor(getResources().getColor(R.color.icon_text_color));
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!info.selected && isAtMaxCount()) {
                        return;
                    }

                    info.selected = !info.selected;
                    iv.setSelected(info.selected);
                    iv.setImageResource(info.selected ? R.drawable.ic_done_circle : R.drawable.ic_cancel_circle_gray);

                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged();
                    }
                }
            });
            child.addView(v, lp);
            i++;
        }
    }


    /**
     * Builds the scrubber sections as a title-to-first-index map and then shows the content. The
     * list must already be sorted with selected entries first, so all of them share "#" at index
     * 0. Example: two selected apps followed by "Apple", "Avocado" and "Banana" give sections [#,
     * A, B] with indices 0, 2 and 4.
     */
    public void refreshList() {
        ArrayList titles = new ArrayList();
        HashMap titIndex = new HashMap();

        // With no list, the loading view stays visible and nothing is wired up.
        if (allApps == null)
            return;

        for (int i = 0; i < allApps.size(); i++) {
            if(((ShortcutInfo) allApps.get(i)).selected){
                // Only the first occurrence of a section records its index, so a non-letter app
                // after the selected block falls into the "#" already placed at 0.
                if(!titles.contains("#"))
                {
                    titles.add("#");
                    titIndex.put("#", i);
                }
            } else {
                // Section letters come from the locale initial, upper-cased, so names in other
                // scripts can still map to Latin letters.
                String pnIndex = WordLocaleUtils.getInstance().getInitial(((ShortcutInfo) allApps.get(i)).title).toUpperCase();

                // If no 'A'-'Z' found at 0 index, then mark as '#' as sign of other language
                if(isNonLetterTitle(pnIndex)) {
                    // Add entries
                    if(!titles.contains("#"))
                    {
                        titles.add("#");
                        titIndex.put("#", i);
                    }
                }else if(!titles.contains(pnIndex)){
                    titles.add(pnIndex);
                    titIndex.put(pnIndex, i);
                };
            }
        }
        sectionTitles = (String[]) titles.toArray(new String[0]);

        if (usePagedView) {
            // On the paged path the scrubber is given the page capacity so it can convert a
            // section index into a page.
            scrubber.attachPager(pagedView, rowCount * columnCount);
            pagedView.setOnPageSwitchListener(this);
        } else {
            scrubber.setRecycler(recyclerView);
            adapter.notifyDataSetChanged();
        }

        scrubber.setSections(sectionTitles, titIndex);
        // Set before layoutPages so Done works even if page layout is still in progress.
        appsLoaded = true;

        if (usePagedView) {
            // layoutPages removes every existing page first, so a second refresh doesn't duplicate
            // icons.
            layoutPages();
        }

        if (!TextUtils.isEmpty(title)) {
            // Until the first toggle fires the listener, the count shown is the number of keys
            // passed in, not the number currently flagged.
            titleView.setText(title + " (" + selectedKeys.size() + "/" + allApps.size() + ")");
        }

        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageSwitch(int oldPage, int newPage) {
        if (pagedView != null) {
            bindPage(newPage);
            bindPage(newPage + 1);
        }
    }

    /**
     * Only dark mode changes anything here; light mode keeps the colours from the layout. Each
     * optional view is null-checked.
     */
    public void applyColors() {
        if (darkMode) {
            cancelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.empty));
            doneButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.empty));
            ViewCompat.setBackgroundTintList((View) this.titleView.getParent(), ColorStateList.valueOf(getResources().getColor(R.color.divider_color)));
            titleView.setTextColor(getResources().getColor(R.color.icon_text_color));
            TextView v = (TextView) findViewById(R.id.footer_view);
            if (v != null)
                v.setTextColor(getResources().getColor(R.color.icon_text_color));
            if (scrubberIndicator != null)
                scrubberIndicator.setTextColor(getResources().getColor(R.color.icon_text_color));
            if (scrubber != null && scrubber.getScrubberText() != null)
                scrubber.getScrubberText().setLetterColor(getResources().getColor(R.color.icon_text_color));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Intent intent = getIntent();
        if (intent.getBooleanExtra("extra_dark_mode", false)) {
            darkMode = true;
            setTheme(R.style.SettingsTheme);
        }
        setContentView(R.layout.activity_select_apps);

        Utilities.applyDefaultWindowInsetsPadding(getWindow().getDecorView());

        title = intent.getStringExtra("extra_title");
        // Absent extras keep the defaults: no upper limit and a minimum of 0.
        maxCount = intent.getIntExtra("extra_max_count", maxCount);
        minCount = intent.getIntExtra("extra_min_count", 0);
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);

            // Installed only when a title is shown, because its only visible effect is the "title
            // (selected/total)" counter. isLimitReached counts the same way as isAtMaxCount but
            // shows no toast.
            selectionListener = new SelectionListener() {
                @Override
                public void onSelectionChanged() {
                    if (getAllApps() == null)
                        return;
                    if (!TextUtils.isEmpty(getTitle(SelectAppsActivity.this))) {
                        int count = 0;
                        for (int j = 0; j < getAllApps().size(); j++) {
                            if (((ShortcutInfo) getAllApps().get(j)).selected)
                                count++;
                        }
                        getTitleView(SelectAppsActivity.this).setText(getTitle(SelectAppsActivity.this) + " (" + count + "/" + getAllApps().size() + ")");
                    }
                }

                @Override
                public boolean isLimitReached() {
                    int count = 0;

                    if (getAllApps() != null) {
                        for (int j = 0; j < getAllApps().size(); j++) {
                            if (((ShortcutInfo)allApps.get(j)).selected)
                                count++;
                        }
                    }
                    if (count >= getMaxCount(SelectAppsActivity.this)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            };
        }

        loadingView = findViewById(R.id.vLoading);
        recyclerView = (RecyclerView) findViewById(R.id.rvApps);
        pagedView = (PagedView) findViewById(R.id.apps_page_view);
        doneButton = (TextView) findViewById(R.id.bSave);
        cancelButton = (TextView) findViewById(R.id.bCancel);
        contentView = findViewById(R.id.vContent);
        scrubber = (BaseRecyclerViewScrubber) findViewById(R.id.scrubber);
        scrubberIndicator = (TextView) findViewById(R.id.scrubber_user_indicator);
        VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.scrubber_finger_indicator, getTheme());
        scrubberIndicator.setBackgroundDrawable(drawable);
        scrubber.setScrubberIndicator(scrubberIndicator);
        // A missing "extra_selected" becomes an empty list, so the contains checks below never see
        // null.
        this.selectedKeys = intent.getExtras().getParcelableArrayList("extra_selected");
        if (selectedKeys == null)
            selectedKeys = new ArrayList();
        this.loadedApps = new ArrayList();
        // Replaces the static list with ShortcutInfo's shared list when it is absent or shorter
        // than that shared cache, which can discard a list seeded by startPicker.
        if (allApps == null || allApps.size() < ShortcutInfo.allShortcuts.size()) {
            SelectAppsActivity.allApps = ShortcutInfo.getAllShortcuts();
            int size = allApps.size();
            int size2 = ShortcutInfo.allShortcuts.size();
        }
        String filterPkgs = intent.getStringExtra("extra_filter_pkgs");
        // Removes matching apps from the static list itself, so they stay removed for later
        // pickers that reuse it. Entries without an intent are kept.
        if (!TextUtils.isEmpty(filterPkgs)) {
            ArrayList toRemove = new ArrayList();
            for (ShortcutInfo c : (ArrayList<ShortcutInfo>) allApps) {
                Intent ci = c.intent;
                if (ci == null) continue;
                ComponentName cn = ci.getComponent();
                if (filterPkgs.contains(cn.getPackageName() + ";")) {
                    new StringBuilder().append("onCreate: filterPkg : ").append(cn.getPackageName());
                    toRemove.add(c);
                }
            }
            allApps.removeAll(toRemove);
        }

        if (usePagedView) {
            recyclerView.setVisibility(View.GONE);
            pagedView.setVisibility(View.VISIBLE);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Portrait screens taller than 1920 px get a sixth row.
            if (dm.heightPixels > 1920 && dm.heightPixels > dm.widthPixels)
                rowCount = 6;

            // Landscape gives 6 columns by 3 rows unless the secondary style is on; the secondary
            // style or a folded device then forces 6 columns and keeps the current row count.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!getResources().getBoolean(R.bool.secondaryStyle)) {
                    columnCount = 6;
                    rowCount = 3;
                }
            }
            if (getResources().getBoolean(R.bool.secondaryStyle) || FoldingFeatureHelper.companion.isFolded()) {
                columnCount = 6;
            }
        } else {
            // The list path hands the selection listener to the adapter and uses a fixed grid of 4
            // columns.
            this.adapter = new ShortcutAdapter(this, recyclerView, allApps);
            recyclerView.setVisibility(View.VISIBLE);
            pagedView.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
            RecyclerView.LayoutManager layoutMgr = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutMgr);
            adapter.setListener(selectionListener);
        }
        // An empty list is loaded asynchronously and refreshList runs when loading ends. Otherwise
        // selection is rebuilt from selectedKeys here, clearing flags left over from an earlier
        // use of the static list, and the list is sorted at once.
        if (allApps.size() == 0) {
            new LoadAppsTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
        } else {
            for (int i = 0; i < allApps.size(); i++) {
                ShortcutInfo fosItem = (ShortcutInfo) allApps.get(i);
                if (selectedKeys.contains(fosItem.componentName)) {
                    fosItem.selected = true;
                } else {
                    fosItem.selected = false;
                }
            }
            // Sorting puts the selected apps first, which the "#" section in refreshList relies
            // on.
            Collections.sort(allApps, new AppComparator());
            loadingView.setVisibility(View.GONE);
            appsLoaded = true;
            refreshList();
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns component names in list order, so selected apps come out in sorted
                // order. If fewer than minCount are selected, it shows a toast and keeps the
                // activity open.
                if (!appsLoaded) {
                    return;
                }
                Intent data = new Intent();
                ArrayList<ComponentName> selected = new ArrayList();

                for (int i = 0; i < getAllApps().size(); i++) {
                    if (((ShortcutInfo) getAllApps().get(i)).selected) {
                        selected.add(((ShortcutInfo) getAllApps().get(i)).componentName);
                    }
                }

                if (selected.size() < getMinCount(SelectAppsActivity.this)) {
                    Toast.makeText(SelectAppsActivity.this, "Please select at least " + getMinCount(SelectAppsActivity.this) + " apps", Toast.LENGTH_SHORT).show();
                    return;
                }

                data.putExtra("extra_selected", selected);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        applyColors();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Orders selected apps before unselected ones, then entries with a null componentName first,
     * then titles by the default Collator, and finally component name as a tiebreak. Ties are
     * broken by component name so that two apps with the same label keep a stable order.
     */
    public static class AppComparator implements Comparator {
        public int compare(Object obj, Object obj2) {
            return compareApps((ShortcutInfo)obj, (ShortcutInfo)obj2);
        }
        public int compareApps(ShortcutInfo first, ShortcutInfo second) {
            if (first.selected != second.selected) {
                return first.selected ? -1 : 1;
            } else if (first.componentName == null) {
                return second.componentName == null ? 0 : -1;
            } else {
                if (second.componentName == null) {
                    return 1;
                }
                // Titles not starting with a Latin letter are compared by their locale initial
                String titleA = first.title == null ? "" : first.title.trim();
                // A title whose first character is not an ASCII letter is replaced by its locale
                // initial before comparison, so such names sort alongside Latin ones. A null title
                // counts as empty.
                if (titleA.length() != 0 && !titleA.substring(0, 1).matches("[a-zA-Z]+")) {
                    titleA = WordLocaleUtils.getInstance().getInitial(titleA);
                }

                String titleB = second.title == null ? "" : second.title.trim();
                if (titleB.length() != 0 && !titleB.substring(0, 1).matches("[a-zA-Z]+")) {
                    titleB = WordLocaleUtils.getInstance().getInitial(titleB);
                }

                // First compare by label
                int compare = Collator.getInstance().compare(titleA, titleB);

                if (compare == 0) { // Then by component
                    return first.componentName.compareTo(second.componentName);
                }
                return compare;
            }
        }
    }

    /**
     * Loads the launcher apps off the main thread and holds the activity only weakly, so a
     * finished activity can be collected. doInBackground calls loadApps, and onPostExecute calls
     * deliverResult, which refreshes the list if the activity is still alive.
     */
    public static class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        WeakReference activityRef;

        public LoadAppsTask(SelectAppsActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        protected Void loadApps(Void... params) {
            SelectAppsActivity activity = (SelectAppsActivity) activityRef.get();
            // Does nothing if the static list already has entries.
            if (getAllApps() != null) {
                if (getAllApps().size() > 0) {
                    return null;
                }
            }
            if (activity != null) {
                // The activity may already be collected; in that case nothing is loaded.
                getAppList(activity).clear();
                // On the LauncherApps path only the current user's activities are listed.
                // Otherwise PackageManager is queried for MAIN/LAUNCHER activities, and entries
                // without activityInfo are skipped.
                if (Utilities.supportsLauncherApps) {
                    List<LauncherActivityInfo> list = ((LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE)).getActivityList(null, Process.myUserHandle());
                    DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                    int i = 0;
                    while (true) {
                        if (i < list.size()) {
                            LauncherActivityInfo result = (LauncherActivityInfo) list.get(i);
                            ShortcutInfo si = new ShortcutInfo(
                                    result.getLabel().toString(),
                                    Utilities.drawableToIconBitmap(result.getIcon(dm.densityDpi), 1.0f, activity),
                                    result.getComponentName().getPackageName(),
                                    result.getUser(),
                                    new Intent().setComponent(result.getComponentName()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                                    result.getComponentName());

                            // Preselection is taken from the keys the caller passed in.
                            if (activity.selectedKeys.contains(si.componentName)) {
                                si.selected = true;
                            }
                            if (getAppList(activity) == null) {
                                return null;
                            }
                            getAppList(activity).add(si);
                            String str = "AllAppsAsyncTask: ";
                            new StringBuilder().append(str).append(si.title);
                            i++;
                        } else {
                            break;
                        }
                    }
                } else {
                    PackageManager pm = activity.getPackageManager();
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
                    for (int i2 = 0; i2 < apps.size(); i2++) {
                        ResolveInfo result2 = (ResolveInfo) apps.get(i2);
                        if (result2.activityInfo != null) {
                            ActivityInfo li = result2.activityInfo;
                            ComponentName cn = new ComponentName(li.packageName, li.name);
                            ShortcutInfo shi = new ShortcutInfo(
                                    result2.loadLabel(pm).toString(),
                                    Utilities.drawableToIconBitmap(result2.loadIcon(pm), 1.0f, activity),
                                    result2.resolvePackageName,
                                    null,
                                    new Intent().setComponent(cn).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                                    cn);
                            if (activity.selectedKeys.contains(shi.componentName)) {
                                shi.selected = true;
                            }
                            getAppList(activity).add(shi);
                            String str3 = "AllAppsAsyncTask: ";
                            new StringBuilder().append(str3).append(shi.title);
                        }
                    }
                }
                // Publishing happens under the shared cache's lock. Each target list is filled
                // only if it is still empty, so a concurrent loader can't fill it twice. Both
                // lists receive the same ShortcutInfo objects, so a selected flag set through one
                // is visible through the other.
                Collections.sort(getAppList(activity), new AppComparator());
                // Share the loaded list with the static lists if they are still empty
                synchronized (ShortcutInfo.allShortcuts) {
                    if (ShortcutInfo.allShortcuts.size() == 0) {
                        ShortcutInfo.allShortcuts.addAll(new ArrayList(getAppList(activity)));
                    }
                    if (getAllApps() != null) {
                        if (getAllApps().size() == 0) {
                            getAllApps().addAll(getAppList(activity));
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Skips refreshList when the activity is gone or finishing, so no views of a dead activity
         * are touched.
         */
        protected void deliverResult(Void success) {
            super.onPostExecute(success);
            SelectAppsActivity activity = (SelectAppsActivity) activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.refreshList();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return loadApps(voids);
        }

        @Override
        protected void onPostExecute(Void result) {
            deliverResult(result);
        }
    }

    /**
     * Static accessors that give the nested and anonymous classes access to the activity's state.
     */
    private static ArrayList getAllApps() {
        return allApps;
    }

    private static int getMinCount(SelectAppsActivity activity) {
        return activity.minCount;
    }

    private static int getMaxCount(SelectAppsActivity activity) {
        return activity.maxCount;
    }

    private static ArrayList getAppList(SelectAppsActivity activity) {
        return activity.loadedApps;
    }

    private static String getTitle(SelectAppsActivity activity) {
        return activity.title;
    }

    private static TextView getTitleView(SelectAppsActivity activity) {
        return activity.titleView;
    }

    /**
     * Implemented in onCreate: onSelectionChanged runs after each toggle, and isLimitReached
     * reports whether the selected count has reached maxCount.
     */
    public interface SelectionListener {
        void onSelectionChanged();

        boolean isLimitReached();
    }
}
