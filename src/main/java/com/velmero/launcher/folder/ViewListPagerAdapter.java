/*
 * Serves a fixed list of views to a ViewPager with a matching list of titles. addPage appends to
 * both lists, so index n always pairs a view with its title. instantiateItem adds the stored view
 * to the container and returns that same view as the page key, which isViewFromObject checks by
 * identity.
 */
package com.velmero.launcher.folder;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {
    ArrayList views = new ArrayList();
    ArrayList titles = new ArrayList();

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

    /**
     * The page count grows with each call, since getCount returns the size of the views list.
     */
    public void addPage(View v, CharSequence title) {
        views.add(v);
        titles.add(title);
    }
}
