/*
 * Runs a search screen that turns typed text into a web search on a saved engine and, while the
 * user types, ranks the application's items by how well their label or its pinyin matches.
 * onCreate reads the ordered card list from preferences. renderCards inflates each card once and
 * reuses its binding. init wires the listeners, restores the engine choice and schedules loadData,
 * which fills the hot-word and top-site cards from a file cache or a network fetch. searchMode (1,
 * 2 or 3), updateViewState and the text callbacks together decide which of the card area, engine
 * panel and suggestion grid is visible, and onStop and init carry the hot-word position across
 * runs.
 */
package com.example.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.HotWordInfo;
import com.example.search.utils.FullyGridLayoutManager;
import com.example.search.view.ObservableNestedScrollView;
import com.example.search.view.OverScrollRecyclerView;
import com.midelor.ToolbarActivity;
import com.midelor.WordLocaleUtils;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.CollectionUtils;
import com.midelor.util.NetworkChangeListener;
import com.midelor.util.NetworkUtil;
import com.midelor.util.ObserverCallBack;
import com.midelor.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import app.res.AttrIds;
import app.res.ComponentProvider;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.MiscIds;
import app.res.ViewIds;

import app.search.HotWordAdapter;
import app.search.NewsSourceAdapter;
import app.search.PinnedAppAdapter;
import app.search.RecentAppAdapter;

import app.binding3.AppsListBinding;
import app.binding3.SearchResultBinding;
import app.binding3.SitesListBinding;
import app.binding3.TaboolaFeedBinding;

import app.model.AppInfo;
import app.model.NewsSource;
import app.prefs.PrefUtils2;

import util.BezierInterpolator;
import app.flush.EventTracker;
import util.ExpandPrefs;
import util.FileStore;
import util.ItemParser;

public class SearchActivity extends ToolbarActivity implements View.OnClickListener, TextWatcher, NetworkChangeListener {

    /**
     * Splits a lowercased query into words on runs of whitespace, Java space characters or a
     * literal '|' (inside a character class the bar is not alternation), so "maps|music  tv" gives
     * maps, music and tv.
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("[\\s|\\p{javaSpaceChar}]+");
    private boolean nightModeEnabled = false;
    /**
     * Whether the recent card's overflow grid is open; renderCards seeds it from ExpandPrefs, and
     * the expand click flips it and saves it.
     */
    private boolean recentExpanded;
    /**
     * Ordered card names that renderCards lays out; filled from the semicolon list in preferences
     * and replaced by the card manager's result.
     */
    private ArrayList cardList = new ArrayList();
    private Context context = this;
    /**
     * Set in renderCards only when the application implements ComponentProvider; it supplies both
     * item lists for the recent card.
     */
    ComponentProvider app;
    /**
     * True once data has been requested while connected; onChange uses it to load once when the
     * network first appears for a screen that started offline.
     */
    private boolean networkLoaded = false;
    /**
     * The page of up to six hot words being shown; the hot-word adapter is built from this list,
     * so rotateHotWords clears and refills it in place rather than assigning a new list.
     */
    private final List hotWordList = new ArrayList<>();
    /**
     * All parsed hot words; rotateHotWords pages through it and shuffles it when a page wraps past
     * the end.
     */
    private List hotWordInfos = new ArrayList<>();
    private HotWordAdapter hotWordAdapter;
    /**
     * Null until the hot-word card is first rendered; loadHotWords and rotateHotWords return early
     * while it is null.
     */
    private SearchResultBinding hotWordBinding;
    private SharedPreferences prefs;
    private NewsSourceAdapter hotSiteAdapter;
    /**
     * Null until the top-site card is first rendered; loadTopSites returns early while it is null.
     */
    private SitesListBinding hotSiteBinding;
    private List topSiteList = new ArrayList<>();
    /**
     * Built once for the recent card and then reused; its second grid holds the overflow items
     * that toggleRecent animates.
     */
    private AppsListBinding recentBinding;
    /**
     * Not the screen root: init points it at the engine selector container, which updateViewState
     * shows only in mode 2.
     */
    private View root;
    /**
     * Footer feed that renderCards appends after all cards on every call.
     */
    private TaboolaFeedBinding footerBinding;
    private OverScrollRecyclerView resultsList;
    /**
     * Position in hotWordInfos where the next page of hot words starts; init reads it from
     * "count_hotwords" and onStop writes it back.
     */
    private int hotWordIndex;
    private boolean withNews = true;
    private SearchViews views;
    /**
     * One-turn spin for the hot-word refresh button, created together with the hot-word card.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Query parameters for the hot-word request; they hold only the lowercased locale country, and
     * loadHotWords skips the load when that country is empty.
     */
    private Bundle requestParams;
    private boolean isLauncherPackage = false;
    private String cardListText = "";
    private ImageView engineIcon;
    private EditText searchInput;
    private ImageView searchPicButton;
    private RadioGroup engineGroup;
    private CheckBox notifyCheckBox;
    private LinearLayout resultsContainer;
    private LinearLayout suggestionsLayout;
    /**
     * Screen mode read by updateViewState: 1 shows the cards, 2 shows the engine panel, and 3
     * leaves the card area and suggestion grid to the text callbacks.
     */
    private int searchMode = 1;
    /**
     * Items that filterItems searches; it is empty until the recent card is first built, which
     * replaces it with the application's secondary items.
     */
    private ArrayList historyList = new ArrayList<>();

    /**
     * Endless spin for the hot-word loading indicator; loadHotWords starts it and rotateHotWords
     * cancels it.
     */
    private ObjectAnimator refreshAnimator;


    /**
     * Rotates the expand icon to 90 or 0 degrees over 268 ms while animateHeight grows or shrinks
     * the overflow grid, so the icon and the grid change together.
     */
    private void toggleRecent(boolean expand) {
        if (expand) {
            recentBinding.icon.animate().rotation(90f).setDuration(268).start();
            animateHeight(recentBinding.secondRecyclerView, true);
        } else {
            recentBinding.icon.animate().rotation(0f).setDuration(268).start();
            animateHeight(recentBinding.secondRecyclerView, false);
        }
    }

    /**
     * Restores the idle toolbar buttons only when the input is empty, then hides the soft keyboard
     * from whichever view has focus; each caller clears the input's focus afterwards.
     */
    private void resetSearchState() {
        if (TextUtils.isEmpty(views.searchInput.getText())) {
            views.searchPicButton.setVisibility(View.VISIBLE);
            views.cardManagerButton.setVisibility(View.VISIBLE);
            views.clearButton.setVisibility(View.GONE);
        }

        View v = this.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Holds the views under SEARCH_ROOT, looked up once in onCreate so later code reads fields
     * instead of searching the view tree again.
     */
    class SearchViews {
        public final View root;
        RelativeLayout toolbarLayout;
        ObservableNestedScrollView scrollView;
        LinearLayout contentContainer;
        public final LinearLayout recentContainer;
        public final ImageView engineIcon;
        public final View engineGroup;
        public final View suggestionsLayout;
        public final EditText searchInput;
        public final ImageView searchPicButton;
        public final ImageView clearButton;
        public final ImageView cardManagerButton;
        public final View searchButton;
        public final View nightModeRow;

        public SearchViews(View root) {
            this.root = root;
            toolbarLayout =  root.findViewById(ViewIds.TOOLBAR_LAYOUT);
            scrollView = root.findViewById(ViewIds.SCROLL_VIEW);
            contentContainer = root.findViewById(ViewIds.CONTENT_CONTAINER);
            recentContainer =root.findViewById(ViewIds.RECENT_CONTAINER);
            engineIcon = root.findViewById(ViewIds.ENGINE_ICON);
            engineGroup = root.findViewById(ViewIds.ENGINE_GROUP);
            suggestionsLayout = root.findViewById(ViewIds.SUGGESTIONS_LAYOUT);
            searchInput =  root.findViewById(ViewIds.SEARCH_INPUT);
            searchPicButton = root.findViewById(ViewIds.SEARCH_PIC_BUTTON);
            clearButton = root.findViewById(ViewIds.CLEAR_BUTTON);
            cardManagerButton =root.findViewById(ViewIds.CARD_MANAGER_BUTTON);
            searchButton = root.findViewById(ViewIds.SEARCH_BUTTON);
            nightModeRow = root.findViewById(ViewIds.NIGHT_MODE_ROW);
        }
    }


    /**
     * Sends the current card order under "list" with request code 1, which onActivityResult
     * matches before rebuilding the cards.
     */
    private void openCardManager(View view) {
        Intent intent = new Intent(SearchActivity.this, CardManager.class);
        intent.putStringArrayListExtra("list", cardList);
        startActivityForResult(intent, 1);
        EventTracker.logEvent(context, "search_homepage_cardmanage");
    }

    /**
     * Runs after renderCards, because loadData's loaders return early for any card whose binding
     * does not exist yet.
     */
    private void init() {
        if (!isLauncherPackage) {
            if (nightModeEnabled) {
                views.nightModeRow.setVisibility(View.VISIBLE);
            } else {
                views.nightModeRow.setVisibility(View.GONE);
            }
        }

        views.searchButton.setOnClickListener(this);
        requestParams = new Bundle();
        Configuration config = getResources().getConfiguration();
        String country = config.locale.getCountry();
        requestParams.putString("country", country.toLowerCase());
        // The slop is read once and shared by all four overscroll handlers; with a slop of 8 px a
        // drag counts only if it moves less than 8 px sideways and more than 16 px vertically.
        final float touchSlop = views.scrollView.getTouchSlop();
        views.scrollView.setScrollViewListener(new ObservableNestedScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(final ObservableNestedScrollView scrollView, final int l, final int t, final int oldl, final int oldt) {
                // A downward content scroll (t growing) with less than 5 px of sideways movement
                // hides the keyboard and drops input focus, so scrolling the cards ends typing.
                if (t - oldt > 0 && Math.abs(l - oldl) < 5) {
                    resetSearchState();
                    searchInput.clearFocus();
                }
            }
        });
        views.scrollView.setOverScrollListener(new ObservableNestedScrollView.OverScrollListener() {
            @Override
            public void onOverScrollStart() {
            }

            @Override
            public void onOverScrollShow(MotionEvent currentDown, MotionEvent ev) {
                // dy is measured from the touch-down event of the same gesture, so the test covers
                // the whole drag and not just the last move.
                float dy = ev.getY() - currentDown.getY();
                if (Math.abs(ev.getX() - currentDown.getX()) < touchSlop && Math.abs(dy) > 2 * touchSlop) {
                    focusAndShowKeyboard();
                }
            }

            @Override
            public void onOverScrollHide(MotionEvent currentDown, MotionEvent ev) {
                float dy = ev.getY() - currentDown.getY();
                if (Math.abs(ev.getX() - currentDown.getX()) < touchSlop && Math.abs(dy) > 2 * touchSlop) {
                    resetSearchState();
                    searchInput.clearFocus();
                }
            }
        });
        // These lookups go through the activity's content view rather than views; the suggestion
        // grid shown here is toggled by the text callbacks and updateViewState.
        suggestionsLayout = (LinearLayout) findViewById(ViewIds.SUGGESTIONS_LAYOUT);
        resultsList = findViewById(ViewIds.RESULTS_LIST);

        resultsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // Same rule as the card scroll: a downward scroll of the suggestion grid with
                // little sideways drift hides the keyboard.
                if (dy > 0 && Math.abs(dx) < 5) {
                    resetSearchState();
                    searchInput.clearFocus();
                }
            }
        });
        resultsList.setOverScrollListener(new OverScrollRecyclerView.OverScrollListener() {
            @Override
            public void onOverScrollStart() {
            }

            @Override
            public void onOverScrollHide(MotionEvent currentDown, MotionEvent ev) {
                float dy = ev.getY() - currentDown.getY();
                if (Math.abs(ev.getX() - currentDown.getX()) < touchSlop && Math.abs(dy) > 2 * touchSlop) {
                    resetSearchState();
                    searchInput.clearFocus();
                }
            }

            @Override
            public void onOverScrollShow(MotionEvent currentDown, MotionEvent ev) {
                float dy = ev.getY() - currentDown.getY();
                if (Math.abs(ev.getX() - currentDown.getX()) < touchSlop && Math.abs(dy) > 2 * touchSlop) {
                    focusAndShowKeyboard();
                }
            }
        });
        // resultsContainer is the recent container, which updateViewState keeps visible in every
        // mode.
        resultsContainer = (LinearLayout) findViewById(ViewIds.RECENT_CONTAINER);
        getTopMarginViews().add(resultsContainer);
        RelativeLayout test = (RelativeLayout) findViewById(ViewIds.HIDDEN_BAR);
        test.setVisibility(View.GONE);

        engineIcon = (ImageView) findViewById(ViewIds.ENGINE_ICON);
        engineIcon.setOnClickListener(this);

        searchInput = (EditText) findViewById(ViewIds.SEARCH_INPUT);
        searchInput.addTextChangedListener(this);
        searchInput.setOnClickListener(this);
        // Enter on key-down starts a search; returning false still lets the EditText handle the
        // key itself.
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    performSearch();
                }
                return false;
            }
        });

        searchPicButton = (ImageView) findViewById(ViewIds.SEARCH_PIC_BUTTON);
        searchPicButton.setOnClickListener(this);

        root = findViewById(ViewIds.ENGINE_GROUP);
        engineGroup = (RadioGroup) root.findViewById(ViewIds.ENGINE_RADIO_GROUP);

        notifyCheckBox = (CheckBox) findViewById(ViewIds.NOTIFY_CHECKBOX);
        if (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_set_notification", false)) {
            notifyCheckBox.setChecked(true);
        } else {
            notifyCheckBox.setChecked(false);
        }

        // This check runs after the one above, so the box starts in the state stored under the
        // toolbar-notification key that the click listener writes.
        if (PrefUtils2.getBoolean(context,"pref_enable_notification_toolbar",false)) {
            notifyCheckBox.setChecked(true);
        } else {
            notifyCheckBox.setChecked(false);
        }

        // The click has already toggled the box, so its new state is saved, with apply writing it
        // in the background.
        notifyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(context, "search_SE_toolbar");
                PrefUtils2.getDefaultPrefs(context).edit()
                        .putBoolean("pref_enable_notification_toolbar", notifyCheckBox.isChecked()).apply();
            }
        });

        // Maps each radio id to an engine key and icon, then commits synchronously so
        // performSearch and restoreEngineSelection see the new key at once; an id outside the six
        // commits with no change.
        engineGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        prefs = getSharedPreferences("engine_style", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        if (checkedId == ViewIds.RADIO_GOOGLE) {
                            editor.putString("engine_style", "google");
                            engineIcon.setImageResource(DrawableIds.ICON_GOOGLE);
                        } else if (checkedId == ViewIds.RADIO_BING) {
                            editor.putString("engine_style", "bing");
                            engineIcon.setImageResource(DrawableIds.ICON_BING);
                        } else if (checkedId == ViewIds.RADIO_YAHOO) {
                            editor.putString("engine_style", "yahoo");
                            engineIcon.setImageResource(DrawableIds.ICON_YAHOO);
                        } else if (checkedId == ViewIds.RADIO_YANDEX) {
                            editor.putString("engine_style", "yandex");
                            engineIcon.setImageResource(DrawableIds.ICON_YANDEX);
                        } else if (checkedId == ViewIds.RADIO_DUCKDUCKGO) {
                            editor.putString("engine_style", "duckduckgo");
                            engineIcon.setImageResource(DrawableIds.ICON_DUCKDUCKGO);
                        } else if (checkedId == ViewIds.RADIO_BAIDU) {
                            editor.putString("engine_style", "baidu");
                            engineIcon.setImageResource(DrawableIds.ICON_BAIDU);
                        }
                        editor.commit();
                    }
                });
        // Runs after the listener is attached, so when check changes the selection,
        // onCheckedChanged also sets the engine icon.
        restoreEngineSelection();

        // Records whether this first load happens online; if it does not, onChange runs loadData
        // once when a connection appears.
        networkLoaded = NetworkUtil.isConnected();
        NetworkUtil.register(this);
        // A stored index past the end of the list still works, because rotateHotWords takes
        // positions modulo the list size.
        hotWordIndex = PrefUtils2.getInt(this, "count_hotwords", LayoutIds.DEFAULT_HOTWORD_COUNT);
        // loadData posts its work with a delay, so the focus request below runs first.
        loadData();
        searchInput.requestFocus();


    }

    /**
     * Setting empty text also fires onTextChanged, which shows the cards again and hides the
     * suggestion grid.
     */
    private void clearSearchText(View view) {
        views.searchInput.setText("");
        views.searchPicButton.setVisibility(View.VISIBLE);
        views.cardManagerButton.setVisibility(View.VISIBLE);
        views.clearButton.setVisibility(View.GONE);
    }

    /**
     * Serves hot words from the "HotWord.txt" cache unless the cache is empty or expired;
     * otherwise it shows the spinning indicator, fetches words for the current country and redraws
     * from the cache file once the reply arrives.
     */
    private void loadHotWords() {

        if (hotWordBinding == null) return;
        // A null requestParams passes this check; only a present but empty country stops the load.
        if (requestParams != null && TextUtils.isEmpty(requestParams.getString("country"))) return;
        String string = FileStore.readFile(SearchActivity.this, "HotWord.txt");
        if (TextUtils.isEmpty(string) || FileStore.isCacheExpired(SearchActivity.this)) {
            try {
                final Activity activity = this;
                SearchActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hotWordBinding.imageView.setVisibility(View.VISIBLE);
                        hotWordBinding.imageButton.setVisibility(View.GONE);
                        // refreshAnimator repeats without end; rotateHotWords cancels it when it
                        // finds this indicator visible.
                        refreshAnimator.start();
                    }
                });
                AsynHttpRequest
                        .get("https://service.example/hot/gethotword.php", requestParams,
                                new ObserverCallBack() {
                                    @Override
                                    public void onResult(String result, int code) {
                                        // Only a non-empty reply is saved, and its time is stored
                                        // under "hotwords_time"; the cache is re-read either way,
                                        // so a failed fetch still shows any older cached words.
                                        if (!TextUtils.isEmpty(result)) {
                                            recordTime("hotwords_time");
                                            FileStore.writeFile(activity, result, "HotWord.txt");
                                        }

                                        // The reply may arrive off the main thread, so view
                                        // changes are posted to the UI thread.
                                        SearchActivity.this.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                String string = FileStore
                                                        .readFile(activity, "HotWord.txt");
                                                if (!TextUtils.isEmpty(string)) {
                                                    hotWordBinding.container.setVisibility(View.VISIBLE);
                                                    hotWordInfos = ItemParser.parseHotWords(string);
                                                    rotateHotWords();
                                                } else {
                                                    // With nothing cached and nothing fetched, the whole
                                                    // hot-word card is hidden.
                                                    hotWordBinding.container.setVisibility(View.GONE);
                                                }
                                            }
                                        });

                                    }
                                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            hotWordInfos = ItemParser.parseHotWords(string);
            SearchActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    rotateHotWords();
                }
            });
        }

    }

    /**
     * Unlike hot words, top sites have no expiry: any cached "TopSites.txt" text is used, and the
     * network is asked only when that cache is empty.
     */
    private void loadTopSites() {

        if (hotSiteBinding == null) return;
        try {
            String string = FileStore.readFile(SearchActivity.this, "TopSites.txt");
            if (!TextUtils.isEmpty(string)) {
                topSiteList = ItemParser.parseSites(string);
                SearchActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hotSiteBinding.sitesList.setVisibility(View.VISIBLE);
                        // topSiteList is reassigned before it is handed to the adapter, and the
                        // click handler in renderCards reads this field, so a clicked position
                        // indexes the list the grid shows.
                        hotSiteAdapter.setItems(topSiteList);
                        hotSiteAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                AsynHttpRequest
                        .get("https://service.example/hot/gethotsite.php",
                                new Bundle(),
                                new ObserverCallBack() {
                                    @Override
                                    public void onResult(String result, int code) {
                                        if (result != null && !result.equals("")) {
                                            FileStore.writeFile(SearchActivity.this, result, "TopSites.txt");
                                        }
                                        SearchActivity.this.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                String string = FileStore
                                                        .readFile(SearchActivity.this, "TopSites.txt");
                                                if (!TextUtils.isEmpty(string)) {
                                                    hotSiteBinding.sitesList.setVisibility(View.VISIBLE);
                                                    topSiteList = ItemParser.parseSites(string);
                                                    hotSiteAdapter.setItems(topSiteList);
                                                    hotSiteAdapter.notifyDataSetChanged();
                                                } else {
                                                    hotSiteBinding.sitesList.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }
                                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a rank from 1 (best) to 11 for how an item's label matches the query words, or 0 for
     * no match; the first word that matches at all decides the rank, and any exception ends the
     * scoring with 0.
     */
    private int matchScore(AppInfo item, String[] words) {
        if (TextUtils.isEmpty(item.label)) return 0;
        try {
            String title = item.label.toString().toLowerCase();
            String pinyin = WordLocaleUtils.getInstance().getPinyin(title)
                    .toLowerCase();
            title.trim().replaceAll(" ", "");
            String pinyinNoSpace = pinyin.trim().replaceAll(" ", "");
            // Words are tried in query order; a later word matters only when every earlier one
            // scored 0.
            for (int i = 0; i < words.length; i++) {
                String word = words[i];
                int score = 0;
                // The best rank comes from a plain substring of the lowercased label, or from a
                // prefix of its pinyin with or without spaces.
                if (title.contains(word) || pinyin.startsWith(word)
                        || pinyinNoSpace.startsWith(word)) {
                    score = 1;
                } else {
                    String arrs[] = title.split(" ");
                    String parr[] = pinyin.split(" ");
                    int startIndex = 0;
                    boolean findScore = false;
                    // One index walks the title words and then the pinyin parts: a title word at
                    // index j gives j+1 up to the fourth word, and pinyin part k gives 5+k for k
                    // below 4 and 9 after that, so the third pinyin part gives 7.
                    for (int j = startIndex; j < arrs.length + parr.length; j++) {
                        if (j < arrs.length) {
                            if (arrs[j].startsWith(word)) {
                                // a title word from the fifth on scores 5 but still allows the pinyin checks below
                                score = j >= 4 ? 5 : (j - startIndex + 1);
                                findScore = j < 4;
                                break;
                            }
                        } else {
                            if (parr[j - arrs.length].startsWith(word)) {
                                score = (j - arrs.length) < 4 ? (5 + (j - arrs.length))
                                        : 9;
                                findScore = true;
                                break;
                            }
                        }

                    }
                    // 首字母匹配
                    if (!findScore) {
                        // Joins the first letter of every pinyin part, so parts zhong, guo and ren
                        // give "zgr" and the word "gr" ranks 10; an empty part makes substring
                        // throw, and the outer catch turns that into 0.
                        String firstChars = "";
                        for (int j = 0; j < parr.length; j++) {
                            firstChars += parr[j].substring(0, 1);
                        }

                        if (firstChars.contains(word)) {
                            score = 10;
                            findScore = true;
                        }

                    }

                    if (!findScore) {
                        // Strips whole leading pinyin parts one at a time and tests each
                        // remainder, which catches words that span parts: for zhong, guo and ren,
                        // the word "guor" fails the steps above, but removing "zhong" leaves
                        // "guoren", which ranks 11.
                        String temp = pinyinNoSpace;
                        for (int j = 0; j < parr.length - 1; j++) {
                            int p_length = parr[j].length();
                            if (p_length > 0) {
                                temp = temp.substring(p_length, temp.length());
                                if (temp.startsWith(word)) {
                                    score = 11;
                                    break;
                                }
                            }
                        }
                    }

                }
                // A score of 0 moves on to the next query word; the method returns 0 only when no
                // word matched.
                if (score == 0)
                    continue;
                else
                    return score;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Reads the saved engine key, which is google when unset, and checks its radio button; a value
     * outside the six known keys leaves the group unchanged.
     */
    private void restoreEngineSelection() {

        prefs = getSharedPreferences("engine_style", Context.MODE_PRIVATE);

        if (prefs.getString("engine_style", "google").equals("google")) {
            engineGroup.check(ViewIds.RADIO_GOOGLE);
        } else if (prefs.getString("engine_style", "google").equals("bing")) {
            engineGroup.check(ViewIds.RADIO_BING);
        } else if (prefs.getString("engine_style", "google").equals("yahoo")) {
            engineGroup.check(ViewIds.RADIO_YAHOO);
        } else if (prefs.getString("engine_style", "google").equals("yandex")) {
            engineGroup.check(ViewIds.RADIO_YANDEX);
        } else if (prefs.getString("engine_style", "google").equals("duckduckgo")) {
            engineGroup.check(ViewIds.RADIO_DUCKDUCKGO);
        } else if (prefs.getString("engine_style", "google").equals("baidu")) {
            engineGroup.check(ViewIds.RADIO_BAIDU);
        }

    }

    /**
     * Called by the overscroll-show handlers of both scrolling views to bring typing back with a
     * vertical pull.
     */
    private void focusAndShowKeyboard() {
        // This is to focus and show keyboard
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Fills hotWordList with the next six words from hotWordIndex, wrapping to the front and
     * shuffling the source once when the end is passed; on the first call after a fetch it also
     * swaps the loading indicator for the refresh button.
     */
    private void rotateHotWords() {
        if (hotWordBinding == null) return;
        if (hotWordInfos.size() <= 0) return;
        // While the indicator is visible the list is not cleared; otherwise the refresh button
        // spins once and the old page is dropped.
        if (hotWordBinding.imageView.getVisibility() == View.VISIBLE) {
            refreshAnimator.cancel();
            hotWordBinding.imageView.setVisibility(View.GONE);
            hotWordBinding.imageButton.setVisibility(View.VISIBLE);
        } else {
            rotateAnimator.start();
            hotWordList.clear();
        }
        boolean bSorted = false;
        int hotWordIndexTemp = 0;
        // With 10 words and index 0 this takes positions 0 to 5 and stores 5; from 5 it takes 5 to
        // 9 and then position 0, stores 0 and shuffles the list for the next page. With fewer than
        // six words, a page repeats some of them.
        for (int index = 0; index < 6; index++) {
            if (hotWordIndex + index < hotWordInfos.size()) {
                hotWordList.add(hotWordInfos.get(hotWordIndex + index));
                hotWordIndexTemp = hotWordIndex + index;
            } else {
                hotWordList.add(hotWordInfos.get((hotWordIndex + index) % hotWordInfos.size()));
                hotWordIndexTemp = (hotWordIndex + index) % hotWordInfos.size();
                if (!bSorted) {
                    Collections.shuffle(hotWordInfos);
                    bSorted = true;
                }
            }
        }

        hotWordIndex = hotWordIndexTemp;
        hotWordAdapter.notifyDataSetChanged();
    }

    @Override
    public void setupWindowInsets(View root, boolean removeTopInsets) {
        // Ignores both arguments and always applies insets to the search root without removing the
        // top inset.
        super.setupWindowInsets(findViewById(ViewIds.SEARCH_ROOT), false);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
    }

    /**
     * onTextChanged has already switched the visible areas; here a non-empty query is ranked
     * against historyList, the grid is rebuilt with four columns when anything matches, and mode 3
     * is set, while an empty query changes nothing.
     */
    @Override
    public void afterTextChanged(final Editable s) {
        String query = s.toString();
        if (!TextUtils.isEmpty(query)) {

            ArrayList itemList = filterItems(query);
            if (itemList.size() > 0) {
                resultsList.setLayoutManager(
                        new FullyGridLayoutManager(context, 4));
                resultsList.setAdapter(
                        new PinnedAppAdapter(itemList, this.context, isLauncherPackage));
                suggestionsLayout.setVisibility(View.VISIBLE);
            } else {
                suggestionsLayout.setVisibility(View.GONE);
            }

            searchMode = 3;
            updateViewState();
        }

    }

    /**
     * Animates a view's height between 0 and its measured height, fading its alpha in step, and
     * hides the view at the end of a collapse.
     */
    public final void animateHeight(final View view, final boolean expand) {
        view.measure(-1, -2);
        final int measuredHeight = view.getMeasuredHeight();
        // Expanding runs from 0 to the measured height, and collapsing runs the reverse.
        int startHeight = expand ? 0 : measuredHeight;
        final int endHeight = expand ? measuredHeight : 0;

        String message = "verticalAnimate -  AUTO_LOG: startHeight= " + startHeight + " - endHeight= " + endHeight;
        new StringBuilder().append("expand: ").append(message);
        // The view must be visible before an expansion starts, or the growing frames would not be
        // drawn.
        if (expand) {
            view.setVisibility(View.VISIBLE);
        }
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener((ValueAnimator valueAnimator) -> {
            int height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            // Alpha tracks the height fraction, so a 300 px view halfway through is 150 px tall
            // with alpha 0.5.
            view.setAlpha(((float) height) / ((float) measuredHeight));
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {

                                 @Override
                                 public final void onAnimationEnd(Animator animator) {
                                     if (!expand) {
                                         view.setVisibility(View.GONE);
                                         view.setAlpha(0.0f);
                                         return;
                                     }

                                     view.setAlpha(1.0f);
                                 }
                             }
        );
        // Duration scales with height in dp: 300 px at density 2 gives 300 × 2.6 / 2 = 390 ms.
        animator.setDuration((long) ((((float) measuredHeight) * 2.6f) / getResources().getDisplayMetrics().density));
        // The easing curve is the same on every version: the platform PathInterpolator where it
        // exists, otherwise a BezierInterpolator with identical control points.
        animator.setInterpolator(Utilities.ATLEAST_LOLLIPOP ? new PathInterpolator(0.25f, 0.1f, 0.25f, 1f) : new BezierInterpolator(0.25f, 0.1f, 0.25f, 1f));
        animator.start();
    }

    /**
     * Ranks historyList against the query: each item gets a matchScore, items scoring 0 are
     * dropped, and the rest are grouped by score and joined from score 1 to 11, keeping history
     * order inside each group.
     */
    protected ArrayList filterItems(String constraint) {
        constraint = constraint.toLowerCase();
        String words[] = WHITESPACE_PATTERN.split(constraint);
        ArrayList filterItems = new ArrayList();
        ArrayList startsWithHalfPinyin = new ArrayList<AppInfo>();
        ArrayList startsWithPinyin = new ArrayList<AppInfo>();
        ArrayList startsWithAppFullName = new ArrayList<AppInfo>();
        ArrayList startsWithPinyinText = new ArrayList<AppInfo>();
        ArrayList startsWithPinyinPartWord = new ArrayList<AppInfo>();
        ArrayList startsWithPinyinWordFront = new ArrayList<AppInfo>();
        ArrayList startsWithPinyinWordLast = new ArrayList<AppInfo>();
        ArrayList containsWordpinyin = new ArrayList<AppInfo>();
        ArrayList startsWithPinyinWord = new ArrayList<AppInfo>();
        ArrayList pinyinFirchar = new ArrayList<AppInfo>();
        ArrayList ignoreShengMu = new ArrayList<AppInfo>();
        // historyList is filled only when the recent card is built, so without that card every
        // query yields no suggestions.
        for (AppInfo app : (ArrayList<AppInfo>) historyList) {
            int score = matchScore(app, words);
            if (score != 0) {
                switch (score) {
                    case 1:
                        startsWithAppFullName.add(app);
                        break;
                    case 2:
                        startsWithPinyin.add(app);
                        break;
                    case 3:
                        startsWithHalfPinyin.add(app);
                        break;
                    case 4:
                        containsWordpinyin.add(app);
                        break;
                    case 5:
                        startsWithPinyinText.add(app);
                        break;
                    case 6:
                        startsWithPinyinPartWord.add(app);
                        break;
                    case 7:
                        startsWithPinyinWordFront.add(app);
                        break;
                    case 8:
                        startsWithPinyinWordLast.add(app);
                        break;
                    case 9:
                        startsWithPinyinWord.add(app);
                        break;
                    case 10:
                        pinyinFirchar.add(app);
                        break;
                    case 11:
                        ignoreShengMu.add(app);
                        break;
                }
            }
        }
        // Appending the groups in this order is what sorts the results by rank; each item appears
        // once, in its own group.
        filterItems.addAll(startsWithAppFullName);
        filterItems.addAll(startsWithPinyin);
        filterItems.addAll(startsWithHalfPinyin);
        filterItems.addAll(containsWordpinyin);
        filterItems.addAll(startsWithPinyinText);
        filterItems.addAll(startsWithPinyinPartWord);
        filterItems.addAll(startsWithPinyinWordFront);
        filterItems.addAll(startsWithPinyinWordLast);
        filterItems.addAll(startsWithPinyinWord);
        filterItems.addAll(pinyinFirchar);
        filterItems.addAll(ignoreShengMu);
        return filterItems;
    }

    /**
     * Every close, including the delayed close after a guide launch, plays the configured enter
     * and exit animations.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(AttrIds.ENTER_ANIM,AttrIds.EXIT_ANIM);
    }

    /**
     * Rebuilds the card area in the given order: each known card name inflates its binding once
     * and reuses it on later calls, unknown names are skipped, and the footer feed is added last
     * with load called each time.
     */
    public void renderCards(List cards) {
        views.contentContainer.removeAllViews();
        ArrayList recentItems = null;
        for (String item : (List<String>) cards) {
            switch (item) {
                case "recent":
                    boolean disabledCollapse = false;
                    // The recent card is built only once; later calls just add it again, so its
                    // item lists are not refreshed here.
                    if (recentBinding == null) {
                        if (getApplication() instanceof ComponentProvider) {
                            // historyList is replaced by the application's secondary items, which
                            // filterItems then searches.
                            if (!historyList.isEmpty()) {
                                historyList.clear();
                            }
                            this.app = (ComponentProvider) getApplication();
                            historyList = app.getSecondaryItems();
                            recentItems = app.getPrimaryItems();

                        }

                        recentBinding = AppsListBinding.inflate(LayoutInflater.from(this), views.contentContainer, false);
                        recentBinding.recyclerView.setLayoutManager(new FullyGridLayoutManager(this.context, 4));
                        recentBinding.secondRecyclerView.setLayoutManager(new FullyGridLayoutManager(this.context, 4));
                        recentBinding.icon.setOnClickListener(this);
                        recentExpanded = ExpandPrefs.isExpanded(this);
                        // An empty or missing primary list gets one blank AppInfo, so the main
                        // grid always has at least one cell.
                        if (CollectionUtils.isEmpty(recentItems)) {
                            if (recentItems == null) recentItems = new ArrayList();
                            recentItems.add(new AppInfo());
                        }
                        ArrayList overflowItems = new ArrayList();
                        int itemCount = recentItems.size();
                        // Only the first eight items stay in the main grid; with 11 items, items 8
                        // to 10 move to the overflow grid.
                        if (itemCount > 8) {
                            for (int i1 = 8; i1 < itemCount; ++i1) {
                                overflowItems.add((AppInfo) recentItems.get(i1));
                            }
                            recentItems.removeAll(overflowItems);
                        }
                        RecentAppAdapter primaryAdapter = new RecentAppAdapter(this, recentItems, isLauncherPackage);
                        recentBinding.recyclerView.setAdapter(primaryAdapter);
                        // The expand icon shows only when there is overflow; its starting rotation
                        // and the overflow grid's visibility follow the saved expanded state.
                        if (overflowItems.size() > 0) {
                            RecentAppAdapter secondaryAdapter = new RecentAppAdapter(this, overflowItems, isLauncherPackage);
                            recentBinding.secondRecyclerView.setAdapter(secondaryAdapter);
                            disabledCollapse = recentExpanded;
                            if (disabledCollapse) {
                                recentBinding.secondRecyclerView.setVisibility(View.VISIBLE);
                                recentBinding.icon.setRotation(90F);
                            } else {
                                recentBinding.secondRecyclerView.setVisibility(View.GONE);
                                recentBinding.icon.setRotation(0F);
                            }

                        } else {
                            recentBinding.secondRecyclerView.setVisibility(View.GONE);
                            recentBinding.icon.setVisibility(View.GONE);
                        }
                    }
                    // A view that has a parent cannot be added again, so each reused card is
                    // detached first; a name listed twice therefore ends up only at its last
                    // position.
                    if (recentBinding.getRoot().getParent() != null) {
                        ((ViewGroup) recentBinding.getRoot().getParent()).removeView(recentBinding.getRoot());
                    }
                    views.contentContainer.addView(recentBinding.getRoot());
                    break;

                case "hot_site":
                    if (hotSiteBinding == null) {
                        hotSiteBinding = SitesListBinding.inflate(LayoutInflater.from(this), views.contentContainer, false);
                        hotSiteBinding.recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 5));
                        hotSiteBinding.recyclerView.setNestedScrollingEnabled(false);
                        hotSiteAdapter = new NewsSourceAdapter(this, topSiteList);
                        hotSiteBinding.recyclerView.setAdapter(hotSiteAdapter);
                        // Opens the url of the site at the clicked position in topSiteList, the
                        // list that loadTopSites last gave the adapter.
                        hotSiteAdapter.setClickListener(new NewsSourceAdapter.NewsItemClickListener() {

                            @Override
                            public void onItemClick(View view, int position) {
                                String url = ((NewsSource) topSiteList.get(position)).getUrl();
                                FileStore.openUrl(SearchActivity.this, url);
                                EventTracker.logEvent(context, "search_homepage_websites");
                            }
                        });
                    }

                    if (hotSiteBinding.getRoot().getParent() != null) {
                        ((ViewGroup) hotSiteBinding.getRoot().getParent()).removeView(hotSiteBinding.getRoot());
                    }

                    views.contentContainer.addView(hotSiteBinding.getRoot());
                    break;

                case "hot_word":
                    if (hotWordBinding == null) {
                        hotWordBinding = SearchResultBinding.inflate(LayoutInflater.from(this), views.contentContainer, false);
                        hotWordBinding.frameContainer.setOnClickListener(this);
                        hotWordBinding.recyclerView.setNestedScrollingEnabled(false);
                        hotWordBinding.recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 2));
                        hotWordAdapter = new HotWordAdapter(this, hotWordList);
                        hotWordBinding.recyclerView.setAdapter(hotWordAdapter);
                        hotWordAdapter.setClickListener(new HotWordAdapter.HotWordClickListener() {

                            @Override
                            public void onItemClick(View view, int position) {
                                String url = "http:" + ((HotWordInfo) hotWordList.get(position)).getDisplayName();
                                FileStore.openUrl(SearchActivity.this, url);
                                EventTracker.logEvent(context, "search_homepage_hotwords");
                            }
                        });
                        // Both animators exist only after this card is built; loadHotWords and
                        // rotateHotWords return early without the binding, so they never reach the
                        // animators before then.
                        rotateAnimator = ObjectAnimator.ofFloat(hotWordBinding.imageButton, "rotation", 0f, 360f);
                        rotateAnimator.setDuration(400);
                        refreshAnimator = ObjectAnimator.ofFloat(hotWordBinding.imageView, "rotation", 0f, 360f);
                        refreshAnimator.setDuration(500);
                        refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        refreshAnimator.setInterpolator(new LinearInterpolator());

                    }
                    if (hotWordBinding.getRoot().getParent() != null) {
                        ((ViewGroup) hotWordBinding.getRoot().getParent()).removeView(hotWordBinding.getRoot());
                    }

                    views.contentContainer.addView(hotWordBinding.getRoot());
                    break;

                default:
                    break;
            }
        }
        // The footer binding is created once and appended after the cards on each call;
        // removeAllViews at the top has already detached it, so adding it again works.
        if (footerBinding == null) {
            footerBinding = TaboolaFeedBinding.inflate(LayoutInflater.from(this),views.contentContainer, false);
            footerBinding.newsView.setBinding(footerBinding);
        }
        views.contentContainer.addView(footerBinding.getRoot());
        footerBinding.newsView.load();
    }

    /**
     * Opens the saved engine's results page for the URL-encoded input, so "a b" is sent as
     * "a%20b"; an empty input or an unknown engine key opens nothing, but both events are logged
     * in every case.
     */
    public void performSearch() {
        prefs = getSharedPreferences("engine_style", Context.MODE_PRIVATE);

        if (!TextUtils.isEmpty(searchInput.getText())) {
            String text = Uri.encode(searchInput.getText().toString());
            String searchEngineKey = prefs.getString("engine_style", "google");
            if (searchEngineKey != null && searchEngineKey.equals("google")) {
                String url = "https://www.google.com/search?q=" + text;
                FileStore.openUrl(this, url);
            } else if (searchEngineKey != null && searchEngineKey.equals("bing")) {
                String url = "https://bing.com/search?q=" + text;
                FileStore.openUrl(this, url);
            } else if (searchEngineKey != null && searchEngineKey.equals("yahoo")) {
                String url = "https://search.yahoo.com/search?p=" + text;
                FileStore.openUrl(this, url);
            } else if (searchEngineKey != null && searchEngineKey.equals("yandex")) {
                String url = "https://yandex.com/search/?text=" + text;
                FileStore.openUrl(this, url);
            } else if (searchEngineKey != null && searchEngineKey.equals("duckduckgo")) {
                String url = "https://i.duckduckgo.com/?q=" + text;
                FileStore.openUrl(this, url);
            } else if (searchEngineKey != null && searchEngineKey.equals("baidu")) {
                String url = "https://www.baidu.com/s?wd=" + text;
                FileStore.openUrl(this, url);
            }

        }

        EventTracker.logEvent(context, "new_click_search_go_search");
        EventTracker.logEvent(context, "search_click_searchpic");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A card switched on here is inflated by renderCards; its data loads as in onCreate.
            boolean noSites = hotSiteBinding == null, noWords = hotWordBinding == null;
            // The two flags above are taken before this call because renderCards creates the
            // missing bindings, after which a new card could no longer be told from an old one.
            cardList = data.getStringArrayListExtra("list");
            renderCards(cardList);
            if (noSites) loadTopSites();
            if (noWords) loadHotWords();
        }
    }

    @Override
    public void onBackPressed() {
        // First handle suggestions overlay/mode exit
        if ((searchMode == 2) || (suggestionsLayout.getVisibility() == View.VISIBLE)) {
            // Clearing the text also runs the text callbacks; this back press is consumed and the
            // screen stays open.
            searchInput.setText("");
            searchMode = 1;
            updateViewState();
            views.searchPicButton.setVisibility(View.VISIBLE);
            views.cardManagerButton.setVisibility(View.VISIBLE);
            views.clearButton.setVisibility(View.GONE);
            return;
        }
        // If search input is focused/filled, clear it
        if ((searchMode == 3) && (searchInput != null)) {
            searchInput.setText("");
        }
        // In any other case, including mode 3 once its text is cleared, the screen closes.
        super.onBackPressed();
    }

    /**
     * Called when the network changes; it loads data at most once, and only for a screen that
     * started offline, because init sets networkLoaded when the screen began online.
     */
    @Override
    public void onChange() {
        if (!NetworkUtil.isConnected()) return;
        if (!networkLoaded) {
            loadData();
            networkLoaded = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; an id with no branch is ignored.
        int vid = v.getId();
        if (vid == ViewIds.REFRESH_BUTTON) {
            // 更换热词
            EventTracker.logEvent(context, "search_homepage_hwrefresh");
            rotateHotWords();
        } else if (vid == ViewIds.ENGINE_ICON) {
            // Show engine selector panel
            searchMode = 2;
            // Mode 2 hides the cards and shows the engine panel, and the saved engine is checked
            // again so the panel matches the stored key.
            updateViewState();
            restoreEngineSelection();
            EventTracker.logEvent(context, "search_homepage_SE");
        } else if (vid == ViewIds.SEARCH_PIC_BUTTON) {
            performSearch();
        } else if (vid == ViewIds.SEARCH_INPUT) {
            // nothing special here
        } else if (vid == ViewIds.SEARCH_BUTTON) {
            // Focus search input and show keyboard
            searchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's state rather than always opening it.
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            searchMode = 3;
            updateViewState();
            EventTracker.logEvent(context, "search_homepage_search");
        } else if (vid == ViewIds.EXPAND_BUTTON) {
            // The new state is saved before the animation, so renderCards restores it the next
            // time the recent card is built.
            recentExpanded = !recentExpanded;
            ExpandPrefs.setExpanded(this, recentExpanded);
            toggleRecent(recentExpanded);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(MiscIds.search);

        View searchRoot = findViewById(ViewIds.SEARCH_ROOT);
        views = new SearchViews(searchRoot);

        // True only under two fixed launcher package names; it keeps init from touching the
        // night-mode row and is passed to every item adapter.
        isLauncherPackage = "com.welrovan.os.launcher".equals(getPackageName()) || "com.welrovan.os14.launcher".equals(getPackageName());

        Intent intent = getIntent();
        if (intent != null) {
            withNews = intent.getBooleanExtra("extra_with_news", true);
        }
        views.cardManagerButton.setOnClickListener(v -> openCardManager(v));
        views.clearButton.setOnClickListener(v -> clearSearchText(v));
        // Read before init, which shows the night-mode row only when this is true.
        nightModeEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("pref_night_mode_enable", false);
        prefs = getSharedPreferences("card", Context.MODE_PRIVATE);
        // Cards default to recent and then hot words; the saved value is a semicolon-separated
        // list of card names.
        cardListText = prefs.getString("search_card_list", "recent;hot_word");
        String[] cardTypes = cardListText.split(";");
        cardList.addAll(Arrays.asList(cardTypes));
        // Cards are rendered before init so that the delayed loaders find their bindings.
        renderCards(cardList);
        init();
        // A guide launch closes the screen on its own after 1.5 s.
        if (getIntent() != null && getIntent().getBooleanExtra("GUIDE_TO_SHOW_SEARCH", false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in init, so this listener is not left registered after the
        // activity is destroyed.
        NetworkUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // persist the hot word position off the main thread
        AsynHttpRequest.execute(new Runnable() {
            @Override
            public void run() {
                // init reads this key back, with a default, when the screen is created again.
                PrefUtils2.putInt(SearchActivity.this, "count_hotwords", hotWordIndex);
            }
        }, null);
        super.onStop();
    }


    /**
     * Posts both loaders 100 ms later on the current thread's looper; each returns at once if its
     * card binding does not exist.
     */
    private void loadData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHotWords();
                loadTopSites();
            }
        }, 100);
    }


    /**
     * Stores the current local time as yyyy-MM-dd HH:mm:ss text under the given preference key.
     */
    public void recordTime(String type) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = sdf.format(new Date(System.currentTimeMillis()));
        PrefUtils2.putString(this, type, timeStr);
    }

    /**
     * Runs before afterTextChanged: an empty field brings the cards back and hides the suggestions
     * and the clear button, while typing hides the cards and the picture button and shows the
     * clear button.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            views.contentContainer.setVisibility(View.VISIBLE);
            suggestionsLayout.setVisibility(View.GONE);
            views.clearButton.setVisibility(View.GONE);
            views.searchPicButton.setVisibility(View.VISIBLE);
            views.cardManagerButton.setVisibility(View.VISIBLE);
        } else {
            views.contentContainer.setVisibility(View.GONE);
            views.searchPicButton.setVisibility(View.GONE);
            views.clearButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Applies searchMode to the panels; values other than 1 to 3 change nothing.
     */
    public void updateViewState() {
        switch (searchMode) {
            case 1:
                resultsContainer.setVisibility(View.VISIBLE);
                // Alpha drops to 0 and is animated back to 1 over 300 ms, so a return to mode 1
                // fades the scroll view in.
                views.scrollView.setAlpha(0.0f);
                root.setVisibility(View.GONE);
                suggestionsLayout.setVisibility(View.GONE);
                ObjectAnimator translationY = ObjectAnimator.ofFloat(views.scrollView, View.ALPHA, views.scrollView.getAlpha(), 1f);
                translationY.setDuration(300);
                translationY.start();
                views.contentContainer.setVisibility(View.VISIBLE);
                break;
            case 2:
                views.contentContainer.setVisibility(View.GONE);
                resultsContainer.setVisibility(View.VISIBLE);
                root.setVisibility(View.VISIBLE);
                suggestionsLayout.setVisibility(View.GONE);
                break;
            // Mode 3 only hides the engine panel; the card area and the suggestion grid keep
            // whatever the text callbacks set.
            case 3:
                resultsContainer.setVisibility(View.VISIBLE);
                root.setVisibility(View.GONE);
                break;
        }
    }

}
