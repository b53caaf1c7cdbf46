/*
 * Builds the icon pack picker section: a ViewPager2 with one page per option title, where each
 * page holds a paged grid of option tiles. Creating the section view wires up the pager and the
 * tab strip, then fetches options through the shared IconPackManager. The load callback groups the
 * options by title, records the active one in selectedOption and refreshes the tabs. Each page
 * bind builds a fresh IconPackSession whose click listener leads to applyOption. On success,
 * applyOption updates that session and the host's applied flag on the UI thread. titles and
 * optionsByTitle are read by the pager adapter, so they must be filled before it is notified.
 */
package app.iconpack2;

import picker.LifecycleHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.res2.DimenIds;
import app.res2.LayoutIds;
import app.res2.ViewIds;

import com.android.customization.model.color.PageGridLayoutManager;
import com.android.customization.model.color.PageSnapHelper;
import com.android.customization.picker.iconpack.IconPackSectionView;
import com.android.wallpaper.model.RecommendSection;
import com.android.wallpaper.model.WallpaperSection;
import com.android.wallpaper.widget.PageIndicator;
import com.android.wallpaper.widget.SeparatedTabLayout;

import iconpack.IconPackController;
import iconpack.IconPackOptionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import grid.IconPackSession;

import picker.SectionHost;

public class IconPackSectionController implements WallpaperSection {
    private final Context context;

    private IconPackSectionView iconPackSection;
    private SectionHost host;
    private final LifecycleOwner lifecycleOwner;
    private final OptionsAdapter adapter;
    /**
     * The current choice. It is set from the active option on load and replaced on every pick, and
     * each page reads it when it builds its session.
     */
    private IconColorTile selectedOption;

    private ViewPager2 viewPager;
    private SeparatedTabLayout tabLayout;

    private RecommendSection callback;

    private final IconPackManager manager;

    /**
     * Tab titles in first-seen order. A title's index here is both its pager page and its tab
     * index.
     */
    private final List<String> titles = new ArrayList<>();
    /**
     * Options grouped under their title. A none option, when present, sits in front of the group
     * it was put into.
     */
    private final Map<String, ArrayList<IconColorTile>> optionsByTitle = new HashMap<>();

    public IconPackSectionController(Activity activity, LifecycleOwner lifecycleOwner, SectionHost host, Bundle savedInstanceState, RecommendSection callback) {
        this.callback = callback;

        this.context = activity;
        this.lifecycleOwner = lifecycleOwner;
        this.host = host;

        // Shared manager instance, enabled here before any fetch or apply goes through it.
        manager = IconPackManager.getInstance(activity);
        manager.setEnabled(true);

        adapter = new OptionsAdapter();
    }

    /**
     * Notes which tab held the previous choice so that only that page is rebound after a change,
     * then applies the new option asynchronously.
     */
    private void applyOption(IconColorTile selectOption, final IconPackSession session) {
        int oldPosition = 0;
        if (selectedOption != null) {
            String title = selectedOption.getTitle();
            // A none option counts as tab 0 whatever title it reports.
            oldPosition = titles.indexOf(title);
            if (selectedOption instanceof NoneOption) {
                oldPosition = 0;
            }
        }

        // selectedOption changes before the apply finishes, so a failed apply still leaves the new
        // tile recorded here.
        selectedOption = selectOption;

        ArrayList<IconColorTile> wallpapers = optionsByTitle.get("Wallpaper");
        // A pick inside the Wallpaper group is also passed to the callback as its position in that
        // list minus one: the entry at index 3 is sent as 2.
        if (wallpapers != null && wallpapers.contains(selectOption)) {
            final int index = wallpapers.indexOf(selectOption);
            if (callback != null) {
                callback.selectNetworkWallpaper(index - 1);
            }
        }
        final int finalOldPosition = oldPosition;
        // The result arrives through this callback. Errors are only logged, so the session and
        // host keep their previous state.
        manager.apply(selectOption, new IconPackController.ApplyCallback() {
            @Override
            public void onError(Throwable throwable) {
                Log.e("IconPackSectionCtrl", "Error applying IconPack", throwable);
            }

            @Override
            public void onSuccess() {
                ArrayList<IconColorTile> selects = new ArrayList<>();
                selects.add(selectOption);
                // View.post runs the refresh on the UI thread, which the session and adapter
                // updates need.
                viewPager.post(() -> refreshAfterApply(session, selects, selectOption, finalOldPosition));
            }

            private void refreshAfterApply(IconPackSession session, ArrayList<IconColorTile> selected,
                                           IconColorTile selectOption, int oldPosition) {
                // The picked tile becomes both the selected and the applied option of the session
                // whose tile was clicked.
                session.setSelectedOptions(selected);
                session.setAppliedOptions(selected);
                host.getOptionApplied().setValue(true);

                if (selectOption != null) {
                    String newTitle = selectOption.getTitle();
                    int newPosition = titles.indexOf(newTitle);
                    if (selectOption instanceof NoneOption) {
                        newPosition = 0;
                    }
                    // Only the old page is rebound, which rebuilds its session from the new
                    // selectedOption; the current page was already updated through its session
                    // above.
                    if (oldPosition != newPosition) {
                        adapter.notifyItemChanged(oldPosition);
                    }
                }
            }
        });
    }

    private void onOptionPicked(IconPackSession session, IconPackOptionItem option) {
        applyOption((IconColorTile) option, session);
    }

    private void loadOptions() {
        // On success the grouping is rebuilt before updateTabs notifies the pager, so the adapter
        // never reads half-filled lists.
        manager.fetchOptions(new IconPackController.LoadCallback<IconColorTile>() {
            @Override
            public void onSuccess(List<IconColorTile> options) {
                new StringBuilder().append("Options loaded: ").append(options.size());
                processOptions(options);
                updateTabs();
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("IconPackSectionCtrl", "Error loading options", throwable);
            }
        }, false);
    }

    /**
     * Rebuilds the grouping from scratch. Example: [None, A1 'X', B1 'Y', A2 'X'] gives titles [X,
     * Y], with X → [None, A1, A2] and Y → [B1]. A none option is held back and put in front of the
     * next real option's group; a none option with nothing after it is dropped.
     */
    private void processOptions(List<IconColorTile> options) {
        titles.clear();
        optionsByTitle.clear();

        IconColorTile noneOption = null;
        for (int i = 0; i < options.size(); i ++) {
            IconColorTile option = options.get(i);
            if ((option instanceof NoneOption)) {
                noneOption = option;
                continue;
            }

            String title = option.getTitle();
            ArrayList<IconColorTile> list = optionsByTitle.get(title);
            if (list == null) {
                list = new ArrayList<>();
                titles.add(title);
                new StringBuilder().append("processOptions: ").append(title);
                optionsByTitle.put(title, list);
            }
            if (noneOption != null) {
                list.add(noneOption);
                noneOption = null;
            }
            list.add(option);
        }

        new StringBuilder().append("processOptions:size ").append(optionsByTitle.size());

        // Scans in the original order and takes the first active option. If no option reports
        // active, the earlier selectedOption is kept.
        for (IconColorTile option : options) {
            if (option.isActive(manager)) {
                selectedOption = option;
                break;
            }
        }
    }

    /**
     * Moves the indicator only when the grid that changed page belongs to the tab the pager is
     * currently showing.
     */
    private void listenPageChanges(final int position, RecyclerView recyclerView, final PageIndicator indicator, PageGridLayoutManager layoutManager) {
        layoutManager.setPageChangeListener(new PageGridLayoutManager.PageChangeListener() {
            @Override
            public void onPageSelected(int pageNum) {
                if (viewPager.getCurrentItem() == position) {
                    indicator.setLocation(pageNum);
                }
            }

            @Override
            public void onPageScrolled(int offset) {
            }
        });
    }

    /**
     * Seeds the session with the current choice, if there is one, and routes every tile click to
     * applyOption with this same session.
     */
    private void initSelection(IconPackSession session) {
        if (selectedOption != null) {
            ArrayList<IconColorTile> selects = new ArrayList<>();
            selects.add(selectedOption);
            session.setSelectedOptions(selects);
        }
        session.setOnOptionClickListener(item -> {
            onOptionPicked(session, item);
        });
    }

    /**
     * Runs on every page bind, so each bind builds a new session and reapplies the layout manager,
     * padding and listeners to the recycled grid.
     */
    private void setupPages(RecyclerView recyclerView, int position, List<IconColorTile> tabs, PageIndicator indicator) {
        IconPackSession session = new IconPackSession(recyclerView, tabs, false, 2);

        session.setManager(manager);
        initSelection(session);

        PageGridLayoutManager layoutManager = new PageGridLayoutManager(2, 4,
                1);
        recyclerView.setLayoutManager(layoutManager);

        // SnapHelper.attachToRecyclerView throws if a fling listener is already set, which would
        // happen when a recycled grid is bound again.
        if (recyclerView.getOnFlingListener() == null) {
            PageSnapHelper snapHelper = new PageSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        }

        // Side padding is half of one of the five gaps around the four columns
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int spacing = (int) context.getResources().getDimension(DimenIds.iconPackItemWidth);
        float horizontalPadding = context.getResources().getDimension(DimenIds.iconPackHorizontalPadding);
        // Example: a screen 1080 px wide with 24 px padding per side and 200 px spacing gives
        // (1080 - 48 - 800) / 5 = 46, so 23 px on each side. Integer division drops any remainder.
        int tileWidth = (metrics.widthPixels - (int) (horizontalPadding * 2) - (spacing * 4)) / 5;
        int proportionalPadding = (tileWidth) / 2;
        recyclerView.setPadding(proportionalPadding, 0, proportionalPadding, 0);

        // Eight tiles per page: 17 tiles give ceil(2.125) = 3 pages. The indicator is made visible
        // here only for two or more pages.
        int numPages = (int) Math.ceil((float) tabs.size() / (float) 8);
        indicator.setNumPages(numPages);
        if (numPages > 1) {
            indicator.setVisibility(View.VISIBLE);
        }

        listenPageChanges(position, recyclerView, indicator, layoutManager);
    }

    /**
     * Tabs are added only while the strip is empty, so a second load keeps the first set of tabs.
     * The pager then jumps to the first tab without animation.
     */
    private void updateTabs() {
        adapter.notifyDataSetChanged();
        if (tabLayout.getTabCount() == 0) {
            for (int i = 0; i < titles.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(titles.get(i)
                ), i);
            }
        }
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public boolean isEnabled(Context context) {
        // Availability comes from the manager alone; the context argument is not used.
        return manager.isAvailable();
    }

    @Override
    public void onResume() {
        // Paired with release, which unregisters this section.
        LifecycleHelper.register(this);
    }

    @Override
    public IconPackSectionView createSectionView(Context context) {
        // Inflated with no parent, so the caller attaches the returned view.
        iconPackSection = (IconPackSectionView) LayoutInflater.from(context).inflate(LayoutIds.iconPackSection, null);

        viewPager = iconPackSection.findViewById(ViewIds.iconPackPager);
        tabLayout = iconPackSection.findViewById(ViewIds.iconPackTabs);
        viewPager.setAdapter(adapter);
        // Swiping is off, so pages change only through the tab strip or setCurrentItem.
        viewPager.setUserInputEnabled(false);
        tabLayout.setViewPager(viewPager);

        // Loading starts only after the pager and tab strip exist, because the load callback calls
        // updateTabs, which uses both.
        loadOptions();

        return iconPackSection;
    }

    public IconColorTile getSelectedOption() {
        return selectedOption;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Before createSectionView runs there is no pager, so nothing is saved.
        if (viewPager != null) {
            outState.putInt("ICON_PACK_TAB_POSITION", viewPager.getCurrentItem());
        }
    }

    @Override
    public void release() {
        LifecycleHelper.unregister(this);
    }

    private class OptionsAdapter extends RecyclerView.Adapter<PagerViewHolder> {
        @Override
        public PagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.iconPackTabPage, parent, false);
            return new PagerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PagerViewHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * Looks up the page's group by its tab title and builds its grid. A title with no group
         * leaves the page unbound.
         */
        public void bindItem(PagerViewHolder holder, int position) {
            String title = titles.get(position);
            List<IconColorTile> list = optionsByTitle.get(title);
            if (list != null) {
                setupPages(holder.recyclerView, position, list, holder.indicator);
            }
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every page shares one view type, so any recycled page holder fits any tab.
            return LayoutIds.iconPackPage;
        }
    }

    private static class PagerViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        PageIndicator indicator;

        PagerViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(ViewIds.iconPackOptionList);
            indicator = itemView.findViewById(ViewIds.iconPackPageIndicator);
        }
    }
}
