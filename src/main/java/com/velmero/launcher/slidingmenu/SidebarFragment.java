/*
 * Shows the sidebar as a list of prebuilt card views chosen by feature flags. The hosting activity
 * calls refresh shortly after the menu opens. The first call shows a progress bar and runs an
 * empty background task; back on the UI thread it builds the cards, installs the adapter and
 * resumes the cards half a second later. The loading flag is never cleared, so later refresh calls
 * only resume existing cards. Closing calls scrollToTop, which pauses every card. The activity
 * forwards drag distance to applyDragAlpha, and onDestroy calls onInit on each card.
 */
package com.velmero.launcher.slidingmenu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.ListFragment;

import com.velmero.launcher.R;
import com.velmero.launcher.FeatureFlags;
import com.welrovan.sidebar.widget.BatteryManagerView;
import com.welrovan.sidebar.widget.CleanupToolView;
import com.welrovan.sidebar.widget.FavoriteAppContainerView;
import com.welrovan.sidebar.widget.SidebarDateClockContainerView;
import com.welrovan.sidebar.widget.StorageManageView;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.CollectionUtils;
import com.midelor.util.ObserverCallBack;
import com.midelor.util.Utilities;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import sidebar.controls.PopularAppsContainer;

public class SidebarFragment extends ListFragment {

    /**
     * The hosting activity, captured in onCreate; onCreateView, buildContainers, the adapter and
     * openBatterySettings all rely on onCreate having run first.
     */
    private Context context;
    /**
     * Root of the inflated list layout; it holds the progress bar while loading and posts the
     * delayed resume.
     */
    private ViewGroup container;
    /**
     * sidebar_frame from the activity's view tree, looked up lazily by applyDragAlpha and then
     * cached.
     */
    private View backgroundView;
    /**
     * Package-private so BaseActivity can reload it after the app picker returns; it stays null
     * until buildContainers runs a matching branch.
     */
    FavoriteAppContainerView favoriteContainer;
    /**
     * Non-null only between loadContent adding it and showContent removing it.
     */
    private ProgressBar progressBar;

    /**
     * Card views in display order. Every entry must be a
     * com.welrovan.sidebar.widget.BaseContainer, because the resume, pause and destroy loops cast
     * to it.
     */
    private final List containers = new ArrayList();
    /**
     * Set by the first loadContent and never reset, so the cards are built once per fragment
     * instance.
     */
    private boolean loading = false;

    // Builds the sidebar cards for the current launcher variant.
    private void buildContainers() {
        // Clearing first keeps a second build from appending duplicates. Only the first matching
        // flag branch runs; if none matches, the list stays empty and favoriteContainer keeps its
        // previous value.
        containers.clear();
        // Display order for this branch: clock, storage, battery, favorites.
        if ((FeatureFlags.WALLPAPER_SIDEBAR || FeatureFlags.CLOCK_SIDEBAR)) {
            containers.add(new SidebarDateClockContainerView(context));
            favoriteContainer = new FavoriteAppContainerView(context, true);
            View storageContainer = new StorageManageView(context);
            View batteryContainer = new BatteryManagerView(context);
            Resources resources = context.getResources();
            // Storage, battery and cleanup cards all get the same four padding dimensions; the
            // clock, popular-apps and favorites cards are added unpadded.
            storageContainer.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_left),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_top),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_right),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_bottom));
            batteryContainer.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_left),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_top),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_right),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_bottom));
            containers.add(storageContainer);
            // In every branch the battery card's click handler ends in openBatterySettings,
            // whatever the handler's name.
            batteryContainer.setOnClickListener(view -> {
                onBatteryViewClick(view);
            });
            containers.add(batteryContainer);
            containers.add(favoriteContainer);
        } else if (FeatureFlags.CLEANUP_SIDEBAR) {
            // Display order: cleanup, storage, battery, favorites.
            Resources resources = context.getResources();
            favoriteContainer = new FavoriteAppContainerView(context, true);
            View cleanupContainer = new CleanupToolView(context);
            cleanupContainer.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_left),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_top),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_right),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_bottom)
            );
            containers.add(cleanupContainer);
            View storageContainer = new StorageManageView(context);
            View batteryContainer = new BatteryManagerView(context);
            storageContainer.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_left),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_top),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_right),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_bottom)
            );
            batteryContainer.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_left),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_top),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_right),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_bottom)
            );
            containers.add(storageContainer);
            batteryContainer.setOnClickListener(view -> {
                onCleanupViewClick(view);
            });
            containers.add(batteryContainer);
            containers.add(favoriteContainer);
        } else if ((FeatureFlags.POPULAR_TOOLS_SIDEBAR || FeatureFlags.POPULAR_TOOLS_SIDEBAR_ALT || FeatureFlags.POPULAR_TOOLS_SIDEBAR_EXTRA)) {
            // Display order: popular apps, storage, battery, cleanup, favorites; favorites is
            // created first but added last.
            favoriteContainer = new FavoriteAppContainerView(context, true);
            containers.add(new PopularAppsContainer(context));
            View storageContainer = new StorageManageView(context);
            View batteryContainer = new BatteryManagerView(context);
            Resources resources = context.getResources();
            storageContainer.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_left),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_top),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_right),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_bottom));
            batteryContainer.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_left),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_top),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_right),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_bottom));
            containers.add(storageContainer);
            batteryContainer.setOnClickListener(view -> {
                onStorageViewClick(view);
            });
            containers.add(batteryContainer);
            View cleanupContainer = new CleanupToolView(context);
            cleanupContainer.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_left),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_top),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_right),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_bottom));
            containers.add(cleanupContainer);
            containers.add(favoriteContainer);
        } else if (FeatureFlags.TOOLS_SIDEBAR || FeatureFlags.TOOLS_SIDEBAR_ALT) {
            // Display order: storage, cleanup, battery, favorites.
            favoriteContainer = new FavoriteAppContainerView(context, true);
            View storageContainer = new StorageManageView(context);
            View batteryContainer = new BatteryManagerView(context);
            Resources resources = context.getResources();
            storageContainer.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_left),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_top),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_right),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_bottom));
            batteryContainer.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_left),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_top),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_right),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_bottom));
            containers.add(storageContainer);
            View cleanupContainer = new CleanupToolView(context);
            cleanupContainer.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_left),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_top),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_right),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_bottom));
            containers.add(cleanupContainer);
            batteryContainer.setOnClickListener(view -> {
                onFavoriteViewClick(view);
            });
            containers.add(batteryContainer);
            containers.add(favoriteContainer);
        } else if (FeatureFlags.POPULAR_SIDEBAR) {
            // Display order: popular apps, storage, battery, favorites.
            favoriteContainer = new FavoriteAppContainerView(context, true);
            containers.add(new PopularAppsContainer(context));
            View storageContainer = new StorageManageView(context);
            View batteryContainer = new BatteryManagerView(context);
            Resources resources = context.getResources();
            storageContainer.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_left),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_top),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_right),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_bottom));
            batteryContainer.setPadding(resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_left),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_top),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_right),
                    resources.getDimensionPixelOffset(R.dimen.sidebar_container_padding_bottom));
            containers.add(storageContainer);
            batteryContainer.setOnClickListener(view -> {
                onAppViewClick(view);
            });
            containers.add(batteryContainer);
            containers.add(favoriteContainer);
        }
    }

    /**
     * Each of these handlers ignores the clicked view and opens the battery usage screen.
     */
    private void onBatteryViewClick(View view) {
        openBatterySettings();
    }

    private void onCleanupViewClick(View view) {
        openBatterySettings();
    }

    private void onStorageViewClick(View view) {
        openBatterySettings();
    }

    private void onFavoriteViewClick(View view) {
        openBatterySettings();
    }

    private void onAppViewClick(View view) {
        openBatterySettings();
    }

    private void loadContent() {
        // After the first call the loading flag makes this a no-op, so the progress bar and the
        // build happen only once.
        if (loading) {
            return;
        }

        loading = true;
        // Inflated against container for its layout params but attached explicitly, so it sits
        // beside the list until showContent removes it.
        progressBar = (ProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.sidebar_progress, container, false);
        container.addView(progressBar);
        // The callback switches to the UI thread, where the cards are built and shown.
        AsynHttpRequest.execute(() -> {}, new ObserverCallBack() {

            private void resumeContainers() {
                // Runs on the UI thread through the delayed post; the cast requires each entry to
                // be a widget-package BaseContainer, not the LinearLayout subclass in this
                // package.
                if (CollectionUtils.isNotEmpty(containers)) {
                    for (int i = 0; i < containers.size(); ++i) {
                        ((com.welrovan.sidebar.widget.BaseContainer) containers.get(i)).onResume();
                    }
                }
            }

            private void showContent() {
                // buildContainers must run before the adapter is set, since the adapter reads
                // containers for its count and row views.
                buildContainers();
                SidebarAdapter mSideBarAdapter = new SidebarAdapter();
                setListAdapter(mSideBarAdapter);
                if (progressBar != null) {
                    container.removeView(progressBar);
                    progressBar = null;
                }
                if (container != null) {
                    // Resumes the cards 500 ms after the adapter is installed and the progress bar
                    // is gone.
                    container.postDelayed(new Runnable() {

                        public void run() {
                            resumeContainers();
                        }
                    }, 500);
                }
            }

            @Override
            public void onResult(String s, int i) {
                Activity activity = getActivity();
                // If the fragment has detached, getActivity returns null and nothing is shown.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {

                        public void run() {
                            showContent();
                        }
                    });
                }
            }
        });
    }

    private void openBatterySettings() {
        Intent intent;
        try {
            // One specific brand and model gets an explicit vendor power-manager component,
            // started below with failures ignored. Every other device opens the platform power
            // usage summary through startActivitySafely, records an analytics event and returns
            // here.
            if (TextUtils.equals(Build.BRAND, "HONOR")
                    && TextUtils.equals(Build.MODEL, "BLN-AL10")) {
                intent = new Intent();
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Utilities.startActivitySafely(context, intent);
                MobclickAgent.onEvent(context, "battery_home_ranking");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Reached only on the vendor branch; a missing component throws ActivityNotFoundException,
        // which is caught and ignored.
        try {
            context.startActivity(intent);

        } catch (Exception e) {
            return;
        }
    }

    /**
     * Adapts the containers list to the list view; the items are the card views themselves and
     * their ids are their positions.
     */
    public class SidebarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return containers.size();
        }

        @Override
        public Object getItem(int position) {
            return containers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row wrappers are inflated once and reused; the card inside is swapped on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.sidebar_list_item, parent, false);
            }

            try {
                View itemView = (com.welrovan.sidebar.widget.BaseContainer) containers.get(position);
                // A view can have only one parent, so the card is detached from the row wrapper
                // that held it before. removeAllViews clears that wrapper, which held only this
                // card.
                if (itemView.getParent() != null) {
                    ((ViewGroup) itemView.getParent()).removeAllViews();
                }

                ((ViewGroup) convertView).removeAllViews();
                ((ViewGroup) convertView).addView(itemView);

            } catch (Exception ignore) {}
            // If anything above threw, the row is returned as it stands, possibly empty.
            return convertView;
        }
    }

    /**
     * The frame lives in the activity's behind layout, so it is found from the root view rather
     * than the fragment's own view, and it is cached once found. Until then each call retries the
     * lookup and does nothing if it fails.
     */
    public void applyDragAlpha(final int leftMargin) {
        if (backgroundView == null && getView() != null && getView().getRootView() != null) {
            backgroundView = getView().getRootView().findViewById(R.id.sidebar_frame);
        }
        if (backgroundView != null) {
            int width = backgroundView.getWidth();
            // Zero until the drag passes half the frame width, then rising. Width 800 and distance
            // 600 give 255 * 600 / 800 = 191 after integer division, and (191 - 127) * 2 = 128.
            int alpha = Math.max(0, Math.min(255, (255 * Math.abs(leftMargin) / width - 127) * 2));
            Drawable backgroundDrawable = backgroundView.getBackground();
            if (backgroundDrawable != null) {
                backgroundDrawable.setAlpha(alpha);
            }
        }
    }

    public void scrollToTop() {
        // Pauses every card first, even when the view is gone; only the scroll needs the list
        // view, so it stops when getView is null.
        if (CollectionUtils.isNotEmpty(containers)) {
            for (int i = 0; i < containers.size(); ++i) {
                ((com.welrovan.sidebar.widget.BaseContainer) containers.get(i)).onPause();
            }
        }

        if (getView() == null) {
            return;
        }

        getListView().smoothScrollToPosition(0);
    }

    public void refresh() {
        // Exceptions from loadContent are swallowed. On the first call the cards are built
        // asynchronously, so this loop may find the list still empty; the delayed post in
        // showContent resumes them then. Later calls skip loading and resume the built cards
        // directly.
        try {
            loadContent();
        } catch (Exception ignore) {}
        if (CollectionUtils.isNotEmpty(containers)) {
            for (int i = 0; i < containers.size(); ++i) {
                ((com.welrovan.sidebar.widget.BaseContainer) containers.get(i)).onResume();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without attaching; the framework adds the returned view.
        container = (ViewGroup) inflater.inflate(R.layout.sidebar_list, parent, false);
        ListView lv = (ListView) container.findViewById(android.R.id.list);
        // A color resource is loaded as the divider drawable and drawn 1 pixel high.
        lv.setDivider(ResourcesCompat.getDrawable(context.getResources(), R.color.sidebar_divider, null));
        lv.setDividerHeight(1);
        return container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored here because onCreateView, buildContainers and the adapter read it, and onCreate
        // runs before onCreateView.
        context = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each card gets onInit; if no cards were built, this does nothing.
        if (CollectionUtils.isNotEmpty(containers)) {
            for (int i = 0; i < containers.size(); ++i) {
                ((com.welrovan.sidebar.widget.BaseContainer) containers.get(i)).onInit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
