/*
 * Hosts the launcher's app drawer and switches between a vertical list (recyclerView inside
 * listContainer, fed by AlphabeticalAppsList through AllAppsGridAdapter) and a horizontal paged
 * grid (pagedView inside appsLayout), choosing by the "ui_drawer_style" setting that is re-read
 * into the static isHorizontal at many entry points. The constructor builds the list model and
 * adapter, and onFinishInflate then looks up every child view and wires menus, spinner, ruler and
 * search in a fixed order. App data arrives through setApps, updateApps, setAppList and
 * replaceAppsList, each of which updates appList first and then mirrors the change into pagedView.
 * Preference changes, the style and background pickers and the tint chips all end in refreshLayout
 * or refreshAdapter, which rebuild colors, style, menus and the section ruler. Touch, key and
 * click handlers share the static select-mode and tint state with the header, ruler and search
 * controller.
 */
package com.midelor.allapps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.extra.preferencelib.preferences.SummaryListMDPreference;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.midelor.AppInfo;
import com.midelor.AppsCustomizeLayout;
import com.midelor.AppsCustomizePagedView;
import com.midelor.AppsCustomizePagedView.SortMode;
import com.welrovan.select.view.AutoExpandTextView;
import com.velmero.launcher.BaseContainerView;
import com.midelor.BaseRecyclerView;
import com.velmero.launcher.BaseRecyclerViewFastScrollBar;
import com.midelor.BubbleTextView;
import com.midelor.DeviceProfile;
import com.midelor.DeviceProfileManager;
import com.midelor.FloatingSpinner;
import com.midelor.ItemInfo;
import com.midelor.LauncherCallbacks;
import com.midelor.LauncherTransitionable;
import com.midelor.R;
import com.midelor.SimpleDropDownAdapter;
import com.midelor.SimpleSpinner;
import com.velmero.launcher.util.Slog;
import com.midelor.util.Utilities;
import com.velmero.launcher.FeatureFlags;
import com.midelor.WordLocaleUtils;
import com.midelor.ad.SuggestAppInfo;
import com.midelor.blur.util.BlurWallpaperProvider;
import com.midelor.compat.UserHandleCompat;
import com.midelor.settings.SettingsProvider;
import com.midelor.sort.DrawerSortByFavoriteManager;
import com.midelor.ui.LoadingProgressBar;
import com.midelor.ui.RevealBackgroundView;
import com.midelor.ui.RulerView;
import com.midelor.compat.ComponentKey;
import com.midelor.util.WallpaperUtils;
import com.material.widget.FloatingActionButton;
import com.material.widget.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

import graphics.AssetUtil;

public class AllAppsContainerView extends BaseContainerView
        implements LauncherTransitionable,
        View.OnTouchListener, View.OnLongClickListener, View.OnClickListener,
        FloatingSpinner.OnDropDownListener, AllAppsSearchBarController.Callbacks, SharedPreferences.OnSharedPreferenceChangeListener, SimpleSpinner.OnDropDownListener,
        RulerView.OnRulerChangeListener, DrawerSortByFavoriteManager.DrawerSortListener,
        AppsCustomizePagedView.OnScrollStateListener {

    public static final String TAG = AllAppsContainerView.class.getName();
    /**
     * Static, so every drawer instance sees the same value; it is rewritten from "ui_drawer_style"
     * in applyInsets, onFinishInflate, updateFloatingMenu and the search-bar setters, and read
     * elsewhere to choose between the paged and list containers.
     */
    public static boolean isHorizontal = false;
    public View rootLayout;
    AssetUtil iconDrawable;
    LinearLayout colorSortContainer;
    View revealView;
    Context context;
    AlphabeticalAppsList appList;
    LauncherCallbacks callbacks;
    AllAppsSearchBarController searchController;
    /**
     * Field initializers run after the superclass constructor, so getResources() is already usable
     * here; updateFloatingMenu later replaces this drawable and wraps it in an AssetUtil for the
     * spinner or header button.
     */
    Drawable backgroundDrawable = getResources().getDrawable(R.drawable.all_apps_fab_background);
    /**
     * Set to true only by detectSpecialLauncher and never reset; it decides whether a
     * FloatingSpinner is built and whether updateFloatingMenu re-parents it.
     */
    boolean isSpecialLauncher = false;
    AllAppsRecyclerView recyclerView;
    AppsCustomizeLayout appsLayout;
    ViewGroup listContainer;
    AppsCustomizePagedView pagedView;
    private RadioButton compactRadio;
    private RadioButton sectionsRadio;
    private RadioButton horizontalRadio;
    private AllAppsGridAdapter adapter;
    private LoadingProgressBar loadingBar;
    private FrameLayout topMenuContainer;
    private View topMenuView;
    private FrameLayout bottomMenuContainer;
    private View bottomMenuView;
    private FloatingActionButton headerLayout;
    private FloatingMenuController topMenuController;
    private FloatingMenuController bottomMenuController;
    private FloatingActionMenu bottomMenu;
    /**
     * True when the stored "ui_drawer_animate" value differs from the default string; the reveal
     * view then gets only the background drawable, and its fill paint is zeroed.
     */
    private boolean animateReveal = false;
    private AnimationDrawable animation = null;
    private Button doneButton;
    private List pendingApps = new ArrayList();
    private List pendingRecent = new ArrayList();
    /**
     * Cached from the last onMeasure; a mismatch with the device profile is what triggers pushing
     * new grid parameters into the recycler view, adapter and list.
     */
    private int gridColumns;
    private int numPredictedAppsPerRow;
    public boolean isSearchActive = false;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private ViewGroup searchBarContainer;
    private View searchBarView;
    private RulerView rulerView;
    private ViewGroup topMenu;
    private SimpleSpinner sortSpinner;
    private FloatingSpinner floatingSpinner;
    private AllAppsHeaderContainer headerContainer;
    /**
     * Off-screen editable buffer that dispatchKeyEvent types into before search is opened; the
     * constructor creates it with the cursor at 0 and clearSearchResult empties it again.
     */
    private SpannableStringBuilder searchText = null;

    /**
     * Set through setFolder; while true, favorite and install updates still reach appList but are
     * not pushed to the paged view.
     */
    private boolean isFolderMode = false;
    /**
     * Set by setLandscapeGrid and setPortraitGrid and consumed once by refreshLayout, which clears
     * the paged view before resyncing its pages.
     */
    private boolean needsReset = false;
    public Bitmap blurredWallpaper = null;
    /**
     * 1 means compact and 2 means sections, as assigned in applyDrawerStyle; applyInsets and
     * onMeasure read it to choose the list padding and the grid update.
     */
    private int sectionStrategy = 2;
    private int initialSectionStrategy = 2;
    /**
     * Label width taken from the compact or sections dimension; applyInsets uses it as a lower
     * bound for right padding, and onMeasure treats a nonzero value as room for merged sections on
     * tablets.
     */
    private int itemSpacing;
    /**
     * isScrolling and isPullable are set by onScrollStart; onScrollStop clears only isScrolling,
     * and while both are true onInterceptTouchEvent claims every event.
     */
    private boolean isScrolling;
    private boolean isPullable;
    /**
     * Icon views the user has toggled in select mode; clearSelection unselects each one and
     * empties the list.
     */
    protected ArrayList selectedViews = new ArrayList<>();

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Static index of the checked color chip, 0 for the default chip and 1 to 7 for the colors in
     * the order of the switch in setupTintPicker; it is passed to appList.setSortMode and also
     * decides whether the ruler is shown and filled.
     */
    private static int tintIndex;
    /**
     * Static select-mode flag shared by all instances; setSelectMode sets it, clearSelection
     * clears it, and onClick, onLongClick and the header dividers branch on it.
     */
    private static boolean isSelectMode;

    /**
     * Reads the compact flag and derives sectionStrategy and itemSpacing from it, then pushes the
     * strategy into the adapter and recycler view; it must run after both exist, as in
     * onFinishInflate and refreshLayout. With compact true, the strategy becomes 1 and the spacing
     * all_apps_label_width_compact.
     */
    private void applyDrawerStyle() {
        Context context = getContext();
        Resources res = context.getResources();
        boolean compact = SettingsProvider.getBooleanRes(context, "ui_drawer_style_compact", R.bool.drawer_style_compact_default);

        sectionStrategy = compact ? 1 : 2;

        itemSpacing = compact
                ? res.getDimensionPixelSize(R.dimen.all_apps_label_width_compact)
                : res.getDimensionPixelSize(R.dimen.all_apps_label_width_sections);

        adapter.setLayoutMode(sectionStrategy);
        recyclerView.setSectionStrategy(sectionStrategy);
    }

    /**
     * Compares the running package name with one fixed name and only ever raises
     * isSpecialLauncher, so the result holds for the life of the view.
     */
    private void detectSpecialLauncher() {
        String pkgName = getContext().getPackageName();
        if (pkgName.equals("com.inew.launcher")) {
            isSpecialLauncher = true;
        }
    }

    /**
     * Always stores the keys as predicted apps; the paged view's suggested row is refreshed only
     * in horizontal, non-folder mode and only when the caller passes update as true.
     */
    private void onRecentChanged(ArrayList apps, boolean update) {
        appList.setPredictedKeys(apps, false);
        if (isHorizontal && !isFolderMode && update) {
            updateRecentUsed();
        }
    }

    /**
     * Acts only in select mode while the header shows its secondary mode and not its primary one,
     * handing the pending apps to onShowSelected; otherwise the tap does nothing.
     */
    private void onHeaderFirstClick(View v) {
        if (isSelectMode) {
            if (!headerContainer.isPrimaryMode() && headerContainer.isSecondaryMode()) {
                callbacks.onShowSelected(appList.getPendingApps());
            }
        }
    }

    /**
     * Same gate as the first divider, but the pending apps go to onSelectionChanged.
     */
    private void onHeaderSecondClick(View v) {
        if (isSelectMode) {
            if (!headerContainer.isPrimaryMode() && headerContainer.isSecondaryMode()) {
                callbacks.onSelectionChanged(appList.getPendingApps());
            }
        }
    }

    /**
     * Inflates the spinner with no parent and fills it with the same four entries as the sort
     * spinner; the ids feed onItemSelected, where 1001 sorts by title, 1003 by recent use, 1004
     * opens the style picker and 1005 the background picker. The local variable shadows the field,
     * so the setter is what stores the spinner; updateFloatingMenu attaches it to a container
     * later.
     */
    private void setupFloatingSpinner() {

        final Resources res = context.getResources();
        FloatingSpinner floatingSpinner = (FloatingSpinner) LayoutInflater.from(context).inflate(R.layout.all_apps_floating_spinner, null)
                .findViewById(R.id.L);

        ArrayList<SimpleDropDownAdapter.DropDownItem> items = new ArrayList<>();
        items.add(new SimpleDropDownAdapter.DropDownItem(1001, res.getString(R.string.all_apps_sort_title), false));

        items.add(new SimpleDropDownAdapter.DropDownItem(1003, res.getString(R.string.all_apps_sort_recent), false));

        items.add(new SimpleDropDownAdapter.DropDownItem(1004, res.getString(R.string.menu_style), false));

        items.add(new SimpleDropDownAdapter.DropDownItem(1005, res.getString(R.string.menu_background), false));

        SimpleDropDownAdapter adapter = new SimpleDropDownAdapter(context, items);
        floatingSpinner.setFloatSpinnerAdapter(adapter);
        floatingSpinner.setOnDropDownListener(this);
        setmFloatingButtonSpinner(floatingSpinner);
    }

    /** Set while the paged style is in its search mode (see AppsCustomizePagedView.onEnterSearchMode). */
    private static boolean inSearchMode;

    public static boolean isInSearchMode() {
        return inSearchMode;
    }

    public static void setInSearchMode(boolean searchMode) {
        inSearchMode = searchMode;
    }

    /** True while the search box holds a query. */
    public boolean hasSearchText() {
        // The instanceof test also makes a null controller read as no text.
        return searchController instanceof DefaultAppSearchController
                && !((DefaultAppSearchController) searchController).isSearchCleared();
    }

    public static boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * The keys become recent apps in appList; in horizontal, non-folder mode both the pinned and
     * the suggested paged rows are rebuilt from the list.
     */
    private void onAppsInstalled(ArrayList apps) {
        appList.setRecentKeys(apps, true);
        if (isHorizontal && !isFolderMode) {
            refreshPredictedApps();
        }
    }

    /**
     * Only itemType 108 launches anything; every exception is swallowed, so a failed launch leaves
     * the drawer as it was.
     */
    private void launchSuggestion(View view, SuggestAppInfo item) {
        try {
            if (item.itemType == 108) {
                Utilities.launchAdExtra(context, item.adExtra);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a full-screen, slightly translucent dialog with three style radios made exclusive by
     * MyonCheckChangeListener. If no radio is checked when Done is pressed, nothing is written and
     * the dialog stays open.
     */
    private void showDrawerStyleDialog() {
        final Dialog mDialog = new Dialog(context, R.style.all_apps_style_dialog_theme);
        View mView = inflate(context, R.layout.all_apps_style_dialog, null);
        compactRadio = mView.findViewById(R.id.P0);
        sectionsRadio = mView.findViewById(R.id.Q0);
        horizontalRadio = mView.findViewById(R.id.Z);
        doneButton = mView.findViewById(R.id.p);

        MyonCheckChangeListener mOnCheckChangeListener = new MyonCheckChangeListener();
        compactRadio.setOnCheckedChangeListener(mOnCheckChangeListener);
        sectionsRadio.setOnCheckedChangeListener(mOnCheckChangeListener);
        horizontalRadio.setOnCheckedChangeListener(mOnCheckChangeListener);

        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();

        // Removing the decor padding lets the MATCH_PARENT width and height reach the screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.alpha = 0.9f;
        window.setAttributes(lp);

        mDialog.show();

        doneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

               // Each branch writes the style string and the derived flags that the rest of the
               // view reads, then calls refreshLayout so the new style takes effect at once.
               if (compactRadio.isChecked()) {
                    SettingsProvider.putString(context, "ui_drawer_style", "vertical_compact");
                    SettingsProvider.putBoolean(context, "ui_drawer_style_compact", true);
                    SettingsProvider.putBoolean(context, "ui_drawer_scroll_direction", false);
                    mDialog.dismiss();

                    refreshLayout();

                } else if (sectionsRadio.isChecked()) {
                    SettingsProvider.putString(context, "ui_drawer_style", "vertical_sections");
                    SettingsProvider.putBoolean(context, "ui_drawer_style_compact", false);
                    SettingsProvider.putBoolean(context, "ui_drawer_scroll_direction", false);
                    mDialog.dismiss();

                    refreshLayout();

                } else if (horizontalRadio.isChecked()) {
                    // The horizontal choice leaves "ui_drawer_style_compact" as it was, so going
                    // back to a vertical style relies on the other branches to rewrite it.
                    SettingsProvider.putString(context, "ui_drawer_style", "horizontal");
                    SettingsProvider.putBoolean(context, "ui_drawer_scroll_direction", true);
                    refreshLayout();
                    mDialog.dismiss();

                }
            }
        });
    }

    /**
     * Resets the stored color-guide choice to 0 on every call, while the chip to check is taken
     * from the static tintIndex. The chips are checked before the listener is attached, so
     * restoring the selection does not re-sort the apps.
     */
    public void setupTintPicker() {
        SettingsProvider.setColorGuideBarChosen(getContext(), 0);
        final RadioGroup radioGroup = findViewById(R.id.z);
        final RadioButton defaultRButton = radioGroup.findViewById(R.id.t);
        final RadioButton redButton = radioGroup.findViewById(R.id.y);
        RadioButton yellowButton = radioGroup.findViewById(R.id.D);
        RadioButton greenButton = radioGroup.findViewById(R.id.w);
        RadioButton blueButton = radioGroup.findViewById(R.id.v);
        RadioButton purpleButton = radioGroup.findViewById(R.id.x);
        RadioButton brownButton = radioGroup.findViewById(R.id.u);
        RadioButton greyButton = radioGroup.findViewById(R.id.C);

        // When Utilities.isTintPreview is set, each color chip is tinted in its own color; the
        // default chip keeps its style.
        if (Utilities.isTintPreview) {

            redButton.setButtonTintList(ColorStateList.valueOf(Color.RED));
            yellowButton.setButtonTintList(ColorStateList.valueOf(Color.YELLOW));
            greenButton.setButtonTintList(ColorStateList.valueOf(Color.GREEN));
            blueButton.setButtonTintList(ColorStateList.valueOf(Color.BLUE));
            purpleButton.setButtonTintList(ColorStateList.valueOf(0xFF800080));
            brownButton.setButtonTintList(ColorStateList.valueOf(0xFF9D9D9D));
            greyButton.setButtonTintList(ColorStateList.valueOf(Color.WHITE));

        }

        // An index outside 0 to 7 matches no case and leaves every chip unchecked.
        switch (tintIndex) {
            case 0:
                defaultRButton.setChecked(true);
                break;
            case 1:
                redButton.setChecked(true);
                break;
            case 2:
                yellowButton.setChecked(true);
                break;
            case 3:
                greenButton.setChecked(true);
                break;
            case 4:
                blueButton.setChecked(true);
                break;
            case 5:
                purpleButton.setChecked(true);
                break;
            case 6:
                brownButton.setChecked(true);
                break;
            case 7:
                greyButton.setChecked(true);
                break;
        }

        // Maps the checked id to tintIndex (an unknown id falls back to 0), records the chip's
        // screen position in locationBuffer, persists the index and re-sorts. The paged view
        // refreshes its visible apps in horizontal mode; otherwise appList regroups. The ruler is
        // shown only for the default chip, and the list returns to the top.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                if (checkedId == R.id.t) {
                    tintIndex = 0;
                    defaultRButton.getLocationOnScreen(locationBuffer);
                } else if (checkedId == R.id.y) {
                    tintIndex = 1;
                    redButton.getLocationOnScreen(locationBuffer);
                } else if (checkedId == R.id.D) {
                    tintIndex = 2;
                    yellowButton.getLocationOnScreen(locationBuffer);
                } else if (checkedId == R.id.w) {
                    tintIndex = 3;
                    greenButton.getLocationOnScreen(locationBuffer);
                } else if (checkedId == R.id.v) {
                    tintIndex = 4;
                    blueButton.getLocationOnScreen(locationBuffer);
                } else if (checkedId == R.id.x) {
                    tintIndex = 5;
                    purpleButton.getLocationOnScreen(locationBuffer);
                } else if (checkedId == R.id.u) {
                    tintIndex = 6;
                    brownButton.getLocationOnScreen(locationBuffer);
                } else if (checkedId == R.id.C) {
                    tintIndex = 7;
                    greyButton.getLocationOnScreen(locationBuffer);

                } else {
                    tintIndex = 0;
                }

                SettingsProvider.setColorGuideBarChosen(getContext(), tintIndex);
                appList.setSortMode(tintIndex);
                if (isHorizontal) {
                    pagedView.refreshVisibleApps();
                } else {
                    appList.sortAndGroupApps();
                }
                rulerView.setVisibility(checkedId == R.id.t ? View.VISIBLE : View.GONE);
                recyclerView.scrollToTop();
                recyclerView.updateLayout();

            }
        });

        ((MarginLayoutParams) colorSortContainer.getLayoutParams())
                .setMargins(0, 0, 0, insets.bottom);

        // The color bar is visible only while the stored sort mode equals SortMode.Color.
        if (SettingsProvider.getSortMode(getContext()) == SortMode.Color.getValue()) {
            colorSortContainer.setVisibility(VISIBLE);
        } else {
            colorSortContainer.setVisibility(GONE);
        }
    }

    /**
     * The reveal view is found through the root view, so it lies outside this view's subtree and
     * may not be present; every step is skipped while it is null.
     */
    public void updateRevealBackground() {
        if (revealView == null) {
            revealView = getRootView().findViewById(R.id.d);
        }

        if (revealView != null) {
            Drawable drawable;

            int backgroundColor = SettingsProvider.getInt(getContext(),
                    "ui_drawer_background", getResources().getColor(R.color.drawer_background_default));
            ColorDrawable colorDrawable = new ColorDrawable(backgroundColor);
            // 0x1000000 is the value showBackgroundPicker stores for "Blur wallpaper". The blurred
            // bitmap is cached in blurredWallpaper, and if none is available the first page's
            // bitmap of the wallpaper (at the page count last cut) is used.
            if (backgroundColor == 0x1000000) {
                if (blurredWallpaper == null) {
                    blurredWallpaper = BlurWallpaperProvider
                            .getBlurredWallpaper(context);
                }
                if (blurredWallpaper == null) {

                    drawable = new BitmapDrawable(WallpaperUtils.getPageBitmap(context, 0, -1));
                } else {
                    drawable = new BitmapDrawable(blurredWallpaper);
                }
            } else {
                drawable = colorDrawable;
            }

            // With animated reveal, the fill paint is zeroed and only the background drawable
            // shows. Otherwise the card transparency is applied to the color drawable, which
            // matters only when the color rather than a wallpaper bitmap was chosen, and the fill
            // alpha is 30 percent of it: a transparency of 200 gives (int)(200 * 0.3) = 60.
            if (animateReveal) {
                ((RevealBackgroundView) revealView)
                        .setBackgroundDrawable(drawable);
                ((RevealBackgroundView) revealView).setFillPaintColor(0);
                ((RevealBackgroundView) revealView).setFillPaintAlpha(0);

            } else {
                int alpha = SettingsProvider.getIntRes(context,
                        "ui_drawer_card_transparency", R.integer.drawer_card_transparency_default);
                colorDrawable.setAlpha(alpha);
                ((RevealBackgroundView) revealView)
                        .setBackgroundDrawable(drawable);
                ((RevealBackgroundView) revealView)
                        .setFillPaintColor(backgroundColor);
                ((RevealBackgroundView) revealView)
                        .setFillPaintAlpha((int) (alpha * 0.3f));
            }
        }
    }

    /**
     * The top menu lives in appsLayout for the paged style and the bottom menu in listContainer
     * for the list style; both are looked up by the same ids inside their containers. appsLayout,
     * listContainer and recyclerView must already be set, which onFinishInflate does before
     * calling this. The bottom controller also listens to list scrolling.
     */
    protected void initFloatingMenus() {
        topMenuContainer = appsLayout.findViewById(R.id.h);
        floatingMenu = topMenuContainer.findViewById(R.id.Q);
        topMenuView = topMenuContainer.findViewById(R.id.G);
        floatingMenu.setMaskView(topMenuView, 1107296256);
        topMenuController = new FloatingMenuController(this, floatingMenu);
        headerLayout = topMenuContainer.findViewById(R.id.P);
        floatingMenu.setVisibility(View.VISIBLE);

        bottomMenuContainer = listContainer.findViewById(R.id.l);
        bottomMenu = bottomMenuContainer.findViewById(R.id.Q);
        bottomMenuView = bottomMenuContainer.findViewById(R.id.G);
        bottomMenu.setMaskView(bottomMenuView, 1107296256);
        bottomMenu.setVisibility(View.VISIBLE);
        bottomMenuController = new FloatingMenuController(this, bottomMenu, recyclerView);
        recyclerView.addScrollListener(bottomMenuController);
    }

    /**
     * Writes default values for both drawer and desktop labels: icon scale and text size 1.0, dark
     * and light text colors from R.color.m and R.color.l, and shadow and two-line labels off.
     */
    public void resetTextSettings() {
        SettingsProvider.putFloat(context, "ui_drawer_icon_scale", 1.0f);
        SettingsProvider.putFloat(context, "ui_drawer_text_size", 1.0f);
        SettingsProvider.putInt(context, "ui_drawer_text_color_dark", getResources().getColor(R.color.m));
        SettingsProvider.putInt(context, "ui_drawer_text_color_light", getResources().getColor(R.color.l));
        SettingsProvider.putBoolean(context, "ui_drawer_text_shadow", false);
        SettingsProvider.putBoolean(context, "ui_drawer_text_two_lines", false);
        SettingsProvider.putFloat(context, "ui_desktop_icon_scale", 1.0f);
        SettingsProvider.putFloat(context, "ui_desktop_text_size", 1.0f);
        SettingsProvider.putInt(context, "ui_desktop_text_color_dark", getResources().getColor(R.color.m));
        SettingsProvider.putInt(context, "ui_desktop_text_color_light", getResources().getColor(R.color.l));
        SettingsProvider.putBoolean(context, "ui_desktop_text_shadow", false);
        SettingsProvider.putBoolean(context, "ui_desktop_text_two_lines", false);
    }

    /**
     * A tap closes both floating menus before toggling the popup, so the two never overlap; the
     * choice arrives in onDropDownItemSelected with the same ids as the floating spinner.
     */
    public void setupSortSpinner() {
        sortSpinner.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissMenus();
                sortSpinner.togglePopup(view);
                callbacks.onSortMenuOpened();
            }
        });

        final Resources res = getContext().getResources();
        ArrayList<SimpleDropDownAdapter.DropDownItem> items = new ArrayList<>();
        items.add(new SimpleDropDownAdapter.DropDownItem(1001, res.getString(R.string.all_apps_sort_title), false));
        items.add(new SimpleDropDownAdapter.DropDownItem(1003, res.getString(R.string.all_apps_sort_recent), false));
        items.add(new SimpleDropDownAdapter.DropDownItem(1004, res.getString(R.string.menu_style), false));
        items.add(new SimpleDropDownAdapter.DropDownItem(1005, res.getString(R.string.menu_background), false));
        sortSpinner.setSpinnerAdapter(new SimpleDropDownAdapter(getContext(), items));
        sortSpinner.setOnDropDownListener(this);
    }

    /**
     * A missing controller counts as collapsed; any other controller is treated as the
     * DefaultAppSearchController that createSearchController builds.
     */
    public boolean isSearchCollapsed() {
        if (searchController == null) {
            return true;
        }
        return ((DefaultAppSearchController) searchController).isCollapsed();
    }

    /**
     * Rebuilds the paged view's pinned row from recent apps and then its suggested row from
     * predicted items.
     */
    private void refreshPredictedApps() {
        updateNewInstalled();
        updateRecentUsed();
    }

    private void updateNewInstalled() {
        List apps = appList.getRecentApps();

        // The field is copied into a local and checked, so the call is skipped while the paged
        // view is not inflated.
        AppsCustomizePagedView pagedView = this.pagedView;
        if (pagedView != null) {
            pagedView.setPinnedApps((ArrayList) apps);
        }
    }

    private void updateRecentUsed() {
        List apps = appList.getPredictedItems();

        AppsCustomizePagedView pagedView = this.pagedView;
        if (pagedView != null) {
            // The "IfChanged" setter lets the paged view skip rebuilding when the predicted list
            // is unchanged.
            pagedView.setSuggestedAppsIfChanged((ArrayList) apps);
        }
    }

    /**
     * Claims a gesture only when it starts beside the content: outside bounds widened by half a
     * gutter on each side, or outside the horizontal padding when no bounds are set. With
     * bounds.left 100 and a gutter of 40, the grid starts at 80, so a press at x = 70 is claimed
     * and stored in tapStart.
     */
    private boolean handleTouch(MotionEvent event) {
        DeviceProfile deviceProfile = DeviceProfileManager.getProfile(getContext());
        final int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                if (!bounds.isEmpty()) {
                    Rect grid = new Rect(bounds);
                    grid.inset(-deviceProfile.gutterWidth / 2, 0);
                    if (event.getX() < grid.left || event.getX() > grid.right) {
                        tapStart.set(x, y);
                        return true;
                    }
                } else if (event.getX() < getPaddingLeft()
                        || event.getX() > getWidth() - getPaddingRight()) {
                    tapStart.set(x, y);
                    return true;
                }
            }

            break;
            case MotionEvent.ACTION_UP: {
                // Reads the style directly from settings into a local that shadows the static
                // field.
                final boolean isHorizontal = TextUtils.equals("horizontal",
                        SettingsProvider.getString(getContext(),
                                "ui_drawer_style", "vertical_compact"));
                final float endX = event.getX();
                final boolean showGuide = SettingsProvider.getBoolean(context,
                        "ui_drawer_show_guide", true);
                // The guide swipe fires once: a release less than 50 px from the press vertically
                // and more than 10 px away horizontally clears "ui_drawer_show_guide" and opens
                // the style dialog. A press at (100, 500) released at (140, 520) moves 20 px down
                // and 40 px across, so it qualifies.
                if (!isHorizontal && showGuide) {
                    // A horizontal swipe shows the style dialog once
                    if (Math.abs(event.getY() - downY) < 50f
                            && Math.abs(endX - downX) > 10f) {
                        SettingsProvider.putBoolean(context,
                                "ui_drawer_show_guide", false);
                        showDrawerStyleDialog();
                    }
                }

                // tapStart.x is above -1 only when ACTION_DOWN claimed the press; a release within
                // touch slop counts as a tap beside the content. Any other release falls through
                // to CANCEL, which resets tapStart.
                if (tapStart.x > -1) {
                    ViewConfiguration config = ViewConfiguration
                            .get(getContext());
                    float dist = (float) Math.hypot(event.getX() - tapStart.x,
                            event.getY() - tapStart.y);
                    if (dist < config.getScaledTouchSlop()) {
                        // A tap beside the content
                        callbacks.onSwipeStart(true);
                        return true;
                    }
                }
            }
            // fall through
            case MotionEvent.ACTION_CANCEL:
                tapStart.set(-1, -1);
                break;
        }
        return false;
    }

    private void initLayoutViews() {
        FrameLayout localAllAppsTitle = findViewById(R.id.x0);
    }

    /**
     * The controller is created lazily only when search is being enabled; disabling keeps an
     * existing controller and only hides its container. setHasSearchBar runs before the visibility
     * call, which matters because setSearchBarContainerViewVisibility forces the bar visible while
     * hasSearchBar is true.
     */
    public void setSearchBarEnabled(boolean enabled) {
        if (searchController == null && enabled) {
            setSearchBarController(createSearchController());
        }

        setHasSearchBar(enabled);
        setSearchBarContainerViewVisibility(enabled ? View.VISIBLE : View.GONE);
        if (enabled) {
            DefaultAppSearchController defaultAppSearchController
                    = (DefaultAppSearchController) searchController;
            defaultAppSearchController.applyTheme();
        }
    }

    /**
     * The top menu is shown only for vertical styles, with the menu icon matched to
     * "ui_drawer_dark", and the shown or hidden state is written back to
     * "ui_drawer_show_top_menu".
     */
    public void updateTopMenu(boolean show) {
        boolean drawerHorizontal = TextUtils.equals("horizontal",
                SettingsProvider.getString(getContext(), "ui_drawer_style", "vertical_compact"));
        if (show && !drawerHorizontal) {
            if (SettingsProvider.getBoolean(getContext(), "ui_drawer_dark", true) && sortSpinner != null) {
                sortSpinner.setImageResource(R.drawable.all_apps_menu_dark);

            } else {
                sortSpinner.setImageResource(R.drawable.all_apps_menu_light);
            }
            topMenu.setVisibility(View.VISIBLE);
            SettingsProvider.putBoolean(getContext(), "ui_drawer_show_top_menu", true);
        } else {
            SettingsProvider.putBoolean(getContext(), "ui_drawer_show_top_menu", false);
            topMenu.setVisibility(View.GONE);
        }

    }

    /**
     * Adds to appList first, then to the paged view, and refreshes the scrubber so its index
     * covers the new apps.
     */
    public void setAppList(final List apps) {
        appList.addApps(apps);
        pagedView.addAllApps((ArrayList) apps, isHorizontal);
        refreshScrubber();
    }

    /**
     * Acts only in horizontal mode, where the paged view replaces the list container.
     */
    public void showAllAppsView() {
        if (isHorizontal) {
            listContainer.setVisibility(View.GONE);
            pagedView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the search field without a callback before showing the pages; in vertical mode only
     * the search field changes.
     */
    public void showAppsPage() {
        if (searchController != null) {
            ((DefaultAppSearchController) searchController).hideSearchField(false, null);
        }
        if (isHorizontal) {
            listContainer.setVisibility(View.GONE);
            pagedView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Does nothing outside select mode. Otherwise it unselects each tracked view, swaps the header
     * back for the search bar, drops appList's pending apps and repaints either the paged icons or
     * the whole adapter.
     */
    public void clearSelection() {
        if (!isSelectMode) {
            return;
        }
        for (Object selectedView : selectedViews) {
            View icon = (View) selectedView;
            icon.setSelected(false);
        }
        selectedViews.clear();

        isSelectMode = false;
        headerContainer.setVisibility(GONE);
        searchBarContainer.setVisibility(VISIBLE);

        appList.clearPendingApps();
        if (isHorizontal) {
            pagedView.clearSelectedIcons();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public String getPackageNameOf(Context context) {
        if (context == null) {
            return null;
        }
        return context.getPackageName();
    }

    /**
     * Both menus come from initFloatingMenus, so this must not run before onFinishInflate.
     */
    public void dismissMenus() {
        if (floatingMenu.isExpanded()) {
            floatingMenu.close();
        }
        if (bottomMenu.isExpanded()) {
            bottomMenu.close();
        }
    }

    public void resetSearchBar() {
        searchController.resetSearch();
    }

    /**
     * Hides the keyboard first. An empty value or "cancel_ruler" restores the ruler's alpha and,
     * in vertical mode, the scroll position after 200 ms. A letter scrolls the list to its section
     * and requests a layout only when the letter differs from lastSection.
     */
    @Override
    public void onRulerChanged(String ruler) {
        searchController.hideKeyboard();

        if (TextUtils.isEmpty(ruler) || TextUtils.equals(ruler, "cancel_ruler")) {
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (rulerView != null) {
                        rulerView.setAlpha(1);
                        if (!isHorizontal) {
                            recyclerView.resetScrollPosition();
                        }
                    }
                }
            }, 200);

        } else {
            if (rulerView != null) {
                if (rulerView.getAlpha() == 0) {
                    rulerView.setAlpha(1);
                }

                // The x of the array returned by getPosition is mirrored against the view width:
                // with a measured width of 1080 and x = 40, it becomes 1040.
                int[] position = rulerView.getPosition();
                position[0] = getMeasuredWidth() - position[0];
            }
            if (!isHorizontal) {
                recyclerView.scrollToSection(ruler);
                if (!TextUtils.equals(lastSection, ruler)) {

                    recyclerView.requestLayout();
                    lastSection = ruler;
                }
            }
        }
    }

    /**
     * Last letter that triggered a relayout; it starts null, so the first letter always relayouts.
     */
    String lastSection;

    @Override
    public void onRulerReset() {
    }

    /**
     * Called by the paged view; the direction becomes isPullable, which decides with isScrolling
     * whether touches are intercepted.
     */
    @Override
    public void onScrollStart(boolean isHorizontal, boolean direction) {
        isScrolling = true;
        isPullable =
                direction;
    }

    /**
     * Converts installed favorites into ComponentKeys for the current user and posts the update,
     * so appList and the paged view change on the view's thread.
     */
    @Override
    public void onFavoritesChanged(boolean update) {
        List<DrawerSortByFavoriteManager.SortFavorite> recentFavorites = DrawerSortByFavoriteManager.getInstance(context).getInstalledFavorites(-1);
        ArrayList<ComponentKey> apps = new ArrayList<>();
        for (DrawerSortByFavoriteManager.SortFavorite app : recentFavorites) {
            apps.add(new ComponentKey(app.componentName, UserHandleCompat.getCurrentUser()));
        }
        Slog.d("DrawerSort", "onRecentChange " + apps.size());
        post(() -> onRecentChanged(apps, update));
    }

    // Forwards focus to the apps list
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                recyclerView.requestFocus();
            }

        }
    };


    @Override
    protected void dispatchDraw(final Canvas cv) {
        super.dispatchDraw(cv);
    }

    /**
     * Printable, non-space key downs are fed into the hidden searchText buffer while search is not
     * focused; once the listener has taken the key and the buffer holds text, search opens. The
     * event always continues to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (searchController != null && !searchController.isSearchFocused()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            int uniChar = event.getUnicodeChar();
            // Typing a printable character starts the search
            if (uniChar > 0 && !Character.isWhitespace(uniChar)
                    && !Character.isSpaceChar(uniChar)) {
                if (TextKeyListener.getInstance().onKeyDown(this, searchText,
                        event.getKeyCode(), event)
                        && searchText.length() > 0) {
                    searchController.openSearch();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Item ids not in the switch are ignored.
     */
    @Override
    public void onItemSelected(FloatingSpinner spinner,
                                       SimpleDropDownAdapter.DropDownItem item) {
        switch (item.itemId) {
            case 1001:
                callbacks.onSortByTitle();
                break;
            case 1003:
                callbacks.onSortByRecent();
                break;
            case 1004:
                showStylePicker();
                break;
            case 1005:
                showBackgroundPicker();
                break;
        }
    }

    @Override
    public void onTransitionChanged(boolean animate, boolean reveal) {

    }

    /**
     * Needs recyclerView, so it must run after onFinishInflate has looked it up.
     */
    public AllAppsSearchBarController createSearchController() {
        return new DefaultAppSearchController(getContext(), this, recyclerView);
    }


    @Override
    public void onTransitionProgress(float progress) {

    }

    public View getContent() {
        return null;
    }

    public void setRevealDrawableColor(int color) {
    }

    /**
     * Mirrors onItemSelected for the sort spinner, with the same ids and actions.
     */
    @Override
    public void onDropDownItemSelected(SimpleSpinner spinner,
                                       SimpleDropDownAdapter.DropDownItem item) {
        switch (item.itemId) {
            case 1001:
                callbacks.onSortByTitle();
                break;
            case 1003:
                callbacks.onSortByRecent();
                break;
            case 1004:
                showStylePicker();
                break;
            case 1005:
                showBackgroundPicker();
                break;
        }
    }

    /**
     * needsReLayout forces the next onMeasure to push grid parameters even when the column counts
     * are unchanged. The order matters: the app list is read before resetPages, colors and style
     * are reapplied before the menus are re-parented, and the apps are then replaced and laid out
     * again.
     */
    public void refreshLayout() {
        needsReLayout = true;
        List apps = appList.getAllApps();
        resetPages();

        refreshAdapter();

        applyDrawerStyle();
        updateFloatingMenu();

        refreshApps(apps);

        requestLayout();
        updateFloatingMenuVisibility();

        // The ruler text is the section names joined in order, so sections "A", "B", "C" give
        // "ABC"; it is applied only while the default tint chip is active.
        String[] ruloesTexts = recyclerView.getSectionNames();
        StringBuffer rulerBuffer = new StringBuffer();
        for (int i = 0; i < ruloesTexts.length; i++) {
            rulerBuffer.append(ruloesTexts[i]);
        }

        // In vertical mode the ruler is shown when the scroller setting is on and either the
        // default chip is active or the sort is by title; in color sort the list's bottom margin
        // grows by 50 dp, converted through Utilities.dpToPx, to leave room for the color bar.
        if (!isHorizontal) {
            boolean showScroller = SettingsProvider.getBooleanRes(context,
                    "ui_scroller", R.bool.scroller_enabled_default);
            boolean show = showScroller
                    && (tintIndex == 0 || SettingsProvider.getSortMode(context) == SortMode.Title.getValue());
            rulerView.setVisibility(show ? View.VISIBLE : View.GONE);
            boolean sortColor = SettingsProvider.getSortMode(context) == SortMode.Color.getValue();
            colorSortContainer.setVisibility(sortColor ? View.VISIBLE
                    : View.GONE);
            MarginLayoutParams lp = (MarginLayoutParams) recyclerView.getLayoutParams();
            lp.bottomMargin = insets.bottom + (sortColor ?
                    (int) Utilities.dpToPx(50, getResources().getDisplayMetrics())
                    : 0);
        }

        if (tintIndex == 0) {
            rulerView.setRuleText(rulerBuffer.toString());
        }

        updateSectionRuler();

        // A pending grid reset clears the paged view once, and then every page is resynced so it
        // picks up the new grid.
        if (pagedView != null) {
            if (needsReset) {
                pagedView.clearApps();
                needsReset = false;
            }
            for (int i = 0; i < pagedView.getChildCount(); i++) {
                pagedView.syncPageItems(i, true);
            }
        }
    }

    public List<AppInfo> getApps() {
        return appList.getAllApps();
    }

    /**
     * The content view is whichever container the current style shows: appsLayout when paged,
     * listContainer otherwise.
     */
    public View getContentView() {
        if (isHorizontal) {
            return appsLayout;
        } else {
            return listContainer;
        }
    }

    public View getHeaderView() {
        return headerContainer;
    }

    public int getNumPredictedAppsPerRow() {
        return numPredictedAppsPerRow;
    }

    @Override
    protected AppsCustomizePagedView getPagedView() {
        return pagedView;
    }

    /**
     * Returns null only when appList is missing.
     */
    public List<AppInfo> getPredictedApps() {
        if (appList != null) {
            return (List) appList.getPredictedItems();
        } else {
            return null;
        }
    }

    @Override
    public BaseRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Same lazy root-view lookup as updateRevealBackground; it can still return null.
     */
    public View getRevealView() {
        if (revealView == null) {
            revealView = getRootView().findViewById(R.id.d);
        }
        return revealView;
    }

    public View getSearchBarView() {
        return searchBarView;
    }

    public int getSectionStrategy() {
        return sectionStrategy;
    }

    public View getTopMenuView() {
        return topMenu;
    }

    /**
     * Null results restore the full list. The buffer's text, spans and cursor are cleared so the
     * next typed key starts a fresh query.
     */
    @Override
    public void clearSearchResult() {
        appList.setSearchResults(null);
        recyclerView.clearSearchResults();
        searchText.clear();
        searchText.clearSpans();
        Selection.setSelection(searchText, 0);
        refreshScrubber();
    }

    /**
     * Switches to the list container and hides the paged layout only if the list is not already
     * showing.
     */
    public void showBackButtonView() {
        if (listContainer.getVisibility() != View.VISIBLE) {
            listContainer.setVisibility(View.VISIBLE);
            appsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null result list is ignored and leaves the previous results in place.
     */
    @Override
    public void onSearchResult(String query, ArrayList apps) {
        if (apps != null) {
            appList.setSearchResults(apps);
            notifyLayoutChanged(true);
            recyclerView.clearSearchResults();
            adapter.setSearchQuery(query);

        }
    }

    /**
     * Removes the given apps from appList, rebuilds the pinned and suggested rows, then passes the
     * same list to pagedView.setAllApps.
     */
    public void replaceAppsList(List removeviews) {
        appList.removeApps(removeviews);
        refreshPredictedApps();
        pagedView.setAllApps((ArrayList) removeviews, isHorizontal);
        refreshScrubber();
    }

    /**
     * Refreshes only when the base view reports a visible scrubber and one exists.
     */
    private void refreshScrubber() {
        if (hasScrubber() && isScrubberVisible() && scrubber != null) {
            scrubber.refresh();
        }
    }

    /**
     * The parameter shadows the static flag, so the class-qualified isHorizontal is what is tested
     * here. On a finished scroll the menu container is restored, the show button only under title
     * sort, and extraView is hidden; isScrolling is cleared on every call.
     */
    @Override
    public void onScrollStop(boolean isHorizontal, boolean finish) {
        if (finish) {
            if (hasSearchText()) {
                searchController.resetSearch();
            }
            recyclerView.onScrollEnd();

            if (AllAppsContainerView.isHorizontal) {

                menuContainer.setVisibility(View.VISIBLE);

                if (SettingsProvider.getSortMode(context) == SortMode.Title.getValue()) {
                    showButton.setVisibility(View.VISIBLE);
                }
                if (extraView != null) {
                    extraView.setVisibility(View.INVISIBLE);
                }
            }
        }
        isScrolling = false;
    }

    public void scrollToTop() {
        recyclerView.scrollToTop();
    }

    /**
     * Favorites not yet installed are turned into keys for the current user and posted to
     * onAppsInstalled.
     */
    @Override
    public void onRefresh() {
        List<DrawerSortByFavoriteManager.SortFavorite> notInstalledFavorites = DrawerSortByFavoriteManager.getInstance(context).getNotInstalledFavorites();
        ArrayList<ComponentKey> apps = new ArrayList<>();
        for (DrawerSortByFavoriteManager.SortFavorite app : notInstalledFavorites) {
            apps.add(new ComponentKey(app.componentName, UserHandleCompat.getCurrentUser()));
        }
        Slog.d("DrawerSort", "onAppInstallChange " + apps.size());
        post(() -> onAppsInstalled(apps));
    }

    /**
     * Stores the grid and marks a reset; the new size appears only after the next refreshLayout.
     */
    public void setLandscapeGrid(int rowCount, int colCount, boolean reset) {
        needsReset = reset;
        SettingsProvider.putInt(context,
                "ui_drawer_landscape_grid_rows", rowCount);
        SettingsProvider.putInt(context,
                "ui_drawer_landscape_grid_columns", colCount);
    }

    public void setPortraitGrid(int rowCount, int colCount, boolean reset) {
        needsReset = reset;
        SettingsProvider.putInt(context,
                "ui_drawer_portrait_grid_rows", rowCount);
        SettingsProvider.putInt(context,
                "ui_drawer_portrait_grid_columns", colCount);
    }

    /**
     * The touch point is first mapped into the recycler view's coordinates. In horizontal mode the
     * answer is true unless the list container is showing and can still scroll up. In vertical
     * mode a touch on the right-edge ruler strip or near the fast-scroll thumb returns false; with
     * a width of 1080 and a ruler 60 px wide, any x from 1020 counts as the ruler.
     */
    public boolean isTouchAtTop(MotionEvent event) {
        final int[] xy = {(int) event.getX(), (int) event.getY()};
        Utilities.offsetTouchPoint(recyclerView, this, xy);

        if (isHorizontal) {
            if (listContainer != null && listContainer.getVisibility() == View.VISIBLE) {
                AllAppsRecyclerView recyclerView = listContainer
                        .findViewById(R.id.i);
                if (recyclerView != null) {
                    return !recyclerView.canScrollVertically(-1);
                }
            }
            return true;
        }

        // Touches on the ruler or the fast scroll bar are not taken
        if (rulerView != null && xy[0] >= getMeasuredWidth() - rulerView.getWidth()) {
            return false;
        }
        BaseRecyclerViewFastScrollBar fastScrollBar = recyclerView.fastScrollBar;
        if (fastScrollBar != null && fastScrollBar.isNearThumb(xy[0], xy[1])) {
            return false;
        }
        return !recyclerView.canScrollVertically(-1);
    }

    /**
     * The current choice is read from and written to "ui_drawer_background". The listener returns
     * false, so the preference never stores the value itself.
     */
    public void showBackgroundPicker() {
        final SummaryListMDPreference backgroundPicker = new SummaryListMDPreference(
                context);
        backgroundPicker.setKey("pref_drawer_bg_color_style");

        backgroundPicker.setEntries(R.array.drawer_background_entries);
        backgroundPicker.setEntryValues(R.array.drawer_background_values);

        int color = SettingsProvider.getInt(context, "ui_drawer_background",
                getResources().getColor(R.color.drawer_background_default));
        // Maps the stored int onto the entry values; any int not listed, such as a picked color,
        // shows as "Custom".
        if (color == -1) {
            backgroundPicker.setValue("Light");
        } else if (color == 0x40000000) {
            backgroundPicker.setValue("Dark");
        } else if (color == 0x0) {
            backgroundPicker.setValue("Transparent");
        } else if (color == 0x1000000) {
            backgroundPicker.setValue("Blur wallpaper");
        } else {
            backgroundPicker.setValue("Custom");
        }

        backgroundPicker
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference,
                                                      Object newValue) {
                        // Each named entry writes its fixed int, and an unknown value writes 0x0,
                        // the same as "Transparent". "Custom" instead opens a color picker seeded
                        // with the current color and writes only what that picker returns.
                        switch ((String) newValue) {
                            case "Light":
                                SettingsProvider.putInt(context,
                                        "ui_drawer_background", -1);
                                break;
                            case "Dark":
                                SettingsProvider.putInt(context,
                                        "ui_drawer_background", 0x40000000);
                                break;
                            case "Transparent":
                                SettingsProvider.putInt(context,
                                        "ui_drawer_background", 0x0);
                                break;
                            case "Blur wallpaper":
                                SettingsProvider.putInt(context,
                                        "ui_drawer_background", 0x1000000);
                                break;
                            case "Custom":
                                ColorPickerPreference colorPickerPreference = new ColorPickerPreference(
                                        context);
                                int bgColor = color;
                                colorPickerPreference
                                        .setKey("ui_drawer_background");
                                colorPickerPreference.setColor(bgColor);
                                colorPickerPreference
                                        .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                                            @Override
                                            public boolean onPreferenceChange(
                                                    Preference preference,
                                                    Object newValue) {
                                                SettingsProvider.putInt(context,
                                                        "ui_drawer_background",
                                                        (Integer) newValue);
                                                return false;
                                            }
                                        });

                                colorPickerPreference.showDialog();
                                return false;
                            default:
                                SettingsProvider.putInt(context,
                                        "ui_drawer_background", 0x0);
                        }

                        return false;
                    }
                });

        backgroundPicker.show(null);

    }

    /**
     * Re-reads style, animation, background color and card transparency on every call and rebuilds
     * the list background from the window insets. A transparent InsetDrawable takes half of each
     * side inset; with insets.right = 96, the right inset is 48. Its padding becomes the content
     * padding of the recycler view and adapter, and listContainer's own padding is zeroed so the
     * inset is not applied twice.
     */
    @Override
    protected void applyInsets(Rect padding, Rect insets) {
        final Resources res = getResources();
        boolean isRtl = FeatureFlags.isRtl(res);
        isHorizontal = TextUtils.equals("horizontal", SettingsProvider.getString(getContext(),
                "ui_drawer_style", "vertical_compact"));
        // Reveal animation is off only when the stored value equals the default string.
        if (TextUtils.equals(SettingsProvider.getStringRes(getContext(),
                "ui_drawer_animate", R.string.drawer_animate_default), getResources().getString(R.string.drawer_animate_default))) {
            animateReveal = false;
        } else {
            animateReveal = true;
        }
        int bgColor = SettingsProvider.getInt(getContext(), "ui_drawer_background", getResources().getColor(R.color.drawer_background_default));
        ColorDrawable backgroundColor = new ColorDrawable(bgColor);
        ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);

        int cardAlpha = SettingsProvider.getIntRes(context, "ui_drawer_card_transparency",
                R.integer.drawer_card_transparency_default);
        InsetDrawable inset;
        Drawable childInset;
        if (!isHorizontal) {
            // In vertical mode the bottom inset reuses half the left inset, and the same drawable
            // serves as both the list background and the child inset.
            InsetDrawable id = new InsetDrawable(transparentDrawable,
                    insets.left / 2, 0, insets.right / 2,
                    insets.left / 2);
            inset = id;
            childInset = inset;

            inset.setAlpha(cardAlpha);
        } else {
            SettingsProvider.getBooleanRes(getContext(), "ui_scroller", R.bool.scroller_enabled_default);

            if (animateReveal) {
                inset = new InsetDrawable(transparentDrawable,
                        insets.left / 2, 0, insets.right / 2,
                        (int) getResources().getDimension(R.dimen.all_apps_paged_inset_bottom));
            } else {
                inset = new InsetDrawable(transparentDrawable,
                        insets.left / 2, 0, insets.right / 2,
                        (int) getResources().getDimension(R.dimen.all_apps_paged_inset_bottom));
            }
            // A second drawable built from the same constant state gives the paged view a separate
            // instance from the one set on listContainer.
            childInset = inset.getConstantState().newDrawable();

            childInset.setAlpha(cardAlpha);
            pagedView.setPageBackground(childInset);
        }

        Rect listContainerPadding = new Rect();
        inset.getPadding(listContainerPadding);
        listContainer.setBackground(inset);

        if (revealView == null) {
            revealView = getRootView().findViewById(R.id.d);
        }

        // Repeats the reveal-background choice of updateRevealBackground, using the color and
        // transparency read above.
        if (revealView != null) {
            Drawable drawable;
            if (bgColor == 0x1000000) {
                if (blurredWallpaper == null) {
                    blurredWallpaper = BlurWallpaperProvider
                            .getBlurredWallpaper(context);
                }
                if (blurredWallpaper == null) {
                    drawable = new BitmapDrawable(WallpaperUtils.getPageBitmap(context, 0, -1));
                } else {
                    drawable = new BitmapDrawable(blurredWallpaper);
                }
            } else {
                drawable = backgroundColor;
            }
            if (animateReveal) {
                ((RevealBackgroundView) revealView).setBackgroundDrawable(drawable);
                ((RevealBackgroundView) revealView).setFillPaintColor(0);
                ((RevealBackgroundView) revealView).setFillPaintAlpha(0);
            } else {

                backgroundColor.setAlpha(cardAlpha);
                ((RevealBackgroundView) revealView)
                        .setBackgroundDrawable(drawable);

                int bgColorWithAlpha = SettingsProvider.getIntRes(context, "ui_drawer_background",
                        R.color.drawer_background_default);

                ((RevealBackgroundView) revealView)
                        .setFillPaintColor(bgColorWithAlpha);
                ((RevealBackgroundView) revealView)
                        .setFillPaintAlpha((int) (cardAlpha * 0.3f));

            }
        }

        recyclerView.setContentPadding(listContainerPadding);
        adapter.setPadding(listContainerPadding);

        listContainer.setPadding(0, 0, 0, 0);

        int mScrollbarWidth = recyclerView.getMaxScrollbarWidth();
        // Right padding is at least the label spacing and at least the scrollbar width: spacing 40
        // and scrollbar 24 give 40.
        int padRight = Math.max(itemSpacing, mScrollbarWidth);

        int paddingTop = scrollPadding;
        // With a visible scrubber the bottom padding adds bottomPadding to the top padding; with
        // scrollPadding 24 and bottomPadding 120, the bottom becomes 144.
        final boolean paddingBottom_Add = hasScrubber() && isScrubberVisible();
        if (isRtl) {
            recyclerView.setPadding(mScrollbarWidth, paddingTop,
                    padRight, paddingBottom_Add ? (bottomPadding + paddingTop) : paddingTop);
            if (paddingBottom_Add) {
                if (extraView != null) {
                    extraView.setPadding(insets.left / 2, 0,
                            insets.left / 2, 0);
                }
            }
        } else {
            DeviceProfile profile = DeviceProfileManager.getProfile(context);
            final int padLeft = profile.columnPadding;
            // The sections style pads both sides with the profile's side padding; compact pads the
            // left with half the column padding and the right with all of it, so a columnPadding
            // of 32 gives 16 and 32.
            if (sectionStrategy == 2) {
                final int pad = profile.sidePadding;
                recyclerView.setPadding(pad, paddingTop, pad,
                        paddingBottom_Add ? (bottomPadding + paddingTop)
                                : paddingTop);
            } else {
                recyclerView.setPadding(padLeft / 2, paddingTop, padLeft,
                        paddingBottom_Add ? (bottomPadding + paddingTop)
                                : paddingTop);
            }
            // Runs scrollToTop when the list cannot scroll up, except under one fixed package
            // name.
            if (!recyclerView.canScrollVertically(-1)) {
                if (!"com.inew.launcher".equals(getPackageNameOf(context))) {
                    recyclerView.scrollToTop();
                }
            }
            if (paddingBottom_Add) {
                if (extraView != null) {
                    extraView.setPadding(insets.left / 2, 0,
                            insets.left / 2, 0);
                }
            }
        }

        if (searchBarView != null) {
            if (searchBarView.getBackground() != null) {
                // The background padding is read into the shared paddingRect scratch rectangle.
                searchBarView.getBackground().getPadding(paddingRect);
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchBarContainer
                    .getLayoutParams();
            lp.bottomMargin = 0;
            searchBarContainer.requestLayout();
        }

        if (topMenu != null) {
            if (topMenu.getBackground() != null) {
                topMenu.getBackground().getPadding(paddingRect);
            }
            topMenu.requestLayout();
        }

        // Header text contrasts with the background: a light background gets the stored dark text
        // color and the light header drawable, and a dark one the reverse.
        if (!Utilities.isDarkColor(backgroundColor.getColor())) {

            int color = SettingsProvider.getInt(getContext(), "ui_drawer_text_color_dark",
                    getContext().getResources().getColor(R.color.m));
            headerContainer.primaryTitle.setTextColor(color);
            headerContainer.secondaryTitle.setTextColor(color);
            headerContainer.setBackgroundResource(R.drawable.all_apps_header_bg_light);
        } else {
            int color = SettingsProvider.getInt(getContext(), "ui_drawer_text_color_light",
                    getContext().getResources().getColor(R.color.l));
            headerContainer.primaryTitle.setTextColor(color);
            headerContainer.secondaryTitle.setTextColor(color);
            headerContainer.setBackgroundResource(R.drawable.all_apps_header_bg_dark);
        }
        // In color sort the list's bottom margin adds 50 dp to the bottom inset for the color bar;
        // otherwise it equals the bottom inset.
        if (SortMode.Color.getValue() == SettingsProvider.getSortMode(context)) {
            colorSortContainer.setVisibility(VISIBLE);
            MarginLayoutParams lp = (MarginLayoutParams) recyclerView
                    .getLayoutParams();
            lp.bottomMargin = insets.bottom
                    + (int) (Utilities.dpToPx(50,
                            getResources().getDisplayMetrics()));
        } else {
            colorSortContainer.setVisibility(GONE);
			MarginLayoutParams lp = (MarginLayoutParams) recyclerView
					.getLayoutParams();
			lp.bottomMargin = insets.bottom;
        }

    }

    /**
     * The current style is set before the listener is attached. The listener writes
     * "ui_drawer_style" itself and returns false, so the preference object never stores the value.
     */
    public void showStylePicker() {
        final SummaryListMDPreference stylePicker = new SummaryListMDPreference(
                context);
        stylePicker.setValue(SettingsProvider.getString(context,
                "ui_drawer_style", "vertical_compact"));
        stylePicker.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference p, Object nv) {
                SettingsProvider.putString(context, "ui_drawer_style",
                        (String) nv);
                return false;
            }
        });
        stylePicker.setKey("ui_drawer_style");
        stylePicker.setEntries(getResources().getStringArray(R.array.drawer_style_entries));
        stylePicker.setEntryValues(R.array.drawer_style_values);
        stylePicker.show(null);

    }

    /**
     * Registers for changes in the named preferences file; onDetachedFromWindow unregisters the
     * same listener on the same file.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Slog.d(TAG, "AllAppsContainerView onAttached");
        SharedPreferences prefs = context.getSharedPreferences(
                "trebuchet_preferences", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * The show button hides the menus and spinner, shows extraView and returns the paged view to
     * its first page. In select mode only AppInfo tags that are not suggestions toggle, and each
     * toggle is mirrored in selectedViews and in appList's pending apps. Outside select mode
     * suggestions launch directly and everything else goes to the launcher callbacks.
     */
    @Override
    public void onClick(View v) {
        Slog.d(TAG, "点击了Drawer上Item");
        if (v.getId() == R.id.q0) {
            if (extraView != null) {
                extraView.setVisibility(View.VISIBLE);
            }
            menuContainer.setVisibility(View.INVISIBLE);
            showButton.setVisibility(View.INVISIBLE);
            floatingMenu.setVisibility(View.INVISIBLE);
            if (floatingSpinner != null) {
                floatingSpinner.setVisibility(View.INVISIBLE);
            }
            pagedView.resetToFirstPage();
            return;
        }

        if (isSelectMode) {
            Object tag = v.getTag();
            if (!(tag instanceof AppInfo)) {
                return;
            }
            if (tag instanceof SuggestAppInfo) {
                return;
            }
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                selectedViews.add(v);
                appList.addPendingApp((AppInfo) tag);
            } else {
                selectedViews.remove(v);
                appList.removePendingApp((AppInfo) tag);
            }
        } else {
            Object tag = v.getTag();
            if (tag instanceof SuggestAppInfo) {
                launchSuggestion(v, (SuggestAppInfo) tag);
            } else {
                callbacks.onClickCallback(v);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Slog.d(TAG, "AllAppsContainerView onDetached");
        SharedPreferences prefs = context.getSharedPreferences(
                "trebuchet_preferences", Context.MODE_PRIVATE);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        // The drawer leaves its window only with its home screen, so the launch history lets go of
        // it here rather than keep calling it.
        DrawerSortByFavoriteManager.getInstance(context).removeListener(this);
    }

    /**
     * The order matters: style and containers are read first, and the loading bar is added to
     * rootLayout until setApps removes it. The recycler view gets its model, layout manager and
     * adapter before initFloatingMenus, which needs it. The menus, style, adapter colors, tint
     * picker and search bar are then configured in sequence.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Resources res = getResources();
        boolean isRtl = FeatureFlags.isRtl(res);
        adapter.setRtl(isRtl);
        rootLayout = findViewById(R.id.E);
        AllAppsContainerView.isHorizontal = TextUtils.equals(
                "horizontal",
                SettingsProvider.getString(context, "ui_drawer_style",
                        "vertical_compact"));

        loadingBar = new LoadingProgressBar(context, null);
        ((ViewGroup) rootLayout).addView(loadingBar);
        loadingBar.show();

        searchBarContainer = findViewById(R.id.z0);
        searchBarContainer.setOnFocusChangeListener(focusListener);
        listContainer = findViewById(R.id.b);
        listContainer.setOnFocusChangeListener(focusListener);

        revealView = getRootView().findViewById(R.id.d);
        headerContainer = findViewById(R.id.c);
        topMenu = findViewById(R.id.O0);

        // The inflated item is added to topMenu, and the sort spinner is then found inside that
        // item.
        View topMenuItem = LayoutInflater.from(getContext()).inflate(R.layout.all_apps_top_menu_item, topMenu, false);
        topMenu.addView(topMenuItem);

        sortSpinner = topMenuItem.findViewById(R.id.N0);

        appsLayout = findViewById(R.id.f);
        pagedView = findViewById(R.id.apps_customize_pane_content);

        pagedView.setAllAppsContainer(this);
        boolean enablePageLoop = SettingsProvider.getBooleanRes(getContext(),
                "pref_drawer_enable_infinite_scrolling",
                R.bool.drawer_infinite_scrolling_default);
        pagedView.setDesktopLooper(enablePageLoop);

        menuContainer = appsLayout.findViewById(R.id.o);
        showButton = findViewById(R.id.q0);

        // The loading text and the show button use the stored dark or light text color, depending
        // on "ui_drawer_dark".
        if (SettingsProvider.getBooleanRes(getContext(), "ui_drawer_dark", R.bool.default_dark)) {

            int color = SettingsProvider.getInt(getContext(), "ui_drawer_text_color_dark",
                    getContext().getResources().getColor(R.color.m));
            loadingBar.setLoadingTextViewColor(color);
            showButton.setTextColor(color);
        } else {
            int color = SettingsProvider.getInt(getContext(), "ui_drawer_text_color_light",
                    getContext().getResources().getColor(R.color.l));
            loadingBar.setLoadingTextViewColor(color);

            showButton.setTextColor(color);
        }
        showButton.setOnClickListener(this);
        colorSortContainer = findViewById(R.id.A);
        rulerView = findViewById(R.id.k);
        rulerView.setOnRulerChangeListener(this);
        if (!isHorizontal) {
            boolean showScroller = SettingsProvider.getBooleanRes(context,
                    "ui_scroller", R.bool.scroller_enabled_default);
            boolean show = showScroller
                    && (tintIndex == 0 || SettingsProvider.getSortMode(context) == SortMode.Title.getValue());
            rulerView.setVisibility(show ? View.VISIBLE : View.GONE);
            boolean sortColor = SettingsProvider.getSortMode(context) == SortMode.Color.getValue();
            colorSortContainer.setVisibility(sortColor ? View.VISIBLE : View.GONE);
        }
        recyclerView = findViewById(R.id.i);
        recyclerView.setRulerView(rulerView);

        // On each scroll the section initials of the first and last visible children are
        // highlighted on the ruler; children that are not BubbleTextView count as an empty name.
        // Any exception, such as a tag that is not an ItemInfo, is printed and the highlight is
        // skipped.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (AllAppsContainerView.this.recyclerView == null
                        || AllAppsContainerView.this.recyclerView.getChildCount() <= 0
                        || rulerView == null) {
                    return;
                }
                try {
                    View top = recyclerView.getChildAt(0);
                    String topName = (top instanceof BubbleTextView)
                            ? (String) ((ItemInfo) top.getTag()).sectionName
                            : "";

                    View bottom = recyclerView.getChildAt(recyclerView
                            .getChildCount() - 1);

                    String bottomName = (bottom instanceof BubbleTextView)
                            ? (String) ((ItemInfo) bottom.getTag()).sectionName
                            : "";

                    String topStr = WordLocaleUtils.getInstance().getInitial(
                            topName);
                    String bottomStr = WordLocaleUtils.getInstance()
                            .getInitial(bottomName);

                    rulerView.setAlpha(1f);
                    rulerView.highlightRange(topStr,
                            bottomStr, false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The list model is attached before the layout manager and adapter, which come from the
        // constructor.
        recyclerView.setApps(appList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        detectSpecialLauncher();
        if (isSpecialLauncher) {
            setupFloatingSpinner();
        }

        initFloatingMenus();

        setupSortSpinner();
        // bottomMenuController exists only after initFloatingMenus above, so this line must stay
        // below that call.
        recyclerView.setScrollListener(bottomMenuController);
        resetPages();
        applyDrawerStyle();

        refreshAdapter();

        updateFloatingMenu();
        updateFloatingMenuVisibility();

        setupTintPicker();

        boolean searcheable = SettingsProvider.getBooleanRes(context, "ui_drawer_search", R.bool.drawer_search_default);
        setSearchBarEnabled(searcheable);
        // headerContainer is looked up again before the divider listeners, which route to the
        // select-mode header handlers.
        headerContainer = findViewById(R.id.c);
        headerContainer.primaryDivider
                .setOnClickListener(this::onHeaderFirstClick);
        headerContainer.secondaryDivider
                .setOnClickListener(this::onHeaderSecondClick);
    }

    /**
     * While a pull scroll is running every event is claimed; otherwise handleTouch claims only
     * presses beside the content.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScrolling && isPullable) {
            return true;
        }
        return handleTouch(ev);
    }

    /**
     * Long presses are ignored in select mode, and the method always returns false, so the event
     * is never consumed here.
     */
    @Override
    public boolean onLongClick(View v) {
        if (isSelectMode) {
            return false;
        }
        Slog.d(TAG, "LongClick drawer item");
        callbacks.onLongClickCallback(v);
        return false;
    }

    /**
     * The width comes from bounds when set, otherwise from the spec, and the profile's grid is
     * updated with it only in vertical mode. The column count comes from settings, with a default
     * of 5 in landscape and 4 in portrait. New grid parameters are pushed only when the columns or
     * predicted columns change, or when refreshLayout asked for it.
     */
    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        int width = !bounds.isEmpty() ? bounds.width() : MeasureSpec
                .getSize(wSpec);

        DeviceProfile deviceProfile = DeviceProfileManager.getProfile(getContext());
        if (!isHorizontal) {
            deviceProfile.updateGrid(getResources(), width, sectionStrategy);
        }

        int maxEms = SettingsProvider.getInt(context, deviceProfile.isLandscape
                ? "ui_drawer_landscape_grid_columns"
                : "ui_drawer_portrait_grid_columns", deviceProfile.isLandscape ? 5 : 4);
        deviceProfile.gridColumns = maxEms;

        if (gridColumns != deviceProfile.gridColumns
                || numPredictedAppsPerRow != deviceProfile.predictedColumns || needsReLayout) {

            gridColumns = maxEms;
            numPredictedAppsPerRow = deviceProfile.predictedColumns;

            final boolean hasSearchBarSpace = itemSpacing != 0;

            // Tablets with nonzero label spacing merge small sections with ceil(columns / 2) as
            // the first argument, so 5 columns give 3; every other case uses the full merge.
            AlphabeticalAppsList.MergeAlgorithm algorithm
                    = (hasSearchBarSpace && deviceProfile.isTablet)
                    ? new SimpleSectionMergeAlgorithm((int) Math.ceil(maxEms / 2f), 3, 2)
                    : new FullMergeAlgorithm();

            recyclerView.setGridParams(deviceProfile, gridColumns);

            adapter.setNumColumns(gridColumns);
            appList.setGridParams(gridColumns, numPredictedAppsPerRow, algorithm);
        }

        super.onMeasure(wSpec, hSpec);
        if (needsReLayout) {
            needsReLayout = false;
        }
    }

    /**
     * Set by refreshLayout and cleared after the next onMeasure has applied the grid.
     */
    private boolean needsReLayout = false;

    /**
     * Each handled key updates derived settings or views and then usually calls refreshLayout;
     * keys not listed are ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        switch (key) {
            case "ui_drawer_search":
                boolean searcheable = sharedPreferences.getBoolean(key,
                        true);

                setSearchBarEnabled(searcheable);

                refreshLayout();
                break;

            case "ui_drawer_background":

                // A dark background writes R.color.l into "ui_drawer_text_color_dark" and a light
                // one writes R.color.m; the show button follows at once. The context is then cast
                // to Activity to reload the dominant color.
                int bgColor = SettingsProvider.getInt(getContext(), "ui_drawer_background", getResources().getColor(R.color.drawer_background_default));
                if (Utilities.isDarkColor(bgColor)) {
                    int darkColor = getContext().getResources().getColor(R.color.l);
                    SettingsProvider.putInt(getContext(), "ui_drawer_text_color_dark", darkColor);
                    if (showButton != null) {
                        showButton.setTextColor(darkColor);
                    }
                } else {
                    int lightColor = getContext().getResources().getColor(R.color.m);
                    SettingsProvider.putInt(getContext(), "ui_drawer_text_color_dark", lightColor);
                    if (showButton != null) {
                        showButton.setTextColor(lightColor);
                    }
                }

                BubbleTextView.loadDominantColor((Activity) context, null);

                AutoExpandTextView expandView = findViewById(R.id.w0);
                if (expandView != null) {
                    expandView.refreshColors();
                }
                refreshLayout();
                break;

            // Writes the value back and, having no break, falls into the group below and refreshes
            // the layout.
            case "ui_floating_menu": {
                boolean floating = sharedPreferences.getBoolean(key,
                        true);
                SettingsProvider.putBoolean(context, "ui_floating_menu",
                        floating);
            }
            case "ui_drawer_portrait_grid_columns":
            case "ui_drawer_portrait_grid_rows":
            case "ui_drawer_landscape_grid_rows":
            case "ui_drawer_landscape_grid_columns":

            case "ui_drawer_icon_scale":
            case "ui_drawer_text_size":
            case "ui_drawer_text_two_lines":
            case "ui_drawer_show_icon_labels":
            case "ui_drawer_text_shadow":
            case "ui_drawer_text_color_dark":
            case "ui_drawer_text_color_light":
            case "ui_floating_menu_style": {
                refreshLayout();
                break;
            }
            case "ui_drawer_background_color":
                refreshAdapter();

                break;

            // The row count is the first character and the column count the last, so a value
            // starting with 4 and ending with 6 gives 4 rows and 6 columns. Only 3 to 4 rows and 5
            // to 6 columns are accepted; anything else returns without a change.
            case "ui_drawer_landscape_grid": {
                String value = sharedPreferences.getString(key, "");
                if (value == null || value == "") {
                    return;
                }

                int rowCount = Integer.parseInt(value.substring(0, 1));
                int colCount = Integer.parseInt(value.substring(value.length() - 1));
                if (rowCount < 3 || rowCount > 4 || colCount < 5 || colCount > 6) {
                    return;
                }
                setLandscapeGrid(rowCount, colCount, true);

                refreshLayout();

            }
            break;

            // Same parsing as the landscape grid, accepting 4 to 6 rows and 4 to 5 columns.
            case "ui_drawer_portrait_grid": {
                String value = sharedPreferences.getString(key, "");
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                int rowCount = Integer.parseInt(value.substring(0, 1));
                int colCount = Integer.parseInt(value.substring(value.length() - 1));
                if (rowCount < 4 || rowCount > 6 || colCount < 4 || colCount > 5)
                    return;
                setPortraitGrid(rowCount, colCount, true);
                refreshLayout();
            }
            break;

            case "ui_scroller": {
                boolean blurbg = sharedPreferences.getBoolean(key,
                        true);
                if (blurbg) {
                    SettingsProvider.putBoolean(context, "ui_scroller",
                            true);

                } else {
                    SettingsProvider.putBoolean(context, "ui_scroller",
                            false);
                }

                refreshLayout();
                break;

            }
            case "pref_drawer_enable_infinite_scrolling": {
                boolean enablePageLoop = sharedPreferences.getBoolean(key, true);
                if (pagedView != null) {
                    pagedView.setDesktopLooper(enablePageLoop);
                }

                refreshLayout();
                break;
            }
            // Toggles the recent section in appList without a full refreshLayout.
            case "ui_drawer_recent": {
                boolean showSection = sharedPreferences.getBoolean(key, true);
                appList.setSectionsEnabled(showSection);
                break;
            }
            // Writes the flags derived from the style; "horizontal" leaves the compact flag
            // untouched, and an unknown style writes nothing but still refreshes.
            case "ui_drawer_style": {
                String style = sharedPreferences.getString(key, "");
                if (TextUtils.equals("vertical_compact", style)) {
                    SettingsProvider.putBoolean(context, "ui_drawer_style_compact", true);
                    SettingsProvider.putBoolean(context, "ui_drawer_scroll_direction", false);
                    SettingsProvider.putBoolean(context, "ui_horizontal_scrubber", false);
                } else if (TextUtils.equals("vertical_sections", style)) {
                    SettingsProvider.putBoolean(context, "ui_drawer_style_compact", false);
                    SettingsProvider.putBoolean(context, "ui_drawer_scroll_direction", false);
                    SettingsProvider.putBoolean(context, "ui_horizontal_scrubber", false);
                } else if (TextUtils.equals("horizontal", style)) {
                    SettingsProvider.putBoolean(context, "ui_drawer_scroll_direction", true);
                    SettingsProvider.putBoolean(context, "ui_horizontal_scrubber", true);
                }
                refreshLayout();
                break;
            }
            // Keeps the color bar, the paged view's sort mode and the list's bottom margin in step
            // with the stored sort mode before refreshing.
            case "ui_drawer_sort_mode": {
                if (SortMode.Color.getValue() == SettingsProvider.getSortMode(context)) {
                    colorSortContainer.setVisibility(VISIBLE);
                    pagedView.setSortMode(SortMode.Color);
                    MarginLayoutParams lp = (MarginLayoutParams) recyclerView
                            .getLayoutParams();
                    lp.bottomMargin = (int) (insets.bottom
                            + Utilities.dpToPx(50,
                            getResources().getDisplayMetrics()));
                } else {
                    colorSortContainer.setVisibility(GONE);
                    pagedView.setSortMode(SortMode.Title);
					MarginLayoutParams lp = (MarginLayoutParams) recyclerView
							.getLayoutParams();
					lp.bottomMargin = insets.bottom;
                }

                refreshLayout();

            }

        }
    }

    /**
     * Records the last point on down and move events and never consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // fall through
            case MotionEvent.ACTION_DOWN:
                lastTouch.set((int) ev.getX(), (int) ev.getY());
                break;

        }
        return false;
    }

    /**
     * Every event reaches handleTouch, whatever the scroll state.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScrolling && isPullable) {
            return handleTouch(ev);
        }
        return handleTouch(ev);

    }

    public void clearSearchQuery() {
        if (searchController != null) {
            searchController.openSearch();
        }
    }

    /**
     * Same range lookup as the scroll listener, but without children getChildAt returns null and
     * both names are empty. The top initial becomes "a" when it is empty or not before the bottom
     * one: a top of "m" and a bottom of "c" give "a" to "c".
     */
    public void updateSectionRuler() {

        View top = recyclerView.getChildAt(0);
        String topName = (top instanceof BubbleTextView) ? (String) ((ItemInfo) top
                .getTag()).sectionName : "";

        View bottom = recyclerView
                .getChildAt(recyclerView.getChildCount() - 1);
        String bottomName = (bottom instanceof BubbleTextView)
                ? (String) ((ItemInfo) bottom.getTag()).sectionName
                : "";

        String topStr = WordLocaleUtils.getInstance().getInitial(
                topName);
        String bottomStr = WordLocaleUtils.getInstance().getInitial(
                bottomName);
        topStr = TextUtils.isEmpty(topStr) || (!TextUtils.isEmpty(bottomStr) && topStr.charAt(0) >= bottomStr.charAt(0))? "a" : topStr;

        rulerView.setAlpha(1f);
        rulerView.highlightRange(topStr, bottomStr, false);
    }

    public void refreshApps(List apps) {
        updateApps(apps, true);
    }

    /**
     * While the loading bar still exists this is the first load, so the recent-section setting is
     * applied before the apps are stored. Afterwards the bar is hidden, removed and nulled, and
     * setShowRecent acts only from then on.
     */
    public void setApps(List<AppInfo> apps) {
        if (loadingBar != null) {
            boolean section = SettingsProvider.getBoolean(getContext(),
                    "ui_drawer_recent", true);
            appList.setSectionsEnabled(section);
        }

        appList.putApps(apps);
        refreshPredictedApps();
        pagedView.clearApps();
        pagedView.setAppList((ArrayList) apps, isHorizontal);
        refreshScrubber();

        // Rebuilds the ruler text from the section names after the new apps are stored.
        String[] ruloesTexts = recyclerView.getSectionNames();
        StringBuffer rulerBuffer = new StringBuffer();
        for (int i = 0; i < ruloesTexts.length; i++) {
            rulerBuffer.append(ruloesTexts[i]);
        }
        rulerView.setRuleText(rulerBuffer.toString());

        updateFloatingMenuVisibility();

        if (loadingBar != null) {
            // Close the loading bar
            loadingBar.hide();

            if (loadingBar.getParent() != null) {
                ((ViewGroup) rootLayout).removeView(loadingBar);
            }

            loadingBar = null;
        }

    }

    public void setCustomPredictedAppsEnabled(boolean enabled) {
        appList.dirty = enabled;
    }

    public void setDrawBackgroundColor(int color) {
        SettingsProvider.putInt(context, "ui_drawer_background_color", color);

    }

    public void setDrawScrollerColor(int color) {
        SettingsProvider.putInt(context, "ui_drawer_scroller_background_color", color);
    }

    public void setFolder(boolean isFolder) {
        this.isFolderMode = isFolder;
    }

    /**
     * While hasSearchBar is true the container is forced visible whatever visibility is passed;
     * setSearchBarEnabled(false) clears the flag first, so GONE takes effect there.
     */
    public void setSearchBarContainerViewVisibility(int visibility) {
        searchBarContainer.setVisibility(visibility);
        AllAppsContainerView.isHorizontal = TextUtils.equals(
                "horizontal",
                SettingsProvider.getString(getContext(), "ui_drawer_style",
                        "vertical_compact"));
        if (hasSearchBar) {
            searchBarContainer.setVisibility(View.VISIBLE);

            showButton.setVisibility(View.INVISIBLE);

            if (topMenuContainer != null) {
                topMenuContainer.setVisibility(View.GONE);
            }
        }
        updateSearchBarLayout();
    }

    /**
     * Null detaches the current bar view and drops the controller. Setting a second controller
     * throws, so callers must clear the current one first. The controller is initialized with
     * appList before its view is created and added to the container.
     */
    public void setSearchBarController(AllAppsSearchBarController searchController) {
        if (searchController == null) {
            this.searchController = null;
            if (searchBarView != null && searchBarContainer != null) {
                searchBarContainer.removeView(searchBarView);
            }
            return;
        }

        if (this.searchController != null) {
            throw new RuntimeException(
                    "Expected search bar controller to only be set once");
        }

        this.searchController = searchController;
        this.searchController.initialize(appList, this);

        AllAppsContainerView.isHorizontal = TextUtils.equals("horizontal",
                SettingsProvider.getDrawerStyle(getContext()));

        final View searchBarView = searchController.createView(searchBarContainer);
        searchBarContainer.addView(searchBarView);
        searchBarContainer.setVisibility(View.VISIBLE);

        this.searchBarView = searchBarView;
        setHasSearchBar(true);

        if (topMenuContainer != null) {
            topMenuContainer.setVisibility(View.GONE);
        }

        if (hasSearchBar) {
            searchBarContainer.setVisibility(View.VISIBLE);

            showButton.setVisibility(View.INVISIBLE);

            if (topMenuContainer != null) {
                topMenuContainer.setVisibility(View.INVISIBLE);
            }
        }

        updateSearchBarLayout();

    }


    /**
     * Ignored if already in select mode; it swaps the search bar for the header, and
     * clearSelection reverses this.
     */
    public void setSelectMode(int mode) {
        if (isSelectMode) {
            return;
        }

        isSelectMode = true;

        headerContainer.setMode(mode);
        headerContainer.setVisibility(VISIBLE);

        searchBarContainer.setVisibility(View.GONE);
    }

    /**
     * Applies only after the first load has removed the loading bar.
     */
    public void setShowRecent(boolean show) {
        if (appList != null && loadingBar == null) {
            appList.setSectionsEnabled(show);
        }
    }

    public void setmFloatingButtonSpinner(FloatingSpinner mFloatingButtonSpinner) {
        this.floatingSpinner = mFloatingButtonSpinner;
    }

    /**
     * The paged view is refreshed when sorting is requested or in horizontal mode; otherwise only
     * appList and the pinned and suggested rows change.
     */
    public void updateApps(List list, boolean needsSort) {
        appList.replaceApps(list);
        refreshPredictedApps();

        if (needsSort || isHorizontal) {
            pagedView.refreshApps((ArrayList) list);
        }
        refreshScrubber();
    }

    /**
     * Re-parents the floating controls to match the style. Each view is removed from its current
     * parent before addView, because adding a view that already has a parent throws
     * IllegalStateException. The method ends by notifying a layout change.
     */
    public void updateFloatingMenu() {

        // 是否变成容器式UI
        AllAppsContainerView.isHorizontal = TextUtils.equals("horizontal", SettingsProvider.getString(
                getContext(), "ui_drawer_style", "vertical_compact"));

        Drawable flat = ContextCompat.getDrawable(context, R.drawable.all_apps_fab_close);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        String style = SettingsProvider.getString(context,
                "ui_floating_menu_style", "lists");

        Drawable content = null;
        boolean isFloating = SettingsProvider.getBoolean(context, "ui_floating_menu", true);

        if (!isHorizontal) {
            listContainer.setVisibility(View.VISIBLE);
            appsLayout.setVisibility(View.GONE);
            topMenu.setVisibility(View.VISIBLE);

            // With the special launcher and the "lists" menu style, the spinner sits bottom-right
            // in the list with 40 px margins and replaces the bottom menu container; its
            // visibility follows "ui_floating_menu". Otherwise an existing spinner is swapped back
            // out for the bottom menu container.
            if (isSpecialLauncher && style.equals("lists") && floatingSpinner != null) {

                ViewParent parent = floatingSpinner.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(floatingSpinner);
                }

                floatingSpinner.setStyle(R.style.floating_spinner_style_list);
                floatingSpinner.setBackgroundColor(ContextCompat.getColor(context, R.color.floating_spinner_background));
                iconDrawable = new AssetUtil(floatingSpinner.getIcon(),
                        ContextCompat.getDrawable(context, R.drawable.all_apps_spinner_icon));
                iconDrawable.rotate(90);

                floatingSpinner.setIconDrawable(iconDrawable, false);
                recyclerView.addScrollListener(floatingSpinner);

                lp.bottomMargin = 40;
                lp.rightMargin = 40;
                listContainer.addView(floatingSpinner, lp);

                if (bottomMenuContainer != null) {
                    listContainer.removeView(bottomMenuContainer);
                }
                if (isFloating) {
                    floatingSpinner.setVisibility(View.VISIBLE);
                } else {
                    floatingSpinner.setVisibility(View.INVISIBLE);
                }
            } else {
                if (floatingSpinner != null) {
                    listContainer.removeView(floatingSpinner);
                    ViewGroup parent = (ViewGroup) bottomMenuContainer.getParent();
                    if (parent != null) {
                        parent.removeView(bottomMenuContainer);
                    }
                    listContainer.addView(bottomMenuContainer);
                    recyclerView.addScrollListener(bottomMenuController);
                }

            }

        } else {

            // Horizontal mode shows the paged layout and, except under one fixed package name,
            // hides the top menu.
            listContainer.setVisibility(View.GONE);
            appsLayout.setVisibility(View.VISIBLE);

            if (!"com.inew.launcher".equals(getPackageNameOf(context))) {
                topMenu.setVisibility(View.GONE);
            }

            // The spinner moves into appsLayout with a 15 px right margin and no bottom margin,
            // and takes the place of the top menu container; otherwise the top menu container is
            // restored, with a resized header button under one fixed package name.
            if (isSpecialLauncher && style.equals("lists") && floatingSpinner != null) {
                ViewParent parent = floatingSpinner.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(floatingSpinner);
                }
                if (!"com.inew.launcher".equals(getPackageNameOf(context))) {
                    backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.all_apps_fab_background);

                    floatingSpinner.setStyle(R.style.floating_spinner_style_paged);
                    lp.bottomMargin = 0;
                    lp.rightMargin = 15;

                } else {
                    backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.all_apps_fab_background);

                    floatingSpinner.setStyle(R.style.floating_spinner_style_paged);
                    lp.bottomMargin = 0;
                    lp.rightMargin = 15;

                }
                floatingSpinner.setElevation(0);
                iconDrawable = new AssetUtil(backgroundDrawable, content);
                iconDrawable.rotate(90);
                floatingSpinner.setIconDrawable(iconDrawable, false);

                appsLayout.addView(floatingSpinner, lp);

                if (topMenuContainer != null) {
                    appsLayout.removeView(topMenuContainer);
                }
            } else {
                if (floatingSpinner != null) {
                    appsLayout.removeView(floatingSpinner);
                    ViewGroup parent = (ViewGroup) topMenuContainer.getParent();
                    if (parent != null) {
                        parent.removeView(topMenuContainer);
                    }
                    if ("com.inew.launcher".equals(getPackageNameOf(context))) {
                        headerLayout.setIconSize((int) getResources().getDimension(R.dimen.all_apps_fab_icon_size));
                        headerLayout.setRadius((int) getResources().getDimension(R.dimen.all_apps_fab_radius));
                        iconDrawable = new AssetUtil(backgroundDrawable, content);
                        headerLayout.setIconDrawable(iconDrawable, false);
                        floatingMenu.setCloseDrawable(flat);
                    }

                    appsLayout.addView(topMenuContainer);
                }

            }
        }
        notifyLayoutChanged(true);
    }

    /**
     * Only ever hides the bottom menu: when the floating menu setting is off, or when the style is
     * horizontal. Showing it again is left to setFloatingMenuVisible.
     */
    public void updateFloatingMenuVisibility() {
        boolean isHorizontal = TextUtils.equals(
                "horizontal",
                SettingsProvider.getString(getContext(), "ui_drawer_style",
                        "vertical_compact"));
        if (SettingsProvider.getBooleanRes(getContext(), "ui_floating_menu", R.bool.floating_menu_default)) {

            if (isHorizontal) {
                bottomMenu.setVisibility(View.INVISIBLE);
            }
        } else {
            bottomMenu.setVisibility(View.INVISIBLE);
        }
    }

    public void setFloatingMenuVisible(boolean visible) {
        if (bottomMenu != null) {
            if (visible) {
                bottomMenu.setVisibility(View.VISIBLE);
            } else {
                bottomMenu.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Gives the three style radios single-choice behaviour: checking one unchecks the other two.
     * The unchecks call back with isChecked false, which this listener ignores, so they do not
     * recurse.
     */
    public class MyonCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            int id = buttonView.getId();
            if (isChecked) {
                if (id == R.id.P0) {
                    sectionsRadio.setChecked(false);
                    horizontalRadio.setChecked(false);
                } else if (id == R.id.Q0) {
                    compactRadio.setChecked(false);
                    horizontalRadio.setChecked(false);
                } else if (id == R.id.Z) {
                    compactRadio.setChecked(false);
                    sectionsRadio.setChecked(false);
                }
            }
        }
    }

    /**
     * Reapplies colors wherever they are drawn: the adapter, the search bar theme, the ruler text
     * and the fast-scroll bar. Labels are always enabled.
     */
    public void refreshAdapter() {
        adapter.updateColors();
        adapter.setLabelsEnabled(true);

        initLayoutViews();

        if (searchController != null) {
            DefaultAppSearchController search = (DefaultAppSearchController) searchController;
            search.applyTheme();
        }

        rulerView.updateTextColor();

        if (recyclerView != null) {
            BaseRecyclerViewFastScrollBar fastScrollBar = recyclerView.fastScrollBar;
            if (fastScrollBar != null) {
                fastScrollBar.applyColors();
            }
        }

    }


    /**
     * Scratch rectangle that applyInsets fills with the search bar and top menu background
     * padding.
     */
    Rect paddingRect = new Rect();

    /**
     * callbacks is set only when the context implements LauncherCallbacks. The adapter receives
     * this view as three listeners, and the layout manager and item decoration are taken from it
     * for onFinishInflate. The view also registers itself with the favorites manager here.
     */
    public AllAppsContainerView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        Resources res = context.getResources();

        this.context = context;

        if (context instanceof LauncherCallbacks) {
            callbacks = (LauncherCallbacks) context;
        }

        appList = new AlphabeticalAppsList(this.context);
        adapter = new AllAppsGridAdapter(this.context, appList, this, this, this);
        appList.setAdapter(adapter);
        layoutManager = adapter.getLayoutManager();
        itemDecoration = adapter.getItemDecoration();
        scrollPadding = res.getDimensionPixelSize(R.dimen.all_apps_list_top_padding);
        Selection.setSelection(searchText =
                new SpannableStringBuilder(), 0);

        DrawerSortByFavoriteManager.getInstance(this.context).addListener(this);

    }

    /**
     * Filled with the screen position of the chip just checked in the tint picker.
     */
    private final int[] locationBuffer = new int[2];

    /**
     * (-1, -1) means no press beside the content is pending; handleTouch sets it on such a press
     * and resets it on release or cancel.
     */
    private final Point tapStart = new Point(-1, -1);
    private final Point lastTouch = new Point();

    /**
     * Top padding of the list, read from all_apps_list_top_padding in the constructor and reused
     * in applyInsets.
     */
    private int scrollPadding;
    /**
     * Position of the last ACTION_DOWN, used to measure the guide swipe on release.
     */
    private float downX = 0;
    private float downY = 0;

}
