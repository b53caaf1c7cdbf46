/*
 * Pages the list of View objects passed to the constructor in a ViewPager, using each View as its
 * own page key. instantiateItem adds the page at that position and returns it, isViewFromObject
 * compares by identity, and destroyItem removes the view again. No page state is saved or
 * restored.
 */
package app.gallery2;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * The constructor replaces this empty list with the caller's list, which is stored, not
     * copied.
     */
    List pages = new ArrayList();

    public ViewPagerAdapter(ArrayList pages) {
        this.pages = pages;
    }

    @Override 
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.pages.get(position));
    }

    @Override 
    public int getCount() {
        return this.pages.size();
    }

    @Override 
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.pages.get(position));
        return this.pages.get(position);
    }

    @Override 
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override 
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override 
    public Parcelable saveState() {
        return null;
    }

    @Override 
    public void startUpdate(View view) {
    }
}
