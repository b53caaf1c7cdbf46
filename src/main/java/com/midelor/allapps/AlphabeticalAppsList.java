/*
 * Keeps the app drawer's model: apps keyed by component, a filtered, name-sorted and
 * section-grouped list, and the flat list of items a RecyclerView adapter draws. Changes to the
 * app set, and key updates made with sort set, go through sortAndGroupApps, which filters by color
 * band, sorts, groups by section name and then calls updateAdapterItems. That rebuild lays out
 * recent and predicted apps, then alphabetical sections or search results, merges small sections
 * through a MergeAlgorithm, assigns rows, columns and fast-scroll positions, and notifies the
 * adapter. Rows, merging and scroll positions are only computed once setGridParams has supplied a
 * nonzero column count.
 */
package com.midelor.allapps;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.midelor.AppInfo;
import com.midelor.AppsCustomizePagedView;
import com.midelor.DeviceProfile;
import com.midelor.DeviceProfileManager;
import com.midelor.ItemInfo;
import com.midelor.LauncherCallbacks;
import com.midelor.ad.DrawerAdHelper;
import com.midelor.compat.AlphabeticIndexCompat;
import com.midelor.model.AppNameComparator;
import com.midelor.settings.SettingsProvider;
import com.midelor.compat.ComponentKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A list of apps that maintains sections/headers for all apps.
 */
public class AlphabeticalAppsList {

    private final int baseIndex = 1;

    private RecyclerView.Adapter adapter;
    private List<AppInfo> allApps = new ArrayList<>();
    /**
     * The map of apps by component key; allApps is rebuilt from its values, and search, recent and
     * predicted keys are resolved through it, so a key with no entry here is dropped.
     */
    private final HashMap<ComponentKey, AppInfo> appsByKey = new HashMap<>();
    /**
     * Every app actually placed in the adapter list, in display order, including recent and
     * predicted entries; getAppCount and isSearchEmpty read it.
     */
    private List<AppInfo> filteredApps = new ArrayList<>();
    /**
     * Items removed by the color filter during the current sortAndGroupApps pass.
     */
    private ArrayList<ItemInfo> hiddenApps = new ArrayList<>();
    private List<AdapterItem> adapterItems = new ArrayList<>();
    private List<SectionInfo> sections = new ArrayList<>();
    /**
     * Tracked apart from the grouped list; adding or removing here never triggers a rebuild.
     */
    private final List<AppInfo> pendingApps = new ArrayList<>();
    private List<FastScrollSectionInfo> fastScrollSections = new ArrayList<>();
    private final List<ComponentKey> predictedKeys = new ArrayList<>();
    private final List<ItemInfo> predictedItems = new ArrayList<>();
    private final List<AppInfo> recentApps = new ArrayList<>();
    private final List<ComponentKey> recentKeys = new ArrayList<>();
    private boolean sectionsEnabled;
    private Context context;
    private AlphabeticIndexCompat alphabeticIndex;
    private AppNameComparator nameComparator;
    /**
     * Null means no search is active; any non-null list, even an empty one, puts the list in
     * search mode.
     */
    private ArrayList<ComponentKey> searchResults;
    private AlphabeticalAppsList.MergeAlgorithm mergeAlgorithm;
    private int spanCount;
    private int columnCount;
    private int rowCount;
    /**
     * Memoizes the section name computed for each title; nothing in this class clears it.
     */
    private HashMap<CharSequence, String> titleCache = new HashMap<>();
    boolean dirty = true;
    /**
     * Chooses which color band sortAndGroupApps keeps when the stored sort mode is Color; a value
     * matching no branch hides nothing.
     */
    private int sortMode = 0;

    public AlphabeticalAppsList(Context context) {
        this.context = context;
        alphabeticIndex = new AlphabeticIndexCompat(context);
        nameComparator = new AppNameComparator(context);
    }

    /**
     * Rebuilds all derived lists from scratch, so they are cleared first to keep repeated calls
     * from piling up items. position counts every item, headers included; appIndex counts only app
     * items across the recent, predicted and alphabetical parts.
     */
    private void updateAdapterItems() {
        filteredApps.clear();
        fastScrollSections.clear();
        adapterItems.clear();
        sections.clear();
        recentApps.clear();

        int position = 0;
        AtomicInteger appIndex = new AtomicInteger();
        SectionInfo section = null;
        FastScrollSectionInfo fastScrollSection = null;
        final String EMPTY_SECTION_NAME = "";

        // The recent row appears only outside search and with sections enabled. Keys with no app
        // in appsByKey are skipped, so the header is added only if at least one key resolves.
        if (recentKeys != null && !recentKeys.isEmpty() && !isSearching() && sectionsEnabled) {
            for (ComponentKey key : recentKeys) {
                AppInfo appInfo = appsByKey.get(key);
                if (appInfo != null) {
                    recentApps.add(appInfo);
                }
            }

            if (!recentApps.isEmpty()) {
                section = new SectionInfo();
                // Recent and predicted apps use an empty section name, so they share one unlabeled
                // fast-scroll entry.
                fastScrollSection = new FastScrollSectionInfo(EMPTY_SECTION_NAME, section);
                AdapterItem sectionHeader = AdapterItem.createHeaderItem(position++, section);
                sections.add(section);
                fastScrollSections.add(fastScrollSection);
                adapterItems.add(sectionHeader);

                for (AppInfo appInfo : recentApps) {
                    // itemCount++ passes the current count as positionInSection, then grows the
                    // section.
                    AdapterItem appItem = AdapterItem.createRecentAppItem(position++, section, EMPTY_SECTION_NAME, section.itemCount++, appInfo, appIndex.getAndIncrement());
                    if (section.firstItem == null) {
                        section.firstItem = appItem;
                        fastScrollSection.firstItem = appItem;
                    }
                    adapterItems.add(appItem);
                    filteredApps.add(appInfo);
                }
            }
        }

        predictedItems.clear();
        // Runs when there is at least one recent or predicted key, the list is not searching, and
        // sections are enabled.
        if ((predictedKeys != null) && !isSearching() && ((recentKeys.size() + predictedKeys.size() > 0) && sectionsEnabled)) {
            ArrayList adInfos = null;
            int adCount = 0;
            // Ads are fetched only when the context is a LauncherCallbacks that is not ad-free.
            // They are appended after the predicted apps, in the same section.
            if (context instanceof LauncherCallbacks && !((LauncherCallbacks) context).isAdFree()) {
                adInfos = DrawerAdHelper.getDrawerAdInfos(context);
                adCount = adInfos.size();
            }
            // maxCount is the drawer column setting: default 5 in landscape, 4 in portrait.
            int maxCount;
            DeviceProfile profile = DeviceProfileManager.getDeviceProfile(context);
            if (profile.isLandscape) {
                maxCount = SettingsProvider.getInt(context, "ui_drawer_landscape_grid_columns", 5);
            } else {
                maxCount = SettingsProvider.getInt(context, "ui_drawer_portrait_grid_columns", 4);
            }
            for (ComponentKey key : predictedKeys) {
                AppInfo appInfo = appsByKey.get(key);
                // Caps the predicted apps so that recent apps, predicted apps and ads together
                // fill two rows. For example, with 4 columns, 3 recent apps and 1 ad, 8 - 1 - 3 =
                // 4 predicted apps are kept, for 8 items in all.
                if (appInfo != null && (predictedItems.size() < (maxCount * 2 - adCount - recentApps.size()))) {
                    predictedItems.add(appInfo);
                }
            }

            if (adInfos != null) {
                predictedItems.addAll(adInfos);
            }
            if (!predictedItems.isEmpty()) {
                // Reuses the recent section when it exists, so recent and predicted apps sit under
                // one header.
                if (section == null) {
                    section = new SectionInfo();
                    fastScrollSection = new FastScrollSectionInfo(EMPTY_SECTION_NAME, section);
                    AdapterItem sectionHeader = AdapterItem.createHeaderItem(position++, section);
                    sections.add(section);
                    fastScrollSections.add(fastScrollSection);
                    adapterItems.add(sectionHeader);
                }

                for (ItemInfo appInfo : predictedItems) {
                    AdapterItem appItem = AdapterItem.createPredictedAppItem(position++, section, EMPTY_SECTION_NAME, section.itemCount++, (AppInfo) appInfo, appIndex.getAndIncrement());
                    if (section.firstItem == null) {
                        section.firstItem = appItem;
                        fastScrollSection.firstItem = appItem;
                    }
                    adapterItems.add(appItem);
                    filteredApps.add((AppInfo) appInfo);
                }
            }
        }

        // Starts a new section whenever the section name differs from the previous app's.
        // lastSectionName starts as null, so the first alphabetical app never joins the recent or
        // predicted section. In search mode the order follows searchResults, so the same name can
        // open more than one section.
        String lastSectionName = null;
        for (AppInfo appInfo : getVisibleApps()) {
            String sectionName = getSectionName(appInfo.title);
            if (section == null || !sectionName.equals(lastSectionName)) {
                lastSectionName = sectionName;
                section = new SectionInfo();
                fastScrollSection = new FastScrollSectionInfo(sectionName, section);
                sections.add(section);
                fastScrollSections.add(fastScrollSection);
                // While searching, sections are still tracked for fast scrolling, but no header
                // items are inserted.
                if (!isSearching()) {
                    AdapterItem sectionHeader = AdapterItem.createHeaderItem(position++, section);
                    adapterItems.add(sectionHeader);
                }

            }
            // Stores the computed section name on the AppInfo itself.
            appInfo.sectionName = sectionName;
            AdapterItem appItem = AdapterItem.createAppItem(position++, section, sectionName, section.itemCount++, appInfo, appIndex.getAndIncrement());
            if (section.firstItem == null) {
                section.firstItem = appItem;
                fastScrollSection.firstItem = appItem;
            }
            adapterItems.add(appItem);
            filteredApps.add(appInfo);
        }
        // A search always ends with one extra item: the empty-state item when nothing matched,
        // otherwise the footer.
        if (isSearching()) {
            if (isSearchEmpty()) {
                adapterItems.add(AdapterItem.createEmptyStateItem(position++));
            } else {
                adapterItems.add(AdapterItem.createFooterItem(position++));
            }
        }
        // Merging runs before row assignment, so a merged section is laid out as one run of rows.
        mergeSections();

        if (columnCount != 0) {

            // localPos resets at each header, so every section starts on a fresh row; index is the
            // global row counter. For example, with 4 columns a 6-app section takes rows r, r, r,
            // r, r+1, r+1 and columns 0, 1, 2, 3, 0, 1. Empty-state and footer items keep row 0.
            int localPos = 0;
            int index = -1;
            int col = 0;
            for (AdapterItem item : adapterItems) {
                item.row = 0;
                // View types: 0 section header, 1 app, 2 predicted app, 8 recent app
                switch (item.viewType) {
                    case 0:
                        localPos = 0;
                        break;
                    case 1:
                    case 2:
                    case 8:
                        if (localPos % columnCount == 0) {
                            col = 0;
                            index++;
                        }
                        item.row = index;
                        item.column = col;
                        col++;
                        localPos++;
                        break;

                }
            }
            // With no app items, index stays -1 and rowCount is 0.
            rowCount = index + 1;
            // Each fast-scroll section that begins with an app gets an equal share of the scroll
            // range. With 4 such sections the positions are 0, 0.25, 0.5 and 0.75; a section that
            // begins with any other item gets 0.
            final float rowHeightInSection = 1f / fastScrollSections.size();
            float scrollY = 0f;
            for (FastScrollSectionInfo info : fastScrollSections) {
                int viewType = info.firstItem.viewType;
                if (viewType != 1 && viewType != 2 && viewType != 8) {
                    info.scrollPosition = 0;
                } else {
                    info.scrollPosition = scrollY;
                    scrollY += rowHeightInSection;
                }
            }
        }
        // The adapter is notified once, after all lists are consistent; before setAdapter is
        // called, rebuilds happen silently.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Section names are computed by the alphabetic index once per title, then served from
     * titleCache.
     */
    private String getSectionName(CharSequence charSequence) {
        String sectionName = titleCache.get(charSequence);
        if (sectionName == null) {
            sectionName = alphabeticIndex.computeSectionName(charSequence);
            titleCache.put(charSequence, sectionName);
        }
        return sectionName;
    }

    /**
     * Outside search this returns the live allApps, already sorted and grouped. During search it
     * returns apps in result order, dropping keys with no app.
     */
    private List<AppInfo> getVisibleApps() {
        if (searchResults == null) {
            return allApps;
        }
        List<AppInfo> apps = new ArrayList<>();
        for (ComponentKey key : searchResults) {
            AppInfo appInfo = appsByKey.get(key);
            if (appInfo != null) {
                apps.add(appInfo);
            }
        }
        return apps;
    }

    /**
     * Only runs with an algorithm, a nonzero column count and no active search. For each section
     * it keeps asking whether to absorb the following one, passing the running size and a 1-based
     * merge count, and stops at the first refusal or when no section follows.
     */
    private void mergeSections() {
        if (mergeAlgorithm != null && columnCount != 0 && !isSearching()) {
            for (int i = 0; i < sections.size() - 1; i++) {
                SectionInfo section = sections.get(i);
                int sectionSize = section.itemCount;

                for (int sectionAddedCount = 1; i < sections.size() - 1; sectionAddedCount++) {
                    if (!mergeAlgorithm.shouldMerge(section,
                            sections.get(i + 1), sectionSize, columnCount, sectionAddedCount)) {
                        break;
                    }

                    // A merge drops the next section's header, retags its app items to this
                    // section, and shifts them to follow this section's items.
                    SectionInfo nextSection = sections.remove(i + 1);
                    adapterItems.remove(nextSection.headerItem);
                    // After the header is removed, the next section's apps start right after this
                    // section's items. For example, with this section's first app at index 1 and 2
                    // items, they start at index 3, and their positionInSection values 0 and 1
                    // become 2 and 3.
                    int start = adapterItems.indexOf(section.firstItem) + section.itemCount;

                    for (int j = start; j < start + nextSection.itemCount; j++) {
                        AdapterItem item = adapterItems.get(j);
                        item.section = section;
                        item.positionInSection += section.itemCount;
                    }
                    // Every item from the absorbed section's first app to the end moves up one
                    // position to close the gap left by the removed header.
                    int position = adapterItems.indexOf(nextSection.firstItem);

                    while (position < adapterItems.size()) {
                        adapterItems.get(position).position--;
                        position++;
                    }
                    section.itemCount += nextSection.itemCount;
                    sectionSize += nextSection.itemCount;
                }
            }
        }
    }

    /**
     * Takes effect only at the next rebuild.
     */
    public void setSectionsEnabled(boolean sectionsEnabled) {
        this.sectionsEnabled = sectionsEnabled;
    }


    /**
     * Replaces any app with the same component key, then runs a full sort and rebuild.
     */
    public void putApps(List<AppInfo> apps) {
        for (AppInfo info : apps) {
            appsByKey.put(info.toComponentKey(), info);
        }
        sortAndGroupApps();
    }

    public void addApps(List<AppInfo> apps) {
        putApps(apps);
    }

    public void addPendingApp(AppInfo info) {
        if (!pendingApps.contains(info)) {
            pendingApps.add(info);
        }
    }

    public void clearPendingApps() {
        pendingApps.clear();
    }

    /**
     * The getters below return the live internal lists, which each rebuild clears and refills in
     * place.
     */
    public List<AdapterItem> getAdapterItems() {
        return adapterItems;
    }

    public List<AppInfo> getAllApps() {
        return allApps;
    }


    public List<FastScrollSectionInfo> getFastScrollSections() {
        return fastScrollSections;
    }

    public List<AppInfo> getRecentApps() {
        return recentApps;
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * Counts recent and predicted entries too, so an app shown there and in its alphabetical
     * section counts twice.
     */
    public int getAppCount() {
        return filteredApps.size();
    }

    public List<ItemInfo> getPredictedItems() {
        return predictedItems;
    }

    public List<AppInfo> getPendingApps() {
        return pendingApps;
    }

    public boolean isSearching() {
        return searchResults != null;
    }

    /**
     * During search the recent and predicted parts are skipped, so filteredApps holds only the
     * matched apps.
     */
    public boolean isSearchEmpty() {
        return searchResults != null && filteredApps.isEmpty();
    }

    /**
     * Rebuilds allApps from appsByKey, optionally filters it by color, sorts it by name, regroups
     * it by section and rebuilds the adapter items.
     */
    public void sortAndGroupApps() {
        allApps.clear();
        hiddenApps.clear();
        allApps.addAll(appsByKey.values());

        // The color filter applies only in the vertical layout when the stored sort mode is Color.
        // Each sortMode branch hides every non-AppInfo item and every app outside that mode's
        // colorValue range. For example, mode 2 keeps only apps with colorValue from 36 up to, but
        // not including, 57.
        if (!AllAppsContainerView.isHorizontal) {
            if (SettingsProvider.getSortMode(context) == AppsCustomizePagedView.SortMode.Color.getValue()) {
                if (sortMode == 7) {
                    for (ItemInfo info : allApps) {
                        if (info instanceof AppInfo) {
                            if (((AppInfo) info).colorValue != 600) {
                                hiddenApps.add(info);
                            }
                        } else {
                            hiddenApps.add(info);
                        }
                    }
                } else if (sortMode == 1) {
                    for (ItemInfo info : allApps) {
                        if (info instanceof AppInfo) {
                            if (((AppInfo) info).colorValue >= 36) {
                                hiddenApps.add(info);
                            }
                        } else {
                            hiddenApps.add(info);
                        }
                    }
                } else if (sortMode == 2) {
                    for (ItemInfo info : allApps) {
                        if (info instanceof AppInfo && (((AppInfo) info).colorValue >= 57 || ((AppInfo) info).colorValue < 36)) {
                            hiddenApps.add(info);
                        } else if (info instanceof AppInfo) {
                        } else {
                            hiddenApps.add(info);
                        }
                    }
                } else if (sortMode == 3) {
                    for (ItemInfo info : allApps) {
                        if (info instanceof AppInfo && (((AppInfo) info).colorValue >= 175 || ((AppInfo) info).colorValue < 57)) {
                            hiddenApps.add(info);
                        } else if (info instanceof AppInfo) {
                        } else {
                            hiddenApps.add(info);
                        }
                    }
                } else if (sortMode == 4) {
                    for (ItemInfo info : allApps) {
                        if (info instanceof AppInfo && (((AppInfo) info).colorValue >= 230 || ((AppInfo) info).colorValue < 175)) {
                            hiddenApps.add(info);
                        } else if (info instanceof AppInfo) {
                        } else {
                            hiddenApps.add(info);
                        }
                    }
                } else if (sortMode == 5) {
                    for (ItemInfo info : allApps) {
                        if (info instanceof AppInfo && (((AppInfo) info).colorValue >= 300 || ((AppInfo) info).colorValue < 230)) {
                            hiddenApps.add(info);
                        } else if (info instanceof AppInfo) {
                        } else {
                            hiddenApps.add(info);
                        }
                    }
                } else if (sortMode == 6) {
                    for (ItemInfo info : allApps) {
                        if (info instanceof AppInfo) {
                            if (((AppInfo) info).colorValue != 601) {
                                hiddenApps.add(info);
                            }
                        } else {
                            hiddenApps.add(info);
                        }
                    }
                }
                allApps.removeAll(hiddenApps);
            }
        }
        StringBuilder msg = new StringBuilder();
        msg.append("onAppsUpdated: ");
        msg.append(allApps.size());
        // An exception from the comparator is swallowed, so grouping still proceeds.
        try {
            Collections.sort(allApps, nameComparator.getAppInfoComparator());
        } catch (Exception ignored) {
        }

        boolean mLocaleIsChinese = context.getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE);
        // The TreeMap orders sections with the section-name comparator. Apps are appended in their
        // name-sorted order, so each section stays sorted internally.
        TreeMap<String, ArrayList<AppInfo>> sectionMap = new TreeMap<>(nameComparator.getSectionNameComparator());
        for (AppInfo info : allApps) {
            String sectionName = getSectionName(info.title);
            ArrayList<AppInfo> sectionApps = sectionMap.get(sectionName);
            if (sectionApps == null) {
                sectionApps = new ArrayList<>();
                sectionMap.put(sectionName, sectionApps);
            }
            sectionApps.add(info);
        }

        List<AppInfo> groupedApps = new ArrayList<>(allApps.size());

        // The "#" section is placed first, whatever the comparator would do with it.
        ArrayList<AppInfo> specialApps = sectionMap.get("#");
        if (specialApps != null && specialApps.size() > 0) {
            groupedApps.addAll(specialApps);
        }
        for (Map.Entry<String, ArrayList<AppInfo>> entry : sectionMap.entrySet()) {
            if (!entry.getKey().equals("#")) groupedApps.addAll(entry.getValue());
        }
        allApps.clear();
        allApps.addAll(groupedApps);

        updateAdapterItems();
    }

    public void removeApps(List<AppInfo> apps) {
        for (AppInfo info : apps) {
            appsByKey.remove(info.toComponentKey());
        }
        sortAndGroupApps();
    }

    public void removePendingApp(AppInfo info) {
        pendingApps.remove(info);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Clearing first means apps absent from the new list disappear.
     */
    public void replaceApps(List<AppInfo> apps) {
        appsByKey.clear();
        addApps(apps);
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * The keys are copied; without sort they apply only at the next rebuild.
     */
    public void setRecentKeys(List<ComponentKey> keys, boolean sort) {
        recentKeys.clear();
        recentKeys.addAll(keys);

        if (sort) {
            sortAndGroupApps();
        }
    }

    public void setGridParams(int columnCount, int spanCount, AlphabeticalAppsList.MergeAlgorithm algorithm) {
        this.spanCount = spanCount;
        this.columnCount = columnCount;
        mergeAlgorithm = algorithm;
        updateAdapterItems();
    }

    /**
     * The check compares references, so passing the same list object again after changing its
     * contents does not rebuild. Passing null ends the search.
     */
    public void setSearchResults(ArrayList<ComponentKey> results) {
        if (searchResults != results) {
            searchResults = results;
            updateAdapterItems();
        }
    }

    public void setPredictedKeys(List<ComponentKey> keys, boolean sort) {
        predictedKeys.clear();
        predictedKeys.addAll(keys);

        if (sort) {
            sortAndGroupApps();
        }
    }

    /**
     * previous is the section being grown and lastSectionSize is its current total. mergeSections
     * passes the 1-based count of merges tried for that section as the last argument.
     */
    public interface MergeAlgorithm {
        boolean shouldMerge(AlphabeticalAppsList.SectionInfo previous, AlphabeticalAppsList.SectionInfo current, int lastSectionSize, int numAppsPerRow, int numAppsPerRowAll);
    }

    /**
     * headerItem is linked by createHeaderItem, firstItem is the section's first app item, and
     * itemCount counts its app items and grows when sections are merged.
     */
    public static class SectionInfo {

        public AlphabeticalAppsList.AdapterItem headerItem;

        public AlphabeticalAppsList.AdapterItem firstItem;

        public int itemCount;

        public int sectionIndex;

    }

    /**
     * scrollPosition is a fraction of the full list, set in updateAdapterItems only when a column
     * count is known.
     */
    public static class FastScrollSectionInfo {
        public String sectionName;

        public SectionInfo sectionInfo;

        public AdapterItem firstItem;

        public float scrollPosition;

        public FastScrollSectionInfo(String sectionName, SectionInfo sectionInfo) {
            this.sectionName = sectionName;
            this.sectionInfo = sectionInfo;
        }
    }

    /**
     * positionInSection and appIndex stay at -1 for non-app items; row and column are filled only
     * when a column count is set.
     */
    public static class AdapterItem {
        public int viewType;
        public AlphabeticalAppsList.SectionInfo section;
        public int position;
        public int positionInSection = -1;

        public int row;
        public String sectionLabel = null;
        public AppInfo appInfo = null;
        public int appIndex = -1;

        public int column;

        /**
         * Also links the header back into its SectionInfo, which mergeSections uses to remove it.
         */
        public static AlphabeticalAppsList.AdapterItem createHeaderItem(int position, AlphabeticalAppsList.SectionInfo sectionInfo) {
            AlphabeticalAppsList.AdapterItem item = new AlphabeticalAppsList.AdapterItem();
            item.viewType = 0;
            item.position = position;
            item.section = sectionInfo;
            sectionInfo.headerItem = item;
            return item;
        }

        /**
         * Recent and predicted items are app items with only the view type changed.
         */
        public static AlphabeticalAppsList.AdapterItem createPredictedAppItem(int position, AlphabeticalAppsList.SectionInfo sectionInfo, String sectionLabel, int positionInSection, AppInfo appInfo, int appIndex) {
            AlphabeticalAppsList.AdapterItem item = createAppItem(position, sectionInfo, sectionLabel, positionInSection, appInfo, appIndex);
            item.viewType = 2;
            return item;
        }

        public static AlphabeticalAppsList.AdapterItem createRecentAppItem(int position, AlphabeticalAppsList.SectionInfo sectionInfo, String sectionLabel, int positionInSection, AppInfo appInfo, int appIndex) {
            AlphabeticalAppsList.AdapterItem item = createAppItem(position, sectionInfo, sectionLabel, positionInSection, appInfo, appIndex);
            item.viewType = 8;
            return item;
        }

        /**
         * View type 3 is the empty-state item, shown at the end of a search that found no apps.
         */
        public static AlphabeticalAppsList.AdapterItem createEmptyStateItem(int position) {
            AlphabeticalAppsList.AdapterItem item = new AlphabeticalAppsList.AdapterItem();
            item.viewType = 3;
            item.position = position;
            return item;
        }

        /**
         * View type 4 is the footer, shown at the end of a search that found apps.
         */
        public static AlphabeticalAppsList.AdapterItem createFooterItem(int position) {
            AlphabeticalAppsList.AdapterItem item = new AlphabeticalAppsList.AdapterItem();
            item.viewType = 4;
            item.position = position;
            return item;
        }

        public static AlphabeticalAppsList.AdapterItem createAppItem(int position, AlphabeticalAppsList.SectionInfo sectionInfo, String sectionLabel, int positionInSection, AppInfo appInfo, int appIndex) {
            AlphabeticalAppsList.AdapterItem item = new AlphabeticalAppsList.AdapterItem();
            item.viewType = 1;
            item.position = position;
            item.section = sectionInfo;
            item.sectionLabel = sectionLabel;
            item.positionInSection = positionInSection;
            item.appInfo = appInfo;
            item.appIndex = appIndex;
            return item;
        }
    }
}
