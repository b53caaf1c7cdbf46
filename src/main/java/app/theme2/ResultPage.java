/*
 * Builds a two-page pager that holds the online and local wallpaper tab views and keeps the tab
 * bar and the pager on the same index in both directions. Each fragment lifecycle step is passed
 * on to every tab in the tabs list. The page also asks the view model for the wallpaper config,
 * and when it arrives the online tab reloads.
 */
package app.theme2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.iconpack.PathConfig;
import com.midelor.prefs.PrefHelper;
import event.ThemeEventHub;
import viewmodel.WallpaperViewModel;

import com.velmero.launcher.R;
import com.welrovan.lib.theme.TabView;
import com.welrovan.lib.theme.ThemeTab;
import com.welrovan.lib.theme.WallpaperLocalView;
import com.welrovan.lib.theme.WallpaperOnLineView;

import java.util.ArrayList;

import app.gallery2.ViewPagerAdapter;

/**
 * The theme store's wallpaper page: online wallpapers and the ones saved on the phone, as two tabs
 * of a pager. Results of the screens they start (a picked picture, a cropped wallpaper) come back
 * through the host activity's onActivityResult.
 */
public class ResultPage extends BaseTabFragment implements ViewPager.OnPageChangeListener {
    /**
     * Holds both tab views in pager order, online first and local second. The list is handed to
     * the pager adapter, and every lifecycle call below is passed to each entry.
     */
    private final ArrayList<TabView> tabs = new ArrayList<>();
    private WallpaperOnLineView onlineTab;
    private WallpaperLocalView localTab;
    private ThemeTab tabBar;
    private ViewPager viewPager;

    @Override
    protected void restoreState(Bundle savedInstanceState) {
    }

    @Override
    protected View createTabView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallpaper_page_layout, parent, false);
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        onlineTab = new WallpaperOnLineView(getActivity());
        onlineTab.onCreate(savedInstanceState);
        // The view is inflated with no parent, so its root layout attributes are not resolved
        // against a parent.
        localTab = (WallpaperLocalView) LayoutInflater.from(getActivity()).inflate(R.layout.wallpaper_local_view_layout, null);
        localTab.onCreate(savedInstanceState);
        tabs.add(onlineTab);
        tabs.add(localTab);
        tabBar = view.findViewById(R.id.wallpaperTabBar);
        viewPager = view.findViewById(R.id.wallpaperViewPager);
        // Tapping a tab moves the pager, and onPageSelected moves the tab bar back, so both stay
        // on the same index.
        tabBar.addTab(0, getString(R.string.online_wallpaper_tab_title), v -> viewPager.setCurrentItem(0));
        tabBar.addTab(1, getString(R.string.local_wallpaper_tab_title), v -> viewPager.setCurrentItem(1));
        viewPager.setAdapter(new ViewPagerAdapter(tabs));
        viewPager.setCurrentItem(0);
        // The tab bar is set by hand because the page listener is only added on the next line.
        tabBar.setCurrentTab(0);
        viewPager.addOnPageChangeListener(this);

        // The online wallpapers come from the wallpaper config the server lists (fetched again
        // when its version changed); the online tab reloads when it has arrived.
        ThemeEventHub.INSTANCE.wallpaperEvents().observe(getViewLifecycleOwner(), bean -> {
            if (onlineTab != null) {
                onlineTab.refresh(false);
            }
        });
        if (getActivity() != null) {
            // The version sent is -1 when the default config is empty. Otherwise it is the stored
            // extra_wallpaper_version, or 0 when none is stored; for example, a stored 3 with a
            // non-empty config sends 3.
            int version = PathConfig.getDefaultConfig(getActivity()).isEmpty() ? -1
                    : PrefHelper.getInstance(getActivity()).getInt(PrefHelper.getPrefsName(getActivity()),
                    "extra_wallpaper_version", 0);
            new ViewModelProvider(this).get(WallpaperViewModel.class).fetchWallpaperConfig(getActivity(), version);
        }
    }

    @Override
    protected void startTab() {
        for (TabView tab : tabs) {
            tab.onStart();
        }
    }

    @Override
    protected void pauseTab() {
        for (TabView tab : tabs) {
            tab.onPause();
        }
    }

    @Override
    protected void resumeTab() {
        for (TabView tab : tabs) {
            tab.refresh(false);
        }
    }

    @Override
    public void onDestroyView() {
        for (TabView tab : tabs) {
            tab.onDestroy();
        }
        // The list is a field that outlives the view, so it is emptied here. Without this, the
        // next setupView would append two more tabs, and later lifecycle calls would reach the
        // destroyed ones.
        tabs.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The local tab gets every result first, and then the online tab reloads, whatever the
        // request code was.
        if (localTab != null) {
            localTab.onActivityResult(requestCode, resultCode, data);
        }
        if (onlineTab != null) {
            onlineTab.refresh(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (tabBar != null) {
            tabBar.setCurrentTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
