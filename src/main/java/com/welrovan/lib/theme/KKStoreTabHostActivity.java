/*
 * Hosts a two-page theme store screen: a ViewPager2 whose page is chosen through a RadioGroup of
 * two tab buttons built in code, plus static helpers that compose storage paths and save theme
 * choices to preferences. onCreate fills the shared static state (application context, premium
 * flag, theme reader, storage root), reads the show-dialog extra, then calls initViews, which
 * builds the adapter, tab buttons and listeners and selects the page named by the intent's tab
 * string. The path getters join rootPath and themeDirName, so setStoragePath must have set
 * rootPath before they are used. A window layout listener registered in onCreate and removed in
 * onDestroy passes the current fold feature to a shared helper.
 */
package com.welrovan.lib.theme;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import com.midelor.theme.ThemeUtil;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.util.Consumer;
import androidx.viewpager2.widget.ViewPager2;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.midelor.ToolbarActivity;
import com.midelor.prefs.PrefHelper;
import com.midelor.util.FoldingFeatureHelper;
import com.midelor.util.Utilities;
import com.umeng.analytics.MobclickAgent;

import app.theme2.BaseTabFragment;
import app.theme2.ResultPage;

import app.iconpack.IconPackProvider;
import app.iconpack.IconThemeProvider;
import com.welrovan.lib.theme.util.SimpleThemeInterface;
import app.iconpack.PathConfig;

import app.gallery2.ColorRes;
import app.gallery2.DimenRes;
import app.gallery2.DrawableRes;
import app.gallery2.IdRes;
import app.gallery2.LayoutRes;
import app.gallery2.StringRes;

import app.tabs.TabFragmentUtils;
import metrics.ScreenMetrics;
import theme.pager.ThemePagerAdapter;

import java.io.File;
import java.util.List;

public class KKStoreTabHostActivity extends ToolbarActivity implements BaseTabFragment.TabCommunication {
   /**
    * initViews reads this into the fragment arguments; onCreate sets it from the "show_dialog_key"
    * extra just before calling initViews, so the order of those two steps matters.
    */
   public static boolean showDialogOnStart = false;
   public static Context appContext = null;
   /**
    * Appended to rootPath with no separator inserted, so a non-empty name must carry its own
    * leading slash; setStoragePath replaces it only with a non-empty name.
    */
   private static String themeDirName = "";
   /**
    * Stays null until setStoragePath receives a non-null directory; onCreate tests it with
    * TextUtils.isEmpty to decide whether to initialise storage and whether to warn.
    */
   public static String rootPath = null;
   public static IconPackProvider storeConfig;
   private ThemePagerAdapter pagerAdapter;
   private View contentView;
   private float ratio;
   public String tabString;
   public RadioGroup tabGroup;
   public ViewPager2 viewPager;
   /**
    * Set in onCreate from the premium check and consulted by launchPrimeIfLocked.
    */
   public static boolean primeUnlocked = false;
   /** The theme reader the previews share; onCreate sets it. */
   public static SimpleThemeInterface themeUtil;
   private WindowInfoTrackerCallbackAdapter windowInfoTracker;
   /**
    * The same instance is both registered and removed, which lets onDestroy unregister exactly
    * what onCreate added.
    */
   WindowLayoutListener layoutListener = new WindowLayoutListener();
   public static boolean foldState = false;
   /**
    * Static and shared by every instance; when 1, initViews shows the page-switch arrows and
    * onCreate hides the tab group after initViews, while any other value keeps the tab bar.
    */
   public static int layoutMode = 0;
   public static boolean sessionFlag = false;

   public static void setPrimeUnlocked(boolean flag) {
      primeUnlocked = flag;
   }

   /**
    * Only the first display feature is examined: if it is a FoldingFeature it is published to the
    * shared helper, otherwise (empty list or another feature type) the helper is cleared to null.
    */
   private void updateFoldingFeature(List<DisplayFeature> list) {
      new StringBuilder().append("KKStore updateUI: ").append(list);
      if (!list.isEmpty() && list.get(0) instanceof FoldingFeature) {
         FoldingFeature foldFeature = (FoldingFeature) list.get(0);
         FoldingFeatureHelper.INSTANCE.setFoldingFeature(foldFeature);
      } else {
         FoldingFeatureHelper.INSTANCE.setFoldingFeature(null);
      }
   }

   public static String getBaseDir() {
      return rootPath + themeDirName;
   }

   public static String getThemeDir() {
      // For example a base dir of "/r/kk" gives "/r/kk/.Theme/".
      return String.format("%s/.Theme/", getBaseDir());
   }

   /**
    * Built from rootPath alone, so unlike getThemeDir it ignores themeDirName.
    */
   public static String getThemePlayDir() {
      return String.format("%s/.ThemePlay/", rootPath);
   }

   public static String getExternalThemeDir() {
      return String.format("%s/.Theme/", rootPath);
   }

   public static String getWallpaperDir() {
      return rootPath + themeDirName + "/store/wallpaper/";
   }

   /**
    * getExternalFilesDir(null) returns null when shared storage is unavailable, in which case
    * setStoragePath leaves rootPath as it was.
    */
   public static void initStoragePath(Context context, String dirName) {
      File file = context.getExternalFilesDir(null);
      setStoragePath(file, dirName);
   }

   public static String getThemePackageName(Context context) {
      return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme_package_name", "");
   }

   /**
    * The two updates are independent: the name changes only when non-empty and the root only when
    * the file is non-null. PathConfig.wallpaperDir is computed once here, so it only reflects a
    * later name or root change when this runs again.
    */
   public static void setStoragePath(File file, String dirName) {
      if (!TextUtils.isEmpty(dirName)) {
         themeDirName = dirName;
      }

      if (file != null) {
         rootPath = file.getPath();
         ThemeUtil.basePath = rootPath;
         PathConfig.wallpaperDir = getBaseDir() + "/wallpaper/";
      }

   }

   public static void saveThemeFileName(Context context, String fileName) {
      PrefHelper prefHelper = PrefHelper.getInstance(context);
      String prefsName = PrefHelper.getPrefsName(context);
      prefHelper.setString(prefsName, "theme_file_name", fileName);
   }

   public static void saveThemeName(Context context, String themeName) {
      PrefHelper prefHelper = PrefHelper.getInstance(context);
      String prefsName = PrefHelper.getPrefsName(context);
      prefHelper.setString(prefsName, "theme_name", themeName);
   }

   public static void saveThemePackageName(Context context, String packageName) {
      PrefHelper prefHelper = PrefHelper.getInstance(context);
      String prefsName = PrefHelper.getPrefsName(context);
      prefHelper.setString(prefsName, "pref_theme_package_name", packageName);
   }

   /**
    * Returns true when it tried to show the premium screen, which happens only when premium is
    * locked and the caller asks for gating; a failed launch is caught and logged but still returns
    * true. setPackage keeps the implicit intent inside this app.
    */
   public static boolean launchPrimeIfLocked(Activity activity, boolean flag) {
      if (!primeUnlocked && flag) {
         Intent intent = new Intent("com.welrovan.lib.theme.ACTION_SHOW_PRIME");
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setPackage(activity.getPackageName());
         try {
            activity.startActivity(intent);
         } catch (Exception e) {
            e.printStackTrace();
         }
         return true;
      }
      return false;
   }

   /**
    * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen; a null tab string
    * leaves the extra absent, so initViews later reads null.
    */
   public static void launchWithTab(Context context, String tabString, boolean showDialog) {
      Intent intent = new Intent(context, KKStoreTabHostActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("show_dialog_key", showDialog);
      if (tabString != null) {
         intent.putExtra("EXTRA_TAB_STRING", tabString);
      }
      context.startActivity(intent);
   }

   @Override
   public void setupWindowInsets(View view, boolean applyPaddingToViews) {
      // The passed view is ignored and the content layout found in onCreate is used instead, so
      // insets always land on that layout.
      super.setupWindowInsets(this.contentView, applyPaddingToViews);
   }

   public ThemePagerAdapter createPagerAdapter() {
      return new ThemePagerAdapter(this);
   }

   /**
    * The adapter gets its fragment arguments before setAdapter so pages are created with them, and
    * the check listener is attached before addTabButtons and the final check call so that check
    * moves the pager and plays the press animation.
    */
   public void initViews() {
      viewPager = (ViewPager2) this.findViewById(IdRes.view_pager);
      this.pagerAdapter = this.createPagerAdapter();
      // IMPORTANT_FOR_ACCESSIBILITY_NO hides the pager from accessibility services.
      if (!Utilities.IS_NEW_API && Utilities.NEEDS_A11Y_WORKAROUND) {
         viewPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
      }

      this.tabString = getIntent() != null ? getIntent().getStringExtra("EXTRA_TAB_STRING") : null;
      Bundle arguments = TabFragmentUtils.createTabArguments(tabString, showDialogOnStart);
      this.pagerAdapter.setFragmentArgs(arguments);
      viewPager.setAdapter(this.pagerAdapter);
      // A limit of 2 with two pages keeps both alive; user input is disabled, so pages change only
      // through the tabs or the switch arrows.
      viewPager.setOffscreenPageLimit(2);
      viewPager.setUserInputEnabled(false);
      tabGroup = (RadioGroup) this.findViewById(IdRes.tab_group);
      tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Any ID other than the two tab IDs leaves -1, which skips the page change but still
            // animates the button.
            int pageIndex = -1;
            if (checkedId == IdRes.first_tab) {
               pageIndex = 0;
            } else if (checkedId == IdRes.second_tab) {
               pageIndex = 1;
            }
            if (pageIndex >= 0) {
               TabFragmentUtils.selectPage(viewPager, pageIndex, true);
            }
            View button = radioGroup.findViewById(checkedId);
            if (button != null) {
               // Each checked button shrinks to 80% and back on both axes over 500 ms.
               ObjectAnimator animatorX = ObjectAnimator.ofFloat(button, View.SCALE_X, new float[]{1.0F, 0.8F, 1.0F});
               ObjectAnimator animatorY = ObjectAnimator.ofFloat(button, View.SCALE_Y, new float[]{1.0F, 0.8F, 1.0F});
               AnimatorSet animatorSet = new AnimatorSet();
               animatorSet.playTogether(animatorX, animatorY);
               animatorSet.setDuration(500L).start();
            }

         }
      });
      this.addTabButtons();
      if (layoutMode == 1) {
         View pageSwitchLayout = findViewById(IdRes.page_switch_layout);
         if (pageSwitchLayout != null) {
            pageSwitchLayout.setVisibility(View.VISIBLE);
         }

         View switchToFirst = this.findViewById(IdRes.switch_to_first);
         View switchToSecond = this.findViewById(IdRes.switch_to_second);
         if (switchToFirst != null) {
            // The first arrow starts hidden; each arrow's click selects its page, hides itself and
            // shows the other, so exactly one is visible after any click.
            switchToFirst.setVisibility(View.INVISIBLE);
            switchToFirst.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  TabFragmentUtils.selectPage(viewPager, 0, true);
                  switchToSecond.setVisibility(View.VISIBLE);
                  switchToFirst.setVisibility(View.INVISIBLE);
               }
            });
         }

         if (switchToSecond != null) {
            switchToSecond.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  TabFragmentUtils.selectPage(viewPager, 1, true);
                  switchToFirst.setVisibility(View.VISIBLE);
                  switchToSecond.setVisibility(View.INVISIBLE);
               }
            });
         }
      }

      Intent intent = getIntent();
      if (intent != null) {
         this.tabString = intent.getStringExtra("EXTRA_TAB_STRING");
      } else {
         this.tabString = null;
      }

      // Position 1 checks the second tab; any other value, including one not matching either tab,
      // checks the first.
      int tabPosition = TabFragmentUtils.findTabPosition(this.tabString, this.pagerAdapter);
      TabFragmentUtils.selectPage(viewPager, tabPosition, false);
      if (tabPosition == 1) {
         tabGroup.check(IdRes.second_tab);
      } else {
         tabGroup.check(IdRes.first_tab);
      }

   }

   /**
    * The icon is drawn above the text with size×size bounds; on older APIs an empty
    * StateListDrawable replaces the radio circle so only the icon shows.
    */
   public void setTabButtonIcon(RadioButton radioButton, Drawable drawable, int padding, int size) {
      drawable.setBounds(0, 0, size, size);
      radioButton.setCompoundDrawablePadding(padding);
      radioButton.setCompoundDrawables(null, drawable, null, null);
      if (!Utilities.IS_NEW_API) {
         radioButton.setButtonDrawable(new StateListDrawable());
      }

   }

   public void addTabButtons() {
      Resources resources = this.getResources();
      // ratio is the quotient of two dimension resources, e.g. 3 and 4 give 0.75.
      float ratioDividend = resources.getDimension(DimenRes.ratio_dividend);
      float ratioDivisor = resources.getDimension(DimenRes.ratio_divisor);
      DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
      // 28 dp converted to pixels, e.g. 56 px at density 2.0, truncated to int wherever used as
      // bounds.
      float iconSize = Utilities.dpToPx(28.0F, displayMetrics);
      Utilities.dpToPx(0.0F, displayMetrics);
      this.ratio = ratioDividend / ratioDivisor;

      // A StateListDrawable uses the first entry whose states match, so the pressed entry wins
      // over both checked entries; pressed and checked icons get the selected-tab tint, the
      // unchecked icon a fixed tint.
      StateListDrawable firstTabIcon = new StateListDrawable();

      Drawable firstSelectedIcon = this.getResources().getDrawable(DrawableRes.first_tab_icon_selected);
      firstSelectedIcon.setColorFilter(new PorterDuffColorFilter(this.getResources().getColor(ColorRes.tab_selected), PorterDuff.Mode.SRC_IN));
      firstSelectedIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
      firstTabIcon.addState(new int[]{android.R.attr.state_pressed}, firstSelectedIcon);
      Drawable firstIcon = this.getResources().getDrawable(DrawableRes.first_tab_icon);
      firstIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
      firstIcon.setColorFilter(new PorterDuffColorFilter(-9671572, PorterDuff.Mode.SRC_IN));
      firstTabIcon.addState(new int[]{-android.R.attr.state_checked}, firstIcon);
      // mutate() returns the same drawable object, so the pressed and checked states share one
      // instance with the selected-tab tint.
      Drawable firstCheckedIcon = firstSelectedIcon.mutate();
      firstCheckedIcon.setColorFilter(new PorterDuffColorFilter(this.getResources().getColor(ColorRes.tab_selected), PorterDuff.Mode.SRC_IN));
      firstCheckedIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
      firstTabIcon.addState(new int[]{android.R.attr.state_checked}, firstCheckedIcon);
      firstTabIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
      // Inflated with attachToRoot false so the group's layout params apply, then added
      // explicitly; the ID is set before adding so check(IdRes.first_tab) and the check listener
      // resolve this button.
      RadioButton firstTabButton = (RadioButton) LayoutInflater.from(this).inflate(LayoutRes.tab_radio_button, tabGroup, false);
      firstTabButton.setId(IdRes.first_tab);
      firstTabButton.setText(StringRes.first_tab_title);
      tabGroup.addView(firstTabButton);
      this.setTabButtonIcon(firstTabButton, firstTabIcon, 0, (int) iconSize);

      // Same recipe as the first tab, using the second tab's icons, ID and title.
      StateListDrawable secondTabIcon = new StateListDrawable();
      Drawable secondSelectedIcon = this.getResources().getDrawable(DrawableRes.second_tab_icon_selected);
      secondSelectedIcon.setColorFilter(new PorterDuffColorFilter(this.getResources().getColor(ColorRes.tab_selected), PorterDuff.Mode.SRC_IN));
      secondSelectedIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
      secondTabIcon.addState(new int[]{android.R.attr.state_pressed}, secondSelectedIcon);
      Drawable secondIcon = this.getResources().getDrawable(DrawableRes.second_tab_icon);
      secondIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
      secondIcon.setColorFilter(new PorterDuffColorFilter(-9671572, PorterDuff.Mode.SRC_IN));
      secondTabIcon.addState(new int[]{-android.R.attr.state_checked}, secondIcon);
      Drawable secondCheckedIcon = secondSelectedIcon.mutate();
      secondCheckedIcon.setColorFilter(new PorterDuffColorFilter(this.getResources().getColor(ColorRes.tab_selected), PorterDuff.Mode.SRC_IN));
      secondCheckedIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
      secondTabIcon.addState(new int[]{android.R.attr.state_checked}, secondCheckedIcon);
      secondTabIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
      RadioButton secondTabButton = (RadioButton) LayoutInflater.from(this).inflate(LayoutRes.tab_radio_button, tabGroup, false);
      secondTabButton.setId(IdRes.second_tab);
      tabGroup.addView(secondTabButton);
      secondTabButton.setText(StringRes.second_tab_title);
      this.setTabButtonIcon(secondTabButton, secondTabIcon, 0, (int) iconSize);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      // Results reach the current page only if it implements ResultPage; otherwise they stop after
      // the superclass handling.
      BaseTabFragment fragment = TabFragmentUtils.getCurrentPageFragment(this, this.viewPager);
      if (fragment instanceof ResultPage) {
         ((ResultPage) fragment).onActivityResult(requestCode, resultCode, intent);
      }

   }

   @Override
   public void onBackPressed() {
      // The default back handling runs only when isCurrentPageReady returns false; when it returns
      // true the press is consumed here.
      if (!TabFragmentUtils.isCurrentPageReady(this, this.viewPager)) {
         super.onBackPressed();
      }

   }

   @Override
   protected void onCreate(Bundle bundle) {
      // Edge-to-edge is enabled before super.onCreate and setContentView so the window is set up
      // before any content exists.
      EdgeToEdge.enable(this);
      super.onCreate(bundle);
      // Cleared again in onDestroy, so code reading it after destruction sees null.
      appContext = this.getApplicationContext();
      setPrimeUnlocked(app.flush.AppLaunchUtil.isPremiumUser(this));
      themeUtil = new IconThemeProvider(this, true);
      ScreenMetrics.init(this);
      this.setContentView(LayoutRes.activity_store_tab_host);
      this.contentView = this.findViewById(IdRes.content_layout);
      // Storage is initialised only when no earlier call set a root; the empty name keeps any
      // existing themeDirName, and a toast warns if the root is still empty afterwards.
      if (TextUtils.isEmpty(rootPath)) {
         initStoragePath(this, "");
      }

      if (TextUtils.isEmpty(rootPath)) {
         Toast.makeText(this, StringRes.storage_unavailable, Toast.LENGTH_LONG).show();
      }

      // When there is no intent the static flag keeps whatever value an earlier launch left in it.
      if (this.getIntent() != null) {
         showDialogOnStart = this.getIntent().getBooleanExtra("show_dialog_key", false);
      }

      this.initViews();
      // Runs after initViews, which has already wired and checked the tab group.
      if (layoutMode == 1) {
         View view = findViewById(IdRes.tab_group);
         if (view != null) {
            view.setVisibility(View.GONE);
         }
      }

      this.windowInfoTracker = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(this));
      // Runnable::run delivers each layout update on the calling thread without switching
      // executors.
      this.windowInfoTracker.addWindowLayoutInfoListener(this, Runnable::run, layoutListener);
   }

   @Override
   protected void onDestroy() {
      if (this.windowInfoTracker != null) {
         this.windowInfoTracker.removeWindowLayoutInfoListener(this.layoutListener);
      }

      // The shared context is cleared before the superclass teardown.
      appContext = null;
      super.onDestroy();
   }

   @Override
   protected void onPause() {
      super.onPause();
      // The analytics agent's pause and resume calls are paired with the matching lifecycle
      // callbacks.
      MobclickAgent.onPause(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
   }

   /**
    * Implements the raw Consumer type, so accept casts each value to WindowLayoutInfo and would
    * throw ClassCastException for any other type.
    */
   class WindowLayoutListener implements Consumer {
      public void onWindowLayoutChanged(WindowLayoutInfo windowLayoutInfo) {
         List<DisplayFeature> displayFeatures = windowLayoutInfo.getDisplayFeatures();
         KKStoreTabHostActivity.this.updateFoldingFeature(displayFeatures);
      }

      @Override
      public void accept(Object o) {
         this.onWindowLayoutChanged((WindowLayoutInfo) o);
      }
   }

   /**
    * Static bridge that takes the activity explicitly and forwards the list to
    * updateFoldingFeature.
    */
   static void handleDisplayFeatures(KKStoreTabHostActivity kkStoreTabHostActivity, List list) {
      kkStoreTabHostActivity.updateFoldingFeature(list);
   }
}
