/*
 * Drives the app drawer's search bar: it inflates the bar, themes it, animates between a header
 * row (title icon and sort icon) and a search field, and turns typed text into searches.
 * createView builds the views and wires every listener, so it must run before applyTheme,
 * openSearch, hideSearchField or the click and key handlers, which use those views without checks.
 * createSearchAlgorithm must also run before the first text change, because afterTextChanged and
 * hideSearchField call searchAlgorithm directly. Typed text flows from afterTextChanged into
 * DefaultAppSearchAlgorithm, which reports to the inherited callbacks; clearing the text routes
 * back through the same method. The searchOpen flag is shared by the show, hide, enter and exit
 * paths and tells onClick and isCollapsed which state the bar is in.
 */
package com.midelor.allapps;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.midelor.AppsCustomizePagedView;
import com.midelor.BubbleTextView;
import com.velmero.launcher.ExtendedEditText;
import com.midelor.R;
import com.midelor.SimpleDropDownAdapter;
import com.midelor.SimpleSpinner;
import com.velmero.launcher.util.Slog;
import com.midelor.util.Utilities;
import com.midelor.settings.SettingsProvider;

import java.util.ArrayList;
import java.util.List;

final class DefaultAppSearchController extends AllAppsSearchBarController
        implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener,
        SimpleSpinner.OnDropDownListener {

    /**
     * Color sort mode shows its own icon with any tint removed; every other mode shows the title
     * icon, tinted with the dominant color only on a light theme. The color filter is set on the
     * ImageView, so it stays in effect after the image resource is swapped.
     */
    private void updateSortIcon(int sortMode, boolean isDarkTheme) {
        if (sortMode == AppsCustomizePagedView.SortMode.Color.getValue()) {
            sortIcon.clearColorFilter();
            sortIcon.setImageResource(R.drawable.ic_sort_color);
        } else {
            if (isDarkTheme) {
                sortIcon.clearColorFilter();
            } else {
                sortIcon.setColorFilter(BubbleTextView.dominantColor, PorterDuff.Mode.SRC_IN);
            }
            sortIcon.setImageResource(R.drawable.ic_sort_title);
        }
    }

    
    /**
     * Light variant tinted with the dominant color. SRC_IN mode keeps the icon shape and replaces
     * its color.
     */
    private android.graphics.drawable.Drawable createIconDrawable(boolean isDark) {
        if (isDark) {
            return context.getResources().getDrawable(R.drawable.ic_menu_dark);
        }
        android.graphics.drawable.Drawable wrap = context.getResources().getDrawable(R.drawable.ic_menu_light);
        // mutate() gives this drawable its own state, so the color filter does not carry over to
        // other drawables loaded from the same resource.
        android.graphics.drawable.Drawable mutate = wrap.mutate();
        mutate.setColorFilter(BubbleTextView.dominantColor, PorterDuff.Mode.SRC_IN);
        return mutate;
    }
    
    /**
     * True from showSearchField or enterSearchMode until hideSearchField or exitSearchMode clears
     * it.
     */
    private boolean searchOpen;
    
    /**
     * Stays false until applyTheme runs; the sort icon click handler reads it to pick the tint for
     * the new sort mode.
     */
    boolean darkTheme = false;
    ExtendedEditText searchEditText;
    AllAppsRecyclerView appsRecyclerView;
    private final Context context;
    private AllAppsContainerView appsContainer;
    private DefaultAppSearchAlgorithm searchAlgorithm;
    private View rootView;
    private View backgroundView;
    private View backButton;
    private ImageView clearButton;
    private View divider;
    private View titleIcon;
    private TextView titleText;
    View searchContainer;
    private ImageView searchIcon;
    private View sortSpinner;
    private ImageView sortIcon;
    final InputMethodManager inputMethodManager;
    /**
     * Passed to hideSearchField by the back key and the search icon, so focus moves to the app
     * list once the field has closed.
     */
    Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            appsRecyclerView.requestFocus();
        }
    };
    
    public DefaultAppSearchController(android.content.Context context, android.view.ViewGroup parent, AllAppsRecyclerView recyclerView) {
        this.context = context;
        // "input_method" is the name behind Context.INPUT_METHOD_SERVICE.
        inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        // The parent must be an AllAppsContainerView; any other ViewGroup makes this cast throw.
        appsContainer = (AllAppsContainerView) parent;
        appsRecyclerView = recyclerView;
    }
    
    /** True while the search field is closed (the bar shows its header). */
    public boolean isCollapsed() {
        return !searchOpen;
    }

    /**
     * Cleared means the trimmed text is empty and the app list reports no search in progress, so
     * whitespace-only text still counts as cleared.
     */
    public boolean isSearchCleared() {
        return Utilities.trim(searchEditText.getEditableText().toString()).isEmpty() &&
                !appsList.isSearching();
    }
    
    private SpannableString createHintText(boolean isDark) {
        // For one fixed package name the hint is empty, with no icon span and no hint color
        // change.
        if ("com.galaxysn.launcher".equals(context.getPackageName())) {
          return new SpannableString("");
        }
        CharSequence searchString = context.getResources().getString(R.string.search_hint);
        // The two leading spaces give the icon span below a character to replace: the span covers
        // index 0 only, so the hint reads as icon, space, text.
        SpannableString hintText = new SpannableString("  " + searchString);

        int[] stateFocused = new int[]{android.R.attr.state_focused};
        int[] stateEnabled = new int[]{android.R.attr.state_enabled};
        int[] statePressed = new int[]{android.R.attr.state_pressed};
        int[] stateWindowFocused = new int[]{android.R.attr.state_window_focused};
        int[] stateEnabledFocused = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        int[] stateEnabledPressed = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        int[] stateDefault = new int[]{};
        // ColorStateList uses the first state set that matches, so order matters. Enabled and
        // pressed, or enabled and focused, map to 0 (transparent), which hides the hint while the
        // field has focus. Plain enabled, and the empty default set, get the visible color.
        int[][] stateList = new int[][]{stateEnabledPressed, stateEnabledFocused, stateEnabled, stateFocused, stateWindowFocused, stateDefault};

        if (searchEditText != null) {
            if (isDark) {

                // For example, a focused, enabled field matches the second set and gets 0, while
                // an enabled, unfocused field falls to the third set and gets white.
                int[] colors = new int[]{0, 0, Color.WHITE, 0, 0, Color.WHITE};
                ColorStateList colorStateList = new ColorStateList(stateList, colors);
                searchEditText.setHintTextColor(colorStateList);
            } else {

                int dominantColor = BubbleTextView.dominantColor;
                int[] colors = new int[]{0, 0, dominantColor, 0, 0, dominantColor};
                ColorStateList colorStateList = new ColorStateList(stateList, colors);
                searchEditText.setHintTextColor(colorStateList);
            }
        }
        // With KEEP_SEARCH_HINT the dark search icon is used for both themes; otherwise the icon
        // follows the theme.
        if (Utilities.KEEP_SEARCH_HINT) {
            hintText.setSpan(new TintedDrawableSpan(context, R.drawable.ic_search_hint_dark), 0, 1, 18);
        } else {
            int iconResId = isDark ? R.drawable.ic_search_hint_dark : R.drawable.ic_search_hint_light;
            hintText.setSpan(new TintedDrawableSpan(context, iconResId), 0, 1, 18);
        }
        return hintText;
    }
    
    private void exitSearchMode(boolean animated) {
        // 18dp becomes pixels for this screen's density, for example 54px at a density of 3.0. The
        // header icons start this far to the left and slide back to 0.
        final int translationOffset = Utilities.dpToPx(18, context.getResources().getDisplayMetrics());
        if (animated) {
            backButton.animate()
                    .alpha(0.0f)
                    .translationX(0.0f)
                    .setDuration(175)
                    .withLayer()
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            backButton.setVisibility(View.INVISIBLE);
                            // Search results are cleared only once the back button has finished
                            // fading out, not at the start of the animation.
                            callbacks.clearSearchResult();
                        }
                    });
            titleIcon.setTranslationX(-translationOffset);
            titleIcon.animate()
                    .alpha(1.0f)
                    .translationX(0.0f)
                    .setDuration(100)
                    .withLayer();
            sortIcon.setTranslationX(-translationOffset);
            sortIcon.animate()
                    .alpha(1.0f)
                    .translationX(0.0f)
                    .setDuration(100)
                    .withLayer();
            appsContainer.pagedView.onExitSearchMode(true);
        } else {
            backButton.setVisibility(View.INVISIBLE);
            titleIcon.setAlpha(1.0f);
            titleIcon.setTranslationX(0.0f);
            sortIcon.setAlpha(1.0f);
            sortIcon.setTranslationX(0.0f);
            appsContainer.pagedView.onExitSearchMode(false);
        }
        // The flag is cleared before the refresh check, so a refresh triggered here already sees
        // the bar as closed.
        searchOpen = false;
        if (appsContainer.pagedView.needsRefresh()) {
            appsContainer.pagedView.refresh();
        }
    }
    
    /**
     * Each call sets a new click listener, adapter and drop-down listener. It runs from both
     * createView and applyTheme, and the later call replaces the earlier wiring.
     */
    private void setupSortSpinner() {
        final Resources resources = context.getResources();
        final SimpleSpinner spinner = (SimpleSpinner) sortSpinner;
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Other open menus in the container are dismissed before the popup toggles, so
                // only one menu shows at a time.
                appsContainer.dismissMenus();
                spinner.togglePopup(view);
            }
        });
        ArrayList<SimpleDropDownAdapter.DropDownItem> items = new ArrayList<>();
        // The numeric item ids are what onDropDownItemSelected switches on, so any id changed here
        // must also change there.
        items.add(new SimpleDropDownAdapter.DropDownItem(1001, resources.getString(R.string.menu_settings), R.drawable.ic_menu_settings, false));
        items.add(new SimpleDropDownAdapter.DropDownItem(1004, resources.getString(R.string.menu_style), R.drawable.ic_menu_style, false));
        items.add(new SimpleDropDownAdapter.DropDownItem(1005, resources.getString(R.string.menu_background), R.drawable.ic_menu_background, false));
        items.add(new SimpleDropDownAdapter.DropDownItem(1003, resources.getString(R.string.menu_hidden_apps), R.drawable.ic_menu_hidden_apps, false));
        spinner.setSpinnerAdapter(new SimpleDropDownAdapter(context, items));
        spinner.setOnDropDownListener(this);
    }

    private void showHeaderViews() {
        titleIcon.setVisibility(View.VISIBLE);
        sortIcon.setVisibility(View.VISIBLE);
    }

    private void hideHeaderViews() {
        titleIcon.setVisibility(View.GONE);
        sortIcon.setVisibility(View.GONE);
    }
    
    /**
     * The search icon fades in from 18dp to the right. Only after that 175ms animation does the
     * field take focus and ask for the soft keyboard, so the keyboard does not appear mid-slide.
     */
    private void showSearchField() {
        int offset = Utilities.dpToPx(18, context.getResources().getDisplayMetrics());
        Slog.d("测试", "showSearchField");
        // Set before the animations start, so onClick treats the bar as open at once.
        searchOpen = true;
        searchContainer.setVisibility(View.VISIBLE);
        searchIcon.setAlpha(0.0f);
        searchIcon.setTranslationX(offset);
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.animate()
                .alpha(1.0f)
                .translationX(0.0f)
                .setDuration(175)
                .withLayer()
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        searchEditText.requestFocus();
                        inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
        titleIcon.animate()
                .alpha(0.0f)
                .translationX(-offset)
                .setDuration(100)
                .withLayer();
        sortIcon.animate()
                .alpha(0.0f)
                .translationX(-offset)
                .setDuration(100)
                .withEndAction(() -> hideHeaderViews())
                .withLayer();

        if (!Utilities.KEEP_SEARCH_HINT) {
            searchEditText.setHint("");
        }
    }
    
    /**
     * In the animated path the header icons fade left while the back button slides in from the
     * right, and the paged view is told to enter search mode. The non-animated path instead resets
     * the header icons to visible, keeps the back button hidden, and does not notify the paged
     * view.
     */
    private void enterSearchMode(boolean animated) {
        final int translationOffset = Utilities.dpToPx(18, context.getResources().getDisplayMetrics());
        if (animated) {
            titleIcon.animate()
                    .alpha(0.0f)
                    .translationX(-translationOffset)
                    .setDuration(100)
                    .withLayer();
            sortIcon.animate()
                    .alpha(0.0f)
                    .translationX(-translationOffset)
                    .setDuration(100)
                    .withLayer();
            backButton.setVisibility(View.VISIBLE);
            backButton.setAlpha(0.0f);
            backButton.setTranslationX(translationOffset);
            backButton.animate()
                    .alpha(1.0f)
                    .translationX(0.0f)
                    .setDuration(175)
                    .withLayer();
            appsContainer.pagedView.onEnterSearchMode(true);
        } else {
            backButton.setVisibility(View.INVISIBLE);
            titleIcon.setAlpha(1.0f);
            titleIcon.setTranslationX(0.0f);
            sortIcon.setAlpha(1.0f);
            sortIcon.setTranslationX(0.0f);
        }
        searchOpen = true;
    }
    
    public void applyTheme() {
        // 1. 根据背景色自动判断是否为深色
        int bgColor = SettingsProvider.getInt(context,
                "ui_drawer_background", context.getResources().getColor(R.color.drawer_background_default));
        // A background counts as light only if its alpha is above 200 and its packed RGB value,
        // read as a 24-bit number, is above 0xDDDDDD. For example, 0xFFFFFFFF is light; 0x80FFFFFF
        // is dark because its alpha is 128; 0xFF202020 is dark. Because red is the top byte,
        // 0xFFEE0000 counts as light.
        boolean isDark = !((Color.alpha(bgColor) > 200) && ((bgColor & 0x00FFFFFF) > 0x00DDDDDD));
        darkTheme = isDark;

        // 2. 背景资源
        Drawable searchIconDrawable;
        if (isDark) {
            searchIconDrawable = context.getResources().getDrawable(R.drawable.search_card_bg_dark);
            createIconDrawable(true);
        } else {
            searchIconDrawable = context.getResources().getDrawable(R.drawable.search_card_bg_light);
            createIconDrawable(false);
        }

        // 3. 搜索文字颜色随主题切换
        if (searchEditText != null) {
            searchEditText.setTextColor(isDark ? android.graphics.Color.WHITE : context.getResources().getColor(R.color.search_text_color));
        }

        // 4. 无卡片背景
        boolean noCard = SettingsProvider.getBooleanRes(context, "ui_drawer_no_card", R.bool.drawer_no_card_default);
        // The replacement ColorDrawable is fully transparent, and the card's padding rectangle is
        // reused as its bounds.
        if (noCard) {
            // 用透明 Drawable 替换原背景
            Rect originalPadding = new Rect();
            searchIconDrawable.getPadding(originalPadding);
            ColorDrawable noOp = new ColorDrawable(0x00000000);
            noOp.setBounds(originalPadding);
            searchIconDrawable = noOp;
        }
        // The saved transparency goes straight to setAlpha; the default of 255 leaves the drawable
        // opaque.
        searchIconDrawable.setAlpha(SettingsProvider.getInt(context, "ui_drawer_card_transparency", 255));

        // applyTheme reads sortSpinner, backgroundView and searchEditText without null checks, so
        // it must run after createView.
        setupSortSpinner();
        sortSpinner.setVisibility(View.VISIBLE);
        sortIcon.setVisibility(View.VISIBLE);
        if (isDark) {
            ((ImageView) sortSpinner).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_menu_dark));
            ((ImageView) sortSpinner).setColorFilter(context.getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_IN);
        } else {
            ((ImageView) sortSpinner).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_menu_light));
            ((ImageView) sortSpinner).setColorFilter(BubbleTextView.dominantColor, PorterDuff.Mode.SRC_IN);
        }
        updateSortIcon(SettingsProvider.getSortMode(context), isDark);
        if (searchIcon != null) {
            if (isDark) {
                searchIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_search_icon_dark));
                searchIcon.setColorFilter(context.getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_IN);
            } else {
                searchIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_search_icon_light));
                searchIcon.setColorFilter(BubbleTextView.dominantColor, PorterDuff.Mode.SRC_IN);
            }
        }
        if (isDark) {
            backgroundView.setBackgroundColor(0x4CFFFFFF);
        } else {
            // ANDing with 0x4CFFFFFF keeps the dominant color's RGB and caps its alpha at 0x4C.
            // For example, 0xFF3366CC becomes 0x4C3366CC.
            backgroundView.setBackgroundColor(0x4CFFFFFF & BubbleTextView.dominantColor);
        }
        // The hint is rebuilt so both its icon and its ColorStateList follow the new theme.
        searchEditText.setHint(createHintText(isDark));
        if (clearButton != null) {
            if (isDark) {
                clearButton.setColorFilter(context.getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_IN);
            } else {
                clearButton.setColorFilter(BubbleTextView.dominantColor, PorterDuff.Mode.SRC_IN);
            }
        }
        if (titleText != null) {
            if (isDark) {
                titleText.setTextColor(Color.WHITE);
            } else {
                titleText.setTextColor(BubbleTextView.dominantColor);
            }
        }
        if (divider != null) {
            if (isDark) {
                divider.setBackgroundColor(Color.WHITE);
            } else {
                divider.setBackgroundColor(BubbleTextView.dominantColor);
            }
        }
    }
    
    @Override
    public void openSearch() {
        // Focusing the field also fires its focus listener, which calls showSearchField as well.
        searchEditText.requestFocus();
        showSearchField();
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        final String query = s.toString();
        // An empty query, including the one hideSearchField produces when it clears the text,
        // cancels pending work and restores the full app view. Any other query cancels the
        // previous search with false and then starts a new one.
        if (query.isEmpty()) {
            appsContainer.showAllAppsView();
            searchAlgorithm.cancelPendingSearch(true);
            callbacks.clearSearchResult();
        } else {
            appsContainer.showBackButtonView();
            searchAlgorithm.cancelPendingSearch(false);
            searchAlgorithm.search(query, callbacks);
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence q, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence q, int start, int before, int count) {}
    
    @Override
    public View createView(android.view.ViewGroup container) {
        rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.all_apps_search_bar, container, false);
        rootView.setOnClickListener(this);
        backgroundView = rootView.findViewById(R.id.search_bar_background);
        // The theme used while building the view comes from the saved background color below, by
        // the same test as applyTheme.
        SettingsProvider.getBoolean(context, "ui_drawer_dark", true);
        int bgColor = SettingsProvider.getInt(context,
                "ui_drawer_background", context.getResources().getColor(R.color.drawer_background_default));
        boolean isDark = !((Color.alpha(bgColor) > 200) && ((bgColor & 0x00FFFFFF) > 0x00DDDDDD));
        backButton = rootView.findViewById(R.id.search_back_button);
        backButton.setOnClickListener(this);
        clearButton = rootView.findViewById(R.id.clear_button);
        if (clearButton != null) {
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click with no container does nothing, and any exception from the callback
                    // is swallowed.
                    if (appsContainer != null) {
                        try {
                            appsContainer.callbacks.onClearButtonClicked();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
        divider = rootView.findViewById(R.id.divider);
        titleIcon = rootView.findViewById(R.id.title_icon);
        titleText = rootView.findViewById(R.id.title_text);
        searchContainer = rootView.findViewById(R.id.search_container);
        searchIcon = searchContainer.findViewById(R.id.search_icon);
        searchIcon.setOnClickListener(this);
        searchEditText = searchContainer.findViewById(R.id.search_edit_text);
        SpannableString hintText = createHintText(isDark);
        searchEditText.setHint(hintText);
        if (isDark) {
            context.getResources().getDrawable(R.drawable.search_card_bg_dark);
        } else {
            context.getResources().getDrawable(R.drawable.search_card_bg_light);
        }
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears the hint and opens the search field; losing focus changes
                // nothing here.
                if (hasFocus) {
                    searchEditText.setHint("");
                    showSearchField();
                }
            }
        });
        searchEditText.setOnEditorActionListener(this);
        searchEditText.setOnBackKeyListener(new ExtendedEditText.BackKeyListener() {
            @Override
            public boolean onBackKey() {
                // Returning false leaves the back key to normal handling while the field holds
                // non-blank text and the results are not empty. Otherwise the field closes with
                // animation and focus moves to the app list.
                if (!Utilities.trim(searchEditText.getEditableText().toString()).isEmpty() &&
                        !appsList.isSearchEmpty()) {
                    return false;
                }
                hideSearchField(true, focusRunnable);
                return true;
            }
        });
        sortSpinner = rootView.findViewById(R.id.sort_spinner);
        sortIcon = rootView.findViewById(R.id.sort_icon);
        sortIcon.setVisibility(View.VISIBLE);
        sortSpinner.setVisibility(View.VISIBLE);
        updateSortIcon(SettingsProvider.getSortMode(context), isDark);
        sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sort icon toggles between two modes: Color goes to Title, and any other mode
                // goes to Color. The choice is saved before the icon updates.
                int currentSortMode = SettingsProvider.getSortMode(context);
                int newSortMode;
                if (currentSortMode == AppsCustomizePagedView.SortMode.Color.getValue()) {
                    newSortMode = AppsCustomizePagedView.SortMode.Title.getValue();
                } else {
                    newSortMode = AppsCustomizePagedView.SortMode.Color.getValue();
                }
                SettingsProvider.setSortMode(context, newSortMode);
                updateSortIcon(newSortMode, darkTheme);
            }
        });
        ((ImageView) sortSpinner).setImageDrawable(createIconDrawable(isDark));
        setupSortSpinner();
        // The 0.7 view alpha combines with the 0x4C color alpha, so the bar background is fainter
        // than either value alone.
        backgroundView.setAlpha(0.7f);
        if (isDark) {
            backgroundView.setBackgroundColor(0x4CFFFFFF);
        } else {
            backgroundView.setBackgroundColor(0x4CFFFFFF & BubbleTextView.dominantColor);
        }
        return rootView;
    }
    
    @Override
    public void hideKeyboard() {
        if (inputMethodManager != null) {
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(searchEditText);
            // If no window insets are available yet, the keyboard is assumed to be visible, and
            // the hide request is sent anyway.
            boolean keyboardVisible = insets != null ? insets.isVisible(WindowInsetsCompat.Type.ime()) : true;
            if (keyboardVisible) {
                inputMethodManager.hideSoftInputFromWindow(
                        searchEditText.getWindowToken(),
                        InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        }
    }
    
    @Override
    public boolean isSearchFocused() {
        return searchEditText.isFocused();
    }
    
    @Override
    protected void createSearchAlgorithm() {
        // The algorithm receives the app list's current apps when it is created.
        searchAlgorithm = new DefaultAppSearchAlgorithm(appsList.getAllApps());
    }
    
    @Override
    public void onDropDownItemSelected(SimpleSpinner spinner, SimpleDropDownAdapter.DropDownItem item) {
        // Ids match those added in setupSortSpinner. 1002 enters search mode with animation and
        // then refreshes the paged view. Any unknown id does nothing.
        switch (item.itemId) {
            case 1001:
                appsContainer.callbacks.openDrawerSettings();
                break;
            case 1002:
                enterSearchMode(true);
                appsContainer.pagedView.refresh();
                break;
            case 1004:
                appsContainer.showStylePicker();
                break;
            case 1005:
                appsContainer.showBackgroundPicker();
                break;
            case 1003:
                appsContainer.callbacks.openHiddenApps();
                break;
        }
    }
    
    @Override
    public void resetSearch() {
        // The field is hidden first, then search mode is exited. Both run without animation, so
        // all views reach their final state immediately.
        hideSearchField(false, null);
        exitSearchMode(false);
    }
    
    @Override
    public void onClick(View view) {
        if (view == rootView) {
            // Tapping the bar while it is closed only requests focus; the focus listener then
            // opens the field.
            if (!searchOpen && searchEditText != null) {
                searchEditText.requestFocus();
            }
        } else if (view == searchIcon) {
            hideSearchField(true, focusRunnable);
        } else if (view == backButton) {
            exitSearchMode(true);
        }
    }
    
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only editor action id 3 is handled, and only when the list has at most one app.
        // Otherwise returning false lets the default action run.
        if (actionId != 3) {
            return false;
        } else if (appsList.getAppCount() > 1) {
            return false;
        } else {
            List<AlphabeticalAppsList.AdapterItem> adapterItems = appsList.getAdapterItems();
            for (int i = 0; i < adapterItems.size(); i++) {
                // The first adapter item with viewType 1 is found, and the recycler child at the
                // same index is clicked. This relies on child positions lining up with adapter
                // positions. The keyboard is then hidden and the action is consumed.
                if (((AlphabeticalAppsList.AdapterItem) adapterItems.get(i)).viewType == 1) {
                    appsRecyclerView.getChildAt(i).performClick();
                    inputMethodManager.hideSoftInputFromWindow(
                            appsContainer.getWindowToken(), 0);
                    return true;
                }
            }
            return false;
        }
    }
    
    void hideSearchField(boolean animated, Runnable callback) {
        // Pending searches are cancelled first, so no late result can repopulate the list after it
        // is cleared.
        searchAlgorithm.cancelPendingSearch(true);
        // The text check happens now, before the animation starts. Clearing the text later goes
        // through afterTextChanged, which restores the all-apps view and clears results.
        boolean hadText = searchEditText.getText().toString().length() > 0;
        final int translationOffset = Utilities.dpToPx(18, context.getResources().getDisplayMetrics());
        if (animated) {
            searchIcon.animate()
                    .alpha(0.0f)
                    .translationX(0.0f)
                    .setDuration(175)
                    .withLayer()
                    .withStartAction(() -> showHeaderViews())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            searchIcon.setVisibility(View.GONE);
                            if (hadText) {
                                searchEditText.setText("");
                            }
                            callbacks.clearSearchResult();
                            if (callback != null) {
                                // The callback runs last, after the text and results are cleared,
                                // in both the animated and the non-animated path.
                                callback.run();
                            }
                        }
                    });
            titleIcon.setTranslationX(-translationOffset);
            titleIcon.animate()
                    .alpha(1.0f)
                    .translationX(0.0f)
                    .setDuration(100)
                    .withLayer();
            sortIcon.setTranslationX(-translationOffset);
            sortIcon.animate()
                    .alpha(1.0f)
                    .translationX(0.0f)
                    .setDuration(100)
                    .withLayer();
        } else {
            searchIcon.setVisibility(View.GONE);
            if (hadText) {
                searchEditText.setText("");
            }
            callbacks.clearSearchResult();
            titleIcon.setAlpha(1.0f);
            titleIcon.setTranslationX(0.0f);
            titleIcon.setVisibility(View.VISIBLE);
            sortIcon.setVisibility(View.VISIBLE);
            sortIcon.setAlpha(1.0f);
            sortIcon.setTranslationX(0.0f);
            if (callback != null) {
                callback.run();
            }
        }
        // The flag and the keyboard are updated right away, even while the animation is still
        // running.
        searchOpen = false;
        inputMethodManager.hideSoftInputFromWindow(
                appsContainer.getWindowToken(),
                0);
        if (!Utilities.KEEP_SEARCH_HINT) {
            // The hint is rebuilt with the last theme from applyTheme, because showSearchField and
            // the focus listener may have blanked it.
            searchEditText.setHint(createHintText(darkTheme));
        }
        if (searchEditText != null) {
            searchEditText.setHint(createHintText(darkTheme));
        }
    }
}
