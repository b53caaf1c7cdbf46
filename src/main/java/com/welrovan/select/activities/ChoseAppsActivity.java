/*
 * Shows the installed shortcuts as a checklist and returns the chosen ones to the activity that
 * called start. buildAppList sorts the list, removes apps whose package appears in the filter
 * extra and moves already-selected apps to the top. It also fills sectionIndex, which maps each
 * ruler character to the first row of its section. Tapping a row adds or removes its ComponentKey
 * in selectedApps, up to maxSelect. Ruler taps scroll the list through sectionIndex, and scrolling
 * highlights the visible range on the ruler. Confirm returns selectedApps, and cancel returns
 * RESULT_CANCELED.
 */
package com.welrovan.select.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.select.view.RulerView;
import com.midelor.ShortcutInfo;
import com.midelor.WordLocaleUtils;
import com.midelor.compat.ComponentKey;
import com.midelor.compat.UserHandleCompat;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import app.databinding2.ListItemBinding;
import resources.IdRes;
import resources.LayoutRes;
import resources.StringRes;

public class ChoseAppsActivity extends BaseCompatActivity
        implements RulerView.OnRulerChangeListener {
    /**
     * The adapter reads rows straight from allApps by position, so its order is the display order.
     */
    ArrayList allApps;
    /**
     * Checked with contains on ComponentKey values built from each app's component and user.
     */
    ArrayList selectedApps;
    String title;
    Drawable placeholderIcon;
    private RecyclerView recyclerView;
    private RulerView ruler;
    private CheckBox selectAllBox;
    private LinearLayout bottomLayout;
    /**
     * The key "1" is the selected block at row 0; each other key is an uppercase initial or "#".
     */
    private final HashMap sectionIndex = new HashMap<>();
    private int maxSelect = Integer.MAX_VALUE;
    private int clickPosition = -1;

    /**
     * 用于指定选中的应用
     */
    public static void start(Activity context, ArrayList existApps, String filterPkg, String title, int requestCode, int maxSelect) {
        // A null list is rejected here, so the caller decides the starting selection explicitly.
        if (existApps == null) {
            throw new NullPointerException("the param list cannot be null,you can make it a new ArrayList<ComponentName>() "
            );
        }
        Intent intent = new Intent(context, ChoseAppsActivity.class);
        intent.putParcelableArrayListExtra("extra_selected_apps", existApps);
        // Matching later tests whether each package name is a substring of this string, so several
        // packages can be joined into one value.
        intent.putExtra("extra_filter_pkgs", filterPkg);
        intent.putExtra("extra_request_code", requestCode);
        intent.putExtra("extra_activity_title", title);
        intent.putExtra("extra_max_select", maxSelect);
        context.startActivityForResult(intent, requestCode);
    }


    private void buildAppList() {
        // The shortcut list is loaded only when no list is held yet.
        if (allApps == null) {
            allApps = ShortcutInfo.getAllShortcuts();
            new StringBuilder().append("app_count: ").append(allApps.size());
        }
        Collections.sort(allApps, new AppNameComparator());
        String filterPkg = getIntent().getStringExtra("extra_filter_pkgs");
        if (!TextUtils.isEmpty(filterPkg)) {
            ArrayList filterList = new ArrayList<ShortcutInfo>();
            for (Object info : allApps) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) info;
                if (shortcutInfo.componentName != null) {
                    String pkg = shortcutInfo.componentName.getPackageName();
                    // The test is filterPkg.contains(pkg). For example, a filter of "com.x;com.y"
                    // removes the apps in both of those packages.
                    if (filterPkg.contains(pkg)) {
                        new StringBuilder().append("onCreate: filterPkg : ").append(shortcutInfo.componentName);
                        filterList.add(shortcutInfo);
                    }
                }
            }
            allApps.removeAll(filterList);
        }
        ArrayList indexApps = new ArrayList<ShortcutInfo>();
        if (selectedApps == null) {
            selectedApps = new ArrayList();
        }
        // Only entries with an intent can count as selected. They move to the front in their
        // sorted order, ahead of all the unselected apps.
        for (Object object : allApps) {
            if (((ShortcutInfo) object).intent != null) {
                ShortcutInfo TempAppInfo = (ShortcutInfo) object;
                ComponentKey key = new ComponentKey(TempAppInfo.componentName,
                        UserHandleCompat.fromUserHandle(TempAppInfo.userHandle));
                if (selectedApps.contains(key)) {
                    indexApps.add(object);
                }
            }
        }
        allApps.removeAll(indexApps);
        allApps.addAll(0, indexApps);
        ArrayList indexes = new ArrayList();
        sectionIndex.clear();
        // "1" maps to 0 even when nothing is selected, so the ruler always has a first entry.
        sectionIndex.put("1", 0);
        // Starting after the selected block, this records the first row of each initial. Any
        // initial that is not an ASCII letter is grouped under "#". With 2 selected apps followed
        // by "Alarm", "Browser" and "Calc", sectionIndex becomes {1:0, A:2, B:3, C:4} and the
        // ruler shows "1ABC".
        for (int index = indexApps.size(); index < allApps.size(); index++) {
            String initialChar = WordLocaleUtils.getInstance()
                    .getInitial(((ShortcutInfo) allApps.get(index)).title).toUpperCase();
            if (isSymbolStart(initialChar)) {
                if (!indexes.contains("#")) {
                    indexes.add("#");
                    sectionIndex.put("#", index);
                }
            } else if (!indexes.contains(initialChar)) {
                indexes.add(initialChar);
                sectionIndex.put(initialChar, index);
            }
        }
        StringBuilder initials = new StringBuilder();
        initials.append("1");
        for (int index = 0; index < indexes.size(); index++) {
            initials.append((String) indexes.get(index));
        }
        ruler.setRulerChars(initials.toString());
    }


    private void setupListTitle() {
    }

    private void setActionBarTitle() {
        if (title != null) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityLayout);
        Intent intent = getIntent();
        if (intent != null) {
            // This may be null when the extra is missing; buildAppList then replaces it with an
            // empty list.
            selectedApps = intent.getParcelableArrayListExtra("extra_selected_apps");
            title = intent.getStringExtra("extra_activity_title");
            // Without the extra, maxSelect stays at Integer.MAX_VALUE. clickPosition is only
            // handed back in saveResult.
            maxSelect = intent.getIntExtra("extra_max_select", maxSelect);
            clickPosition = intent.getIntExtra("extra_click_position", -1);
        }
        recyclerView = findViewById(IdRes.recyclerView);
        bottomLayout = findViewById(IdRes.bottomLayout);
        ruler = findViewById(IdRes.ruler);
        ruler.setOnRulerChangeListener(this);
        setupListTitle();
        setActionBarTitle();
        bottomLayout.setVisibility(View.VISIBLE);
        Button confirmButton = findViewById(IdRes.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveResult();
                finish();
            }
        });
        Button cancelButton = findViewById(IdRes.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        // This must run after the ruler is found, because it sets the ruler's characters. It must
        // also run before the adapter is set, because the adapter sizes itself from allApps.
        buildAppList();
        AppListAdapter deleteAdapter = new AppListAdapter();
        recyclerView.setAdapter(deleteAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // If no rows are laid out, both positions stay at 0.
                View topView = recyclerView.getChildAt(0);
                int topPosition = 0;
                if (topView != null) {
                    topPosition = recyclerView.getChildLayoutPosition(topView);
                }
                View bottomView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                int bottomPosition = topPosition;
                if (bottomView != null) {
                    bottomPosition = recyclerView.getChildLayoutPosition(bottomView);
                }
                String start = "1";
                // Steps back from the top row to the nearest section start; for example, with
                // {1:0, A:2, B:3}, row 1 resolves to "1".
                while (topPosition >= 0) {
                    if (sectionIndex.containsValue((int) topPosition)) {
                        // When several keys share a position, the one the HashMap iteration
                        // reaches last is used.
                        for (Object index : sectionIndex.keySet()) {
                            if ((int) sectionIndex.get((String) index) == topPosition) {
                                start = (String) index;
                            }
                        }
                        break;
                    }
                    topPosition--;
                }
                String end = "1";
                // Does the same for the bottom row, so the highlighted range spans the sections
                // visible on screen.
                while (bottomPosition >= 0) {
                    if (sectionIndex.containsValue((int) bottomPosition)) {
                        for (Object index : sectionIndex.keySet()) {
                            if ((int) sectionIndex.get((String) index) == bottomPosition) {
                                end = (String) index;
                            }
                        }
                        break;
                    }
                    bottomPosition--;
                }
                ruler.highlightRange(start, end, false);
            }
        });
    }

    /**
     * Returns true for a non-empty string whose first character is not an ASCII letter, such as
     * "3" or "É", and false for an empty string.
     */
    public static boolean isSymbolStart(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            return false;
        }
        char firstWord = keyWord.charAt(0);
        return (firstWord < 'a' || firstWord > 'z') && (firstWord < 'A' || firstWord > 'Z');
    }

    /**
     * Each row maps one-to-one onto allApps, and the item id is simply the row position.
     */
    class AppListAdapter extends RecyclerView.Adapter {

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater context = LayoutInflater.from(ChoseAppsActivity.this);
            ListItemBinding itemBinding = DataBindingUtil.inflate(context,
                    LayoutRes.itemLayout, parent, false);
            return new AppViewHolder(itemBinding);
        }

        public void bindItem(final AppViewHolder holder, int position) {
            ShortcutInfo appInfo = (ShortcutInfo) allApps.get(position);
            holder.binding.secondaryText.setText(appInfo.title);
            holder.binding.iconView.setImageBitmap(appInfo.icon);
            final ComponentKey key = new ComponentKey(appInfo.componentName,
                    UserHandleCompat.fromUserHandle(appInfo.userHandle));
            holder.binding.checkBox.setChecked(selectedApps.contains(key));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox is only read here. Rebinding through notifyItemChanged sets it
                    // from selectedApps, so the two stay in step.
                    boolean checkState = holder.binding.checkBox.isChecked();
                    if (checkState) {
                        selectedApps.remove(key);
                    } else {
                        // A new selection is refused with a toast once the count reaches the
                        // limit; for example, with maxSelect 3 a fourth app is blocked.
                        if (selectedApps.size() >= maxSelect) {
                            Toast.makeText(ChoseAppsActivity.this,
                                    getResources().getString(StringRes.selectLimitReached, selectedApps.size()), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The contains check keeps duplicate keys out of the result.
                        if (!selectedApps.contains(key)) {
                            selectedApps.add(key);
                        }
                    }
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            bindItem(appViewHolder, position);
        }

        @Override
        public int getItemCount() {
            return allApps != null ? allApps.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        allApps.clear();
        allApps = null;
        placeholderIcon = null;
        selectAllBox = null;
    }

    @Override
    public void onRulerChanged(String initial) {
        // Characters without a section are ignored. A known one scrolls its first row to the top
        // with no offset.
        Integer position = (Integer) sectionIndex.get(initial);
        if (position != null
                && recyclerView != null
                && recyclerView.getLayoutManager() != null) {
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void onRulerReleased() {
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        ListItemBinding binding;

        public AppViewHolder(ListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * The result intent carries the selection under "intent_key_apps", along with the click
     * position the activity received.
     */
    protected void saveResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("intent_key_apps", selectedApps);
        intent.putExtra("extra_click_position", clickPosition);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Sorts selected entries first, then entries with a null component, then by collated title.
     * Titles that begin with a non-ASCII letter are compared by their WordLocaleUtils initial.
     * Ties fall back to comparing component names.
     */
    public static class AppNameComparator implements Comparator<ShortcutInfo> {
        @Override
        public int compare(ShortcutInfo a, ShortcutInfo b) {
            if (a.selected != b.selected) {
                return a.selected ? -1 : 1;
            }
            if (a.componentName == null) {
                return b.componentName == null ? 0 : -1;
            }
            if (b.componentName == null) {
                return 1;
            }

            // A null or blank title compares as "", so it sorts ahead of any non-empty title.
            String sa = a.title == null ? "" : a.title.trim();
            if (sa.length() == 0) {
                sa = "";
            } else if (!sa.substring(0, 1).matches("[a-zA-Z]+")) {
                sa = WordLocaleUtils.getInstance().getInitial(sa);
            }
            String sb = b.title == null ? "" : b.title.trim();
            if (sb.length() == 0) {
                sb = "";
            } else if (!sb.substring(0, 1).matches("[a-zA-Z]+")) {
                sb = WordLocaleUtils.getInstance().getInitial(sb);
            }
            // The Collator uses the default locale, so the order can change with the device
            // language.
            int c = Collator.getInstance().compare(sa, sb);
            if (c == 0) {
                c = a.componentName.compareTo(b.componentName);
            }
            return c;
        }
    }
}
