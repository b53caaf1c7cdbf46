package tabs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Joins a row of tab titles to a ViewPager. Each tab's page is a child view of the pager in its
 * layout, named by its id. A tap on a title shows its page; the title of the page shown is
 * highlighted.
 */
public class TabPagerHelper {

    private static final float UNSELECTED_ALPHA = 0.6f;

    private final Context context;
    private final ViewGroup tabContainer;
    private final ViewPager pager;
    private final ArrayList<View> pages = new ArrayList<View>();
    private final ArrayList<TextView> tabs = new ArrayList<TextView>();
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() == null) {
                container.addView(page);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public TabPagerHelper(Context context, ViewGroup tabContainer, ViewPager pager) {
        this.context = context;
        this.tabContainer = tabContainer;
        this.pager = pager;
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
    }

    /**
     * Adds a tab titled titleRes whose page is the view viewId, a child of the pager in its layout
     * (it stays there, so it can still be found by id).
     */
    public void addTab(int titleRes, int viewId) {
        View page = pager.findViewById(viewId);
        if (page == null) {
            return;
        }
        final int position = pages.size();
        pages.add(page);

        TextView tab = new TextView(context);
        tab.setText(titleRes);
        tab.setGravity(Gravity.CENTER);
        tab.setAllCaps(true);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        tabContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        tabs.add(tab);
        adapter.notifyDataSetChanged();
        updateTabs(pager.getCurrentItem());
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            tab.setSelected(i == selected);
            tab.setAlpha(i == selected ? 1f : UNSELECTED_ALPHA);
        }
    }
}
