/*
 * Supplies ViewPager2 with one fragment per entry in a tab list that the constructor fills with a
 * theme tab and a wallpaper tab. createFragment builds the tab's fragment class by reflection and
 * gives it a copy of the Bundle last passed to setFragmentArgs. findTabIndex maps a tab key back
 * to its page position.
 */
package theme.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.theme2.BaseTabFragment;
import app.theme2.ResultPage;
import app.theme2.ThemeFragment;

import java.util.ArrayList;
import java.util.List;

public class ThemePagerAdapter extends FragmentStateAdapter {

    /**
     * Null until setFragmentArgs is called; only fragments created after that call receive a copy.
     */
    private Bundle fragmentArgs;

    public ThemePagerAdapter(FragmentActivity activity) {
        super(activity);
        // Field initializers run before this body, so tabs already exists here even though it is
        // declared below.
        initTabs();
    }

    public final List tabs = new ArrayList();

    /**
     * Linear search by key; an unknown or null key returns -1, and "WALLPAPER" returns 1.
     */
    public int findTabIndex(String key) {
        for (int i = 0; i < this.tabs.size(); i++) {
            TabInfo tab = (TabInfo) this.tabs.get(i);
            if (tab.key.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public void initTabs() {
        tabs.add(new TabInfo("THEME", ThemeFragment.class, "Theme"));
        tabs.add(new TabInfo("WALLPAPER", ResultPage.class, "Wallpaper"));
    }

    public boolean isValidPosition(int position) {
        return position >= 0 && position < this.getItemCount();
    }

    @Override
    public Fragment createFragment(int position) {
        if (position < 0 || position >= this.tabs.size()) {
            throw new IllegalArgumentException("Invalid position: " + position);
        }

        TabInfo tabInfo = (TabInfo) this.tabs.get(position);

        try {
            // The class needs a public no-arg constructor and must extend BaseTabFragment; a
            // failed cast or constructor call is wrapped in the RuntimeException below.
            BaseTabFragment fragment = (BaseTabFragment) tabInfo.fragmentClass.getDeclaredConstructor().newInstance();
            if (this.fragmentArgs != null) {
                // Each fragment gets its own Bundle, so replacing one page's arguments leaves the
                // stored args and the other pages alone.
                fragment.setArguments(new Bundle(this.fragmentArgs));
            }
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException("Failed to create fragment for position " + position, e);
        }
    }

    public void setFragmentArgs(Bundle args) {
        this.fragmentArgs = args;
    }

    @Override
    public int getItemCount() {
        return this.tabs.size();
    }

    public static class TabInfo {
        public final String key;
        public final Class fragmentClass;
        public final String title;

        public TabInfo(String key, Class fragmentClass, String title) {
            this.key = key;
            this.fragmentClass = fragmentClass;
            this.title = title;
        }
    }
}
