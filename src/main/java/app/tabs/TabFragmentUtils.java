/*
 * Builds tab arguments and resolves, positions and queries the fragments shown in a ViewPager2.
 * Page lookups go through the activity's support fragment manager using the pager's tag
 * convention, and they return null on null inputs or a non-matching fragment. Tab and position
 * checks defer to ThemePagerAdapter, and selectPage and findTabPosition fall back quietly when a
 * check fails.
 */
package app.tabs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.theme2.BaseTabFragment;
import theme.pager.ThemePagerAdapter;

/**
 * Helper methods for fragments shown as pages of a {@link ViewPager2}.
 */
public abstract class TabFragmentUtils {

    /**
     * The tab string is stored only when non-null, so readers must allow for a missing
     * EXTRA_TAB_STRING. SHOW_DIALOG_KEY is always present.
     */
    public static Bundle createTabArguments(String tabString, boolean showDialog) {
        Bundle result = new Bundle();
        if (tabString != null) {
            result.putString("EXTRA_TAB_STRING", tabString);
        }
        result.putBoolean("SHOW_DIALOG_KEY", showDialog);
        return result;
    }

    public static BaseTabFragment getCurrentPageFragment(FragmentActivity activity, ViewPager2 pager) {
        if (pager == null) {
            return null;
        }
        // Uses the current item, so this returns the page in view when its fragment exists.
        return getPageFragment(activity, pager, pager.getCurrentItem());
    }

    public static BaseTabFragment getPageFragment(FragmentActivity activity, ViewPager2 pager, int position) {
        if (activity == null || pager == null) {
            return null;
        }
        // pages are tagged "f" followed by the adapter's item id
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("f" + pager.getAdapter().getItemId(position));
        // Yields null both when no fragment has the tag and when the fragment is not a
        // BaseTabFragment.
        if (fragment instanceof BaseTabFragment) {
            return (BaseTabFragment) fragment;
        }
        return null;
    }

    /**
     * Falls back to 0, the first tab, when either argument is null or the adapter reports a
     * negative index; a result of -1 therefore becomes 0.
     */
    public static int findTabPosition(String tabString, ThemePagerAdapter adapter) {
        int result = 0;
        if (tabString != null && adapter != null) {
            int tabIndex = adapter.findTabIndex(tabString);
            if (tabIndex >= 0) {
                result = tabIndex;
            }
        }
        return result;
    }

    /**
     * Returns true only when a current page exists and its handleBackPressed returns true. Calling
     * this invokes handleBackPressed on that page.
     */
    public static boolean isCurrentPageReady(FragmentActivity activity, ViewPager2 pager) {
        BaseTabFragment currentPage = getCurrentPageFragment(activity, pager);
        return currentPage != null && currentPage.handleBackPressed();
    }

    public static void selectPage(ViewPager2 pager, int position, boolean animated) {
        // The adapter is cast to ThemePagerAdapter, so any other adapter type throws
        // ClassCastException. Out-of-range positions are ignored without moving the pager.
        if (pager != null
                && pager.getAdapter() != null
                && ((ThemePagerAdapter) pager.getAdapter()).isValidPosition(position)) {
            pager.setCurrentItem(position, animated);
        }
    }

}
