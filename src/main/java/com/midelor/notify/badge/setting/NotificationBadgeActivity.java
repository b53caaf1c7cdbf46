/*
 * Shows a list of launcher shortcuts for setting notification badges per app, with recommended
 * apps at the top, and a letter ruler for jumping through the rest. onCreate calls initData, which
 * loads every shortcut, moves the recommended ones into their own list, reads the ignored package
 * names and sorts the remainder. It then calls initViews, which builds the adapter and the ruler
 * index and wires up both listeners. The ruler and the list track each other: touching a letter
 * scrolls the list through indexMap, and scrolling highlights the initial of the top app. The
 * ignored package list is read by the comparator, the ruler builder and the scroll listener, so it
 * must be loaded before sorting.
 */
package com.midelor.notify.badge.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midelor.ShortcutInfo;
import com.midelor.WordLocaleUtils;
import com.midelor.notify.badge.R;
import com.midelor.notify.badge.setting.views.RulerView;
import com.velmero.launcher.ToolBarActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class NotificationBadgeActivity extends ToolBarActivity {
    /**
     * Static flag that only onResume reads; when it is set there, onResume turns the adapter's
     * master switch on if the notification listener is enabled, then clears the flag.
     */
    public static boolean shouldRefresh = false;
    private Context appContext;
    private RecyclerView recyclerView;
    private ArrayList recommendedApps;
    /**
     * Created up front so the comparator and the listeners always see a list, which is empty when
     * no preference is stored.
     */
    private ArrayList ignoredPackages = new ArrayList<>();
    private ArrayList allApps;
    private LinearLayoutManager layoutManager;
    private NotificationBadgeAdapter adapter;
    private RulerView rulerView;
    private Handler handler;

    /**
     * The order matters: recommended apps are split off first so they are not sorted into the main
     * list, and ignored packages are loaded before sortApps because the comparator reads them.
     */
    private void initData() {
        handler = new Handler();
        appContext = getApplicationContext();
        allApps = ShortcutInfo.getAllShortcuts();
        filterRecommendedApps();
        loadIgnoredPackages();
        sortApps(allApps);
    }

    /**
     * Moves each shortcut whose package appears in BadgeRecommendedAppsList.packageNames into
     * recommendedApps, then removes those from allApps so no shortcut shows in both sections.
     * Shortcuts with a null componentName stay in allApps.
     */
    private void filterRecommendedApps() {
        recommendedApps = new ArrayList();
        for (int i = 0; i < allApps.size(); i++) {
            ShortcutInfo info = (ShortcutInfo) allApps.get(i);
            if (info.componentName != null) {
                String packageReally = info.componentName.getPackageName();
                final String packageNameAndClziName = info.componentName.toString();
                if (packageNameAndClziName.equals("")
                        || packageNameAndClziName.equals("")) {
                    recommendedApps.add(info);
                    continue;
                }
                // The break after a match adds a shortcut at most once, even if its package is
                // listed twice.
                for (int j = 0; j < BadgeRecommendedAppsList.packageNames.length; j++) {
                    if (packageReally.equals(BadgeRecommendedAppsList.packageNames[j])) {
                        recommendedApps.add(info);
                        break;
                    }
                }
            }
        }
        allApps.removeAll(recommendedApps);
    }

    /**
     * Splits the stored preference on semicolons, so "p1;p2" gives the two entries "p1" and "p2".
     * A null or empty preference adds nothing.
     */
    private void loadIgnoredPackages() {
        String s = NotifyPref.getShowBadgeApps(appContext);
        if (!TextUtils.isEmpty(s)) {
            String[] dotName = s.split(";");
            for (int i = 0; i < dotName.length; i++) {
                ignoredPackages.add(dotName[i]);
            }
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.z);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NotificationBadgeAdapter(this, recommendedApps, allApps);
        recyclerView.setAdapter(adapter);
        rulerView = (RulerView) findViewById(R.id.A);
        if (getResources().getColor(R.color.b) == getResources().getColor(R.color.a))
            rulerView.setDarkMode(false);

        // Maps an upper-case initial to the allApps index of the first non-ignored app with that
        // initial. The ruler text starts with the entry "2", which stands for the recommended
        // section.
        final HashMap indexMap = new HashMap();
        StringBuilder rulerContentStringBuilder = new StringBuilder();

        //	Leading entry for the recommended category
        rulerContentStringBuilder.append("2");

        String s;
        // Example: non-ignored apps "Apple", "Avocado" and "Banana" at indices 0, 1 and 2 give
        // ruler text "2AB" and the map A→0, B→2.
        for (int i = 0; i < allApps.size(); i++) {
            final ShortcutInfo app = (ShortcutInfo) allApps.get(i);

            //	Filter ignored packages
            if (app.componentName != null && ignoredPackages.contains(app.componentName.getPackageName()))
                continue;

            s = WordLocaleUtils.getInstance().getInitial(app.title + "");
            if (s != null) {
                s = s.toUpperCase();
                // Initials made only of digits are merged under a single "#" entry, so "3D Viewer"
                // and "7Zip" share one ruler letter.
                if (TextUtils.isDigitsOnly(s))
                    s = "#";
                // allApps is already sorted, so the first index stored for an initial is the
                // earliest app with it, and letters join the ruler in list order.
                if (!indexMap.containsKey(s)) {
                    rulerContentStringBuilder.append(s);
                    indexMap.put(s, i);
                }
            }
        }

        rulerView.setRuleText(new String(rulerContentStringBuilder));
        rulerView.setOnRulerChangeListener(new RulerView.OnRulerChangeListener() {

            @Override
            public void onRulerChanged(String key) {
                //	The recommended category
                if (TextUtils.equals(key, "2")) {
                    getRecyclerView(NotificationBadgeActivity.this).scrollToPosition(0);
                } else {
                    // The map index points into allApps, but adapter positions also count the
                    // recommended rows. getPositionOf turns the shortcut into its adapter
                    // position, and a negative result skips the scroll.
                    Integer index = (Integer) indexMap.get(key);
                    if (index != null && index >= 0 && getApps(NotificationBadgeActivity.this).size() > index) {
                        ShortcutInfo si = (ShortcutInfo) getApps(NotificationBadgeActivity.this).get(index);
                        int pos = getAdapter(NotificationBadgeActivity.this).getPositionOf(si);
                        // An offset of 0 puts the chosen app at the top edge of the list, not just
                        // somewhere on screen.
                        if (pos >= 0)
                            getLayoutManager(NotificationBadgeActivity.this).scrollToPositionWithOffset(pos, 0);
                    }
                }
            }

            @Override
            public void onRulerReleased() {
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first attached child is the row shown at the top, and its initial decides
                // which ruler letter is highlighted.
                View topView = recyclerView.getChildAt(0);

                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(topView);
                if (vh != null) {
                    final int itemViewType = vh.getItemViewType();
                    final int itemPosition = recyclerView.getChildAdapterPosition(topView);
                    // 1005 is the view type of an app item
                    if (itemViewType == 1005
                            && vh instanceof NotificationBadgeAdapter.AppsItemViewHolder) {

                        ShortcutInfo shortcutAt = getAdapter(NotificationBadgeActivity.this).getShortcutAt(itemPosition);

                        //	Filter ignored packages
                        if (shortcutAt.componentName == null || !getIgnoredPackages(NotificationBadgeActivity.this)
                                .contains(shortcutAt.componentName.getPackageName())) {
                            String s = WordLocaleUtils.getInstance().getInitial(shortcutAt.title + "");
                            if (s != null) {
                                s = s.toUpperCase();
                                getRulerView(NotificationBadgeActivity.this).setHighlightRange(s, s, true);
                                return;
                            }
                        }
                    }
                    // Reached for any top row that is not an app item, for ignored apps and when
                    // no initial is found, so the recommended entry "2" is highlighted.
                    getRulerView(NotificationBadgeActivity.this).setHighlightRange("2", "2", true);
                }
            }
        });
    }

    /**
     * Sorts in place with a locale-aware Collator. Apps from ignored packages come first, then the
     * rest are ordered by title key, with componentName breaking ties.
     */
    private void sortApps(List list) {
        Collections.sort(list, new Comparator<ShortcutInfo>() {
            private final Collator collator = Collator.getInstance();

            @Override
            public final int compare(ShortcutInfo a, ShortcutInfo b) {

                boolean b1Priority = false;
                boolean b2Priority = false;
                if (null != getIgnoredPackages(NotificationBadgeActivity.this)
                        && !getIgnoredPackages(NotificationBadgeActivity.this).isEmpty()) {
                    if (a.componentName != null && getIgnoredPackages(NotificationBadgeActivity.this).indexOf(a.componentName.getPackageName()) > -1) {
                        b1Priority = true;
                    }
                    if (b.componentName != null && getIgnoredPackages(NotificationBadgeActivity.this).indexOf(b.componentName.getPackageName()) > -1) {
                        b2Priority = true;
                    }
                }

                // When exactly one of the two apps is ignored, that app sorts first; when both or
                // neither are, the titles decide.
                if (b1Priority && !b2Priority)
                    return -1;
                else if (b2Priority && !b1Priority)
                    return +1;

                String before = a.title != null ? a.title.toString().trim() : "";
                String before_f = "";
                if (before.length() == 0) {
                    before_f = before;
                } else {
                    // A title starting with an ASCII letter is compared whole. Any other title is
                    // compared by getInitial's result, so "Zoo" is compared with that initial and
                    // not with the full non-Latin title.
                    if (before.substring(0, 1).matches("[a-zA-Z]+")) {
                        before_f = before;
                    } else {
                        before_f = WordLocaleUtils.getInstance().getInitial(before);
                    }
                }
                String after = b.title != null ? b.title.toString().trim() : "";
                String after_f = "";
                if (after.length() == 0) {
                    after_f = after;
                } else {
                    if (after.substring(0, 1).matches("[a-zA-Z]+")) {
                        after_f = after;
                    } else {
                        after_f = WordLocaleUtils.getInstance().getInitial(after);
                    }
                }
                int x = collator.compare(before_f, after_f);
                // Equal title keys fall back to componentName order, which keeps the sort stable
                // between runs. A null componentName sorts before a non-null one, and two nulls
                // count as equal.
                if (x == 0) {
                    if (a.componentName == null || b.componentName == null)
                        x = (a.componentName == null ? 0 : 1) - (b.componentName == null ? 0 : 1);
                    else
                        x = a.componentName.compareTo(b.componentName);
                }
                return x;
            }
        });
    }

    /**
     * Starts the screen from any Context, adding no intent flags or extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationBadgeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h);
        initData();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(NotificationBadgeActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The master switch is only turned on here, never off. The flag is cleared whether or not
        // the listener is enabled.
        if (shouldRefresh) {
            if (NotifyPref.isNotificationListenerEnabled(appContext)) {
                adapter.setMasterEnabled(true);
            }
            shouldRefresh = false;
        }
        if (adapter != null) {
            // Settings are re-read through the adapter 500 ms after each resume, posted on the
            // handler made in initData.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getAdapter(NotificationBadgeActivity.this).refreshSettings();
                }
            }, 500);
        }
        if (null != toolbar)
            toolbar.setTitle(getResources().getString(R.string.e));
        MobclickAgent.onResume(NotificationBadgeActivity.this);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onNavigationClick() {
        finish();
    }

    /**
     * These static accessors give the anonymous listeners and the comparator the activity's
     * current fields each time they are called, not copies captured earlier.
     */
    static RecyclerView getRecyclerView(NotificationBadgeActivity activity) {
        return activity.recyclerView;
    }

    static ArrayList getApps(NotificationBadgeActivity activity) {
        return activity.allApps;
    }

    static RulerView getRulerView(NotificationBadgeActivity activity) {
        return activity.rulerView;
    }

    static ArrayList getIgnoredPackages(NotificationBadgeActivity activity) {
        return activity.ignoredPackages;
    }

    static LinearLayoutManager getLayoutManager(NotificationBadgeActivity activity) {
        return activity.layoutManager;
    }

    static NotificationBadgeAdapter getAdapter(NotificationBadgeActivity activity) {
        return activity.adapter;
    }
}
