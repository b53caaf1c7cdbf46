package app.gallery2;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each page is a view stored in pages, and a page's position is its index in that list.
 */
public class ViewPagerAdapter extends PagerAdapter {
    List pages = new ArrayList();

    /**
     * The given list is kept as is, not copied, so later changes to it change the pages. A null
     * list makes getCount throw.
     */
    public ViewPagerAdapter(ArrayList arrayList) {
        this.pages = arrayList;
    }

    @Override 
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        ((ViewPager) viewGroup).removeView((View) this.pages.get(i));
    }

    @Override 
    public int getCount() {
        return this.pages.size();
    }

    @Override 
    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) this.pages.get(i));
        // The view itself is the page key, which is why isViewFromObject can compare by identity.
        return this.pages.get(i);
    }

    @Override 
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override 
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    /**
     * Nothing is saved, so restoreState has nothing to read back.
     */
    @Override 
    public Parcelable saveState() {
        return null;
    }

    @Override 
    public void startUpdate(View view) {
    }
}
