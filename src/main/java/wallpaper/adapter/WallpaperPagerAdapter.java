/*
 * Serves a fixed list of ready-made page views to a ViewPager, and uses each view as its own page
 * key.
 */
package wallpaper.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the wallpaper store: one view per page.
 */
public class WallpaperPagerAdapter extends PagerAdapter {

    private final List<View> pages;

    /**
     * Every element must be a View; the list is used as given.
     */
    public WallpaperPagerAdapter(List pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity decides.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // addView rejects a child that still has a parent, so a page left in another container is
        // detached first.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
