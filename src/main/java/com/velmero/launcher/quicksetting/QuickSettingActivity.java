/*
 * Runs a step-by-step setup wizard whose pages are fragments swapped into one container, with back
 * and next buttons, a progress bar and an optional consent panel. onCreate reads the launch extras
 * and then calls initViews, initSteps and addFirstFragment in that order, since the fragment list
 * and manager are created in initSteps. Each button press moves currentPage through moveStep, then
 * showPage reuses or creates the fragment for that position, translating it through pageMapping
 * when pages are skipped. Pressing next on the last position writes the chosen drawer and icon
 * preferences and restarts the process.
 */
package com.velmero.launcher.quicksetting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.wallpaper.util.WallpaperColorWrap;
import com.velmero.launcher.DragLayer;
import com.velmero.launcher.R;
import com.velmero.launcher.ToolBarActivity;
import com.velmero.launcher.Workspace;
import com.velmero.launcher.LauncherHost;
import com.velmero.launcher.LauncherHostSupport;
import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.DeviceProfile2;
import com.velmero.launcher.WorkspaceClingHelper;
import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.setting.pref.SettingsActivity;
import com.velmero.launcher.settings.LauncherPrefs;
import com.velmero.launcher.settings.PrivacyPolicyActivity;
import com.midelor.launcherguide.BringToFrontActivity;
import com.midelor.launcherguide.HomeReset;
import com.midelor.theme.ThemeUtil;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.ToastUtil;
import com.midelor.util.Utilities;
import com.umeng.commonsdk.UMConfigure;

import app.flush.AppUtils;

import ad.AdBean;

import java.util.ArrayList;
import java.util.HashMap;

import app.settings.ui.DrawerSettingsFragment;
import app.settings.ui.PageFragment;
import app.settings.ui.IconSizeFragment;
import app.settings.ui.GeometryWallpaperFragment;

public class QuickSettingActivity extends ToolBarActivity implements View.OnClickListener, LauncherHost {
    //widget variables
    private Button backButton, nextButton;
    private ProgressRectView progressView;
    private View policyView, bottomView;
    private LinearLayout contentLayout;
    //normal variables
    private int currentPage, pageCount = 5;
    private Resources resources;
    private FragmentManager fragmentManager;
    /**
     * Holds fragments by wizard position. Position 0 is filled by addFirstFragment and later
     * positions are appended lazily by showPage, so the size grows as next is pressed.
     */
    private ArrayList pageFragments;
    boolean showPolicy;
    boolean onlyThemeShape;
    private ThemeSettingFragment settingsFragment;
    /**
     * Maps a wizard position to the page number given to DrawerSettingsFragment and tested in
     * moveStep. A position with no entry stands for itself; for example, under SKIP_ANIMATION_PAGE
     * position 2 shows page 3.
     */
    private HashMap pageMapping = new HashMap<Integer, Integer>();
    /**
     * Timestamp of the last bring-to-front in onResume, used to allow at most one call per second.
     */
    long lastBringToFrontTime;
    /**
     * Restarts the process when action_restart_process arrives. The work is posted to the UI
     * thread because restartProcess may show a toast.
     */
    private final BroadcastReceiver restartReceiver = new BroadcastReceiver() {
        private void handleRestart() {
            QuickSettingActivity.this.restartProcess();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_restart_process".equals(intent.getAction())) {
                QuickSettingActivity.this.runOnUiThread(() -> handleRestart());
            }
        }
    };

    /**
     * Moves currentPage by one and relabels the buttons. Back at position 0 finishes with
     * RESULT_OK and clears running. Next at position pageCount applies every visited page's choice
     * and restarts instead of advancing.
     */
    private void moveStep(boolean back) {
        if (back) {
            if (currentPage != 0) {
                currentPage--;
            } else {
                running = false;
                setResult(RESULT_OK);
                finish();
            }
        } else {
            if (currentPage != pageCount) {
                currentPage++;
            } else {
                // Starts at 1 because position 0 holds the first page. Entries from 1 on are cast
                // to DrawerSettingsFragment, as created by showPage, and only pages the user
                // reached are in the list.
                for (int i = 1; i < pageFragments.size(); i++) {
                    DrawerSettingsFragment drawerSettingsFragment = (DrawerSettingsFragment) pageFragments.get(i);
                    int page = pageMapping.containsKey(i) ? (Integer) pageMapping.get(i) : i;
                    // Pages the user left untouched get fixed defaults: page 1 a background color,
                    // page 2 slide_up, and page 3 vertical compact with the scroll-direction flag
                    // false.
                    if (!drawerSettingsFragment.isChanged()) {
                        if (page == 1) {
                            LauncherPrefs.setInt(this, "ui_drawer_background", this.getResources().getColor(R.color.h));
                        } else if (page == 2) {
                            LauncherPrefs.setString(this, "ui_drawer_animate", "slide_up");
                        } else if (page == 3) {
                            LauncherPrefs.setString(this, "ui_drawer_style", "vertical_compact");
                            LauncherPrefs.setBoolean(this, "ui_drawer_style_compact", true);
                            LauncherPrefs.setBoolean(getApplicationContext(), "ui_drawer_scroll_direction", false);
                        }
                    } else {
                        if (page == 1) {
                            if (!FeatureFlags.SKIP_BACKGROUND_ANIMATION_PAGES)
                                LauncherPrefs.setInt(this, "ui_drawer_background", this.getResources().getColor(R.color.u));
                        } else if (page == 2) {
                            LauncherPrefs.setString(this, "ui_drawer_animate", "circle");
                        } else if (page == 3) {
                            // Only vertical_sections and horizontal are written, so any other
                            // style leaves the stored drawer style as it was.
                            String drawerStyle = ((DrawerSettingsFragment) pageFragments.get(i)).getDrawerStyle();
                            if (TextUtils.equals("vertical_sections", drawerStyle)) {
                                LauncherPrefs.setString(this, "ui_drawer_style", "vertical_sections");
                                LauncherPrefs.setBoolean(this, "ui_drawer_style_compact", false);
                            } else if (TextUtils.equals("horizontal", drawerStyle)) {
                                LauncherPrefs.setString(this, "ui_drawer_style", "horizontal");
                                LauncherPrefs.setBoolean(this, "ui_drawer_style_compact", true);
                                LauncherPrefs.setBoolean(this, "ui_horizontal_scrubber", true);
                            }
                        }
                    }
                    // Repeats the mapping lookup done for page above. Positions mapped to 4 and 5
                    // are handled whether or not the fragment reports a change.
                    int index = i;
                    if (pageMapping.containsKey(i)) {
                        index = (Integer) pageMapping.get(i);
                    }
                    if (index == 4) {
                        // The single scale chosen on page 4 is stored for both desktop and drawer
                        // icons.
                        LauncherPrefs.setFloat(this, "ui_desktop_icon_scale", drawerSettingsFragment.iconScale);
                        LauncherPrefs.setFloat(this, "ui_drawer_icon_scale", drawerSettingsFragment.iconScale);
                    } else if (index == 5) {
                        if (drawerSettingsFragment.customHome) {
                            if (!SettingsActivity.isDefaultLauncher(this)) {
                                HomeReset.requestDefaultHome(this);
                                // Returns before restartProcess and before the labels update. The
                                // wizard stays on the last position, so next can be pressed again
                                // once the launcher is the default home.
                                return;
                            }
                        }

                    }
                }
                // Reached only when every page applied without the default-home request returning
                // early.
                restartProcess();
            }
        }
        // Position 0 and the last position get their own label pair, and every position in between
        // shares the middle pair.
        if (currentPage == 0) {
            backButton.setText(resources.getString(R.string.J3));
            nextButton.setText(resources.getString(R.string.T1));
        } else if (currentPage == pageCount) {
            backButton.setText(resources.getString(R.string.D2));
            nextButton.setText(resources.getString(R.string.A));
        } else {
            backButton.setText(resources.getString(R.string.D2));
            nextButton.setText(resources.getString(R.string.T1));
        }

        //set progress
        progressView.setCurStep(currentPage);
        // Needed because setCurStep only stores the value and does not trigger a redraw.
        progressView.invalidate();
    }

    /**
     * Must run before addFirstFragment, which uses the fragmentManager and pageFragments set here.
     * The progress count set here may be changed again once addFirstFragment adjusts pageCount.
     */
    private void initSteps() {
        currentPage = 0;

        fragmentManager = getSupportFragmentManager();

        if (progressView != null) progressView.setCount(pageCount);
        if (backButton != null) {
            backButton.setText(resources.getString(R.string.J3));
            backButton.setOnClickListener(this);
        }
        if (nextButton != null) {
            nextButton.setText(resources.getString(R.string.T1));
            nextButton.setOnClickListener(this);
        }

        pageFragments = new ArrayList<Fragment>();
    }

    private void addFirstFragment() {
        PageFragment pageFragment;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Shows only the icon shape page and returns before pageMapping or pageCount change, so
        // the progress count from initSteps stands.
        if (onlyThemeShape) {
            IconShapeFragment iconShapeFragment = new IconShapeFragment();
            iconShapeFragment.showPreviewControls = true;
            transaction.replace(R.id.m3, iconShapeFragment);
            ThemeSettingFragment.ThemeInfo shapeInfo = new ThemeSettingFragment.ThemeInfo(ThemeUtil.getThemePackageName(this), R.string.D, "se", R.drawable.d4);
            iconShapeFragment.setListener(shapeInfo);
            transaction.commit();
            pageFragments.add(iconShapeFragment);
            return;
        }
        // Same flag test that initViews uses for gradientMode. One fragment is picked in the order
        // icon size, ad, geometry wallpaper, then the theme page, and the progress bar is hidden.
        if (FeatureFlags.THEME_SETUP_FIRST || FeatureFlags.THEME_SETUP_SECOND || FeatureFlags.THEME_SETUP_THIRD
                || FeatureFlags.THEME_SETUP_FOURTH || FeatureFlags.GEOMETRY_WALLPAPER_SETUP || FeatureFlags.AD_SETUP) {
            if (FeatureFlags.ICON_SIZE_SETUP) {
                IconSizeFragment iconSizeFragment = new IconSizeFragment();
                transaction.replace(R.id.m3, iconSizeFragment);
                transaction.commit();
                pageFragments.add(iconSizeFragment);
            } else if (FeatureFlags.AD_SETUP) {
                // This branch adds no fragment, so pageFragments stays empty.
                AdBean.launch(this);
            } else if (FeatureFlags.GEOMETRY_WALLPAPER_SETUP) {
                GeometryWallpaperFragment geometryWallpaperFragment = new GeometryWallpaperFragment();
                transaction.replace(R.id.m3, geometryWallpaperFragment);
                pageFragments.add(geometryWallpaperFragment);
                transaction.commit();
            } else {
                settingsFragment = new ThemeSettingFragment();
                transaction.replace(R.id.m3, settingsFragment);
                transaction.commit();
                pageFragments.add(settingsFragment);
            }

            progressView.setVisibility(View.GONE);
        } else {

            pageFragment = new PageFragment();
            transaction.replace(R.id.m3, pageFragment);
            transaction.commit();
            pageFragments.add(pageFragment);
            // Each skip flag shortens the wizard and remaps positions. For example,
            // SKIP_BACKGROUND_SCALE_PAGES maps positions 1, 2, 3 to pages 2, 3, 5 with pageCount
            // 3, so pages 1 and 4 never appear.
            if (FeatureFlags.SKIP_ANIMATION_PAGE) {
                pageMapping.put(1, 1);
                pageMapping.put(2, 3);
                pageMapping.put(3, 4);
                pageMapping.put(4, 5);
                pageCount = 4;
            } else if (FeatureFlags.SKIP_BACKGROUND_SCALE_PAGES) {
                pageCount = 3;
                pageMapping.put(1, 2);
                pageMapping.put(2, 3);
                pageMapping.put(3, 5);
            } else if (FeatureFlags.SKIP_BACKGROUND_ANIMATION_PAGES) {
                pageCount = 3;
                pageMapping.put(1, 3);
                pageMapping.put(2, 4);
                pageMapping.put(3, 5);
            }
        }

        // Sent again because pageCount may have shrunk above. With pageCount 3 the bar is split
        // into four parts.
        if (progressView != null) progressView.setCount(pageCount);
    }

    /**
     * Binds the views, switches to gradient styling for the theme, ad and wallpaper modes, and
     * either builds the consent panel or hides it. It reads showPolicy and onlyThemeShape, so
     * those must be set first.
     */
    private void initViews() {
        Window window = getWindow();
        bottomView = findViewById(R.id.l3);
        contentLayout = findViewById(R.id.H3);
        //set policyView
        policyView = findViewById(R.id.X2);
        backButton = findViewById(R.id.t2);
        nextButton = findViewById(R.id.B3);
        progressView = findViewById(R.id.j3);
        // The flag stays false unless one of these modes is on, and setupWindowInsets later reads
        // it to choose how insets are applied.
        if (FeatureFlags.THEME_SETUP_FIRST || FeatureFlags.THEME_SETUP_SECOND || FeatureFlags.THEME_SETUP_THIRD
                || FeatureFlags.THEME_SETUP_FOURTH || FeatureFlags.AD_SETUP || FeatureFlags.GEOMETRY_WALLPAPER_SETUP) {
            gradientMode = true;
        }
        if (gradientMode) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColors(new int[]{-1, -1314305});
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            window.getDecorView().setBackground(gradientDrawable);
            ((TextView) findViewById(R.id.E4)).setTextColor(Color.BLACK);
            bottomView.setVisibility(View.GONE);
            contentLayout.setBackgroundColor(0);
        }
        if (onlyThemeShape) {
            policyView.setVisibility(View.GONE);
        } else if (showPolicy) {
            // Both link strings must occur inside the policy text, because their indexOf positions
            // become the span bounds.
            String privacy = getResources().getString(R.string.I2);
            String service = getResources().getString(R.string.M3);
            String policyText = getResources().getString(R.string.L3);
            SpannableStringBuilder builder = new SpannableStringBuilder(policyText);
            int privacyIndex = policyText.indexOf(privacy);
            int privacyLength = privacy.length() + privacyIndex;
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(QuickSettingActivity.this, PrivacyPolicyActivity.class);
                    intent.setAction("Privacy_Policy");
                    QuickSettingActivity.this.startActivity(intent);
                }
            }, privacyIndex, privacyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int serviceIndex = policyText.indexOf(service);
            int serviceLength = service.length() + serviceIndex;
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(QuickSettingActivity.this, PrivacyPolicyActivity.class);
                    intent.setAction("terms_of_service");
                    intent.setPackage("com.velmero.launcher");
                    QuickSettingActivity.this.startActivity(intent);
                }
            }, serviceIndex, serviceLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The same color and underline spans cover exactly the ranges of the two clickable
            // spans.
            int color = gradientMode ? -14194177 : -2130706433;
            builder.setSpan(new ForegroundColorSpan(color), privacyIndex, privacyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new UnderlineSpan(), privacyIndex, privacyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(color), serviceIndex, serviceLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new UnderlineSpan(), serviceIndex, serviceLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView txtPolicy = findViewById(R.id.A4);
            TextView policyAgree = findViewById(R.id.C4);
            TextView disagree = findViewById(R.id.B4);
            ImageView imgLogo = findViewById(R.id.D4);
            if (gradientMode) {
                if (imgLogo != null)
                    imgLogo.setImageResource(R.drawable.Y3);
                txtPolicy.setTextColor(Color.BLACK);
                policyAgree.setBackgroundResource(R.drawable.N6);
                policyAgree.setTextColor(Color.WHITE);
                disagree.setTextColor(Color.BLACK);
            } else if (imgLogo != null){
                    ViewGroup.LayoutParams layoutParams = imgLogo.getLayoutParams();
                    // The logo becomes a square of 74 dp converted to pixels for the current
                    // density.
                    layoutParams.width = layoutParams.height = FeatureFlags.pxFromDp(74, this.resources.getDisplayMetrics());
            }
            // LinkMovementMethod is what lets taps reach the ClickableSpans in this text.
            txtPolicy.setMovementMethod(LinkMovementMethod.getInstance());
            txtPolicy.setText(builder);
            policyAgree.setOnClickListener(new View.OnClickListener() {
                private void initAnalytics() {
                    UMConfigure.init(QuickSettingActivity.this, 1, null);
                }

                @Override
                public void onClick(View v) {
                    // agreed is static and is read in onDestroy to decide whether
                    // quick_setting_destroy is broadcast.
                    agreed = true;
                    WorkspaceClingHelper.dismissWorkspaceCling(QuickSettingActivity.this);
                    // The analytics setup is handed to AsynHttpRequest.execute rather than run
                    // inline in the click handler.
                    AsynHttpRequest.execute(() -> initAnalytics(), null);
                    policyView.setVisibility(View.GONE);
                    if (FeatureFlags.AD_SETUP) {
                        QuickSettingActivity.this.finish();
                    }
                }
            });
            // OR'd in so that existing paint flags are kept.
            disagree.getPaint().setFlags(disagree.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Declining leaves the launcher through exitLauncher instead of just hiding the panel.
            disagree.setOnClickListener(v -> exitLauncher(v));
        } else {
            policyView.setVisibility(View.GONE);
        }
    }
    boolean gradientMode = false;

    /**
     * The exit broadcast is limited to the launcher package, and the wizard then closes.
     */
    private void exitLauncher(View view) {
        Intent intent = new Intent("com.sp.launcher.broadcast.action_exit_launcher");
        intent.setPackage("com.velmero.launcher");
        sendBroadcast(intent);
        finish();
    }

    /**
     * Runs on a worker thread. It polls applyPending once a second for at most five tries, so the
     * restart comes after about five seconds at worst even if the flag stays true. Interruptions
     * and restart errors are swallowed.
     */
    private void waitAndRestart() {
        int count = 5;
        while (applyPending && count > 0) {
            count--;
            try {
                Thread.sleep(1000);//wait
            } catch (InterruptedException e) {
            }
        }
        try {
            AppUtils.restartProcess(this);
        } catch (Exception e) {
        }
    }

    /**
     * While applyPending is set, shows a toast and defers the restart to waitAndRestart off the UI
     * thread. Otherwise it restarts at once.
     */
    private void restartProcess() {
        new StringBuilder().append("restartProcess: sWait=").append(applyPending);
        if (applyPending) {
            ToastUtil.makeToastWithText(this, "Applying settings", Toast.LENGTH_SHORT).show();
            //do restart in work thread
            AsynHttpRequest.runInWorkThread(() -> waitAndRestart());
        } else {
            AppUtils.restartProcess(this);
        }
    }

    /**
     * Back and next always call showPage right after moveStep. The other ids push extra preview or
     * settings fragments onto pageFragments, which also shifts the positions used by showPage.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.t2) {
            moveStep(true);
            showPage(currentPage);
        } else if (view.getId() == R.id.B3) {
            moveStep(false);
            showPage(currentPage);
        } else if (view.getId() == R.id.L5) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            QuickSettingFragment quickSettingFragment = new QuickSettingFragment();
            ThemeSettingFragment.ThemeInfo shapeInfo = new ThemeSettingFragment.ThemeInfo(ThemeUtil.getThemePackageName(this), R.string.D, "se", R.drawable.d4);
            quickSettingFragment.setCallback(shapeInfo);
            transaction.replace(R.id.m3, quickSettingFragment);
            pageFragments.add(quickSettingFragment);
            transaction.commit();
        } else if (view.getId() == R.id.S4) {
            //preview
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            IconShapePreviewFragment fragment = new IconShapePreviewFragment();
            // settingsFragment is set only in the theme-page branch of addFirstFragment.
            fragment.setSelectedShape(settingsFragment.getSelectedTheme());
            transaction.replace(R.id.m3, fragment);
            pageFragments.add(fragment);
            transaction.commit();
        } else if (view.getId() == R.id.Y1) {
            //preview
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            IconShapePreviewFragment fragment = new IconShapePreviewFragment();
            ThemeSettingFragment.ThemeInfo shapeInfo = new ThemeSettingFragment.ThemeInfo(ThemeUtil.getThemePackageName(this), R.string.D, "se", R.drawable.d4);
            fragment.setSelectedShape(shapeInfo);
            transaction.replace(R.id.m3, fragment);
            pageFragments.add(fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before initViews because it branches on showPolicy and
        // onlyThemeShape.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.U0);
        Utilities.setFullscreenLayout(getWindow());
        resources = getResources();
        showPolicy = getIntent().getBooleanExtra("extra_show_policy", false);
        onlyThemeShape = getIntent().getBooleanExtra("extra_only_theme_shape", false);
        initViews();
        initSteps();
        addFirstFragment();

        // running is static and set once setup is done. It is cleared again in moveStep when the
        // user backs out of position 0.
        running = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The destroy broadcast goes out only after consent was given, and only to the launcher
        // package.
        if (agreed) {
            Intent intent = new Intent();
            intent.setAction("quick_setting_destroy");
            intent.setPackage("com.velmero.launcher");
            sendBroadcast(intent);
        }
        // release the static reference held by WallpaperColorWrap
        WallpaperColorWrap.h = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Throttles bring-to-front to once per second. For example, a resume 600 ms after the last
        // call does nothing.
        if (FeatureFlags.BRING_TO_FRONT_ON_RESUME && System.currentTimeMillis() - lastBringToFrontTime > 1000) {
            BringToFrontActivity.bringToFront(this);
            lastBringToFrontTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends the wizard unless the consent panel is shown.
        if (!showPolicy) finish();
    }

    /**
     * Saves nothing and skips the superclass call, so no fragment or view state goes into the
     * bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Gradient mode uses the parent handling. Otherwise the top padding takes the larger of status
     * bar and cutout, the sides take the navigation bar, and the bottom inset goes to bottomView.
     */
    @Override
    public void setupWindowInsets(@Nullable View rootView) {
        View contentView = findViewById(R.id.H3);
        if (contentView != null) {
            if (gradientMode) {
                super.setupWindowInsets(contentView);
            } else {
                ViewCompat.setOnApplyWindowInsetsListener(contentView, new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                        Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                        Insets cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
                        Insets nativeInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

                        int bottom = nativeInsets.bottom;
                        // Example: a status bar inset of 63 and a cutout inset of 80 give a top
                        // padding of 80.
                        int top = Math.max(statusBars.top, cutout.top);
                        if (bottomView != null)
                            bottomView.setPadding(0, 0, 0, bottom);
                        // Bottom padding is 0 here because the bottom inset is already applied to
                        // bottomView.
                        v.setPadding(nativeInsets.left, top, nativeInsets.right, 0);
                        return insets;
                    }
                });
            }
        }
    }

    /**
     * Reuses the fragment at this position if one exists, otherwise appends a new
     * DrawerSettingsFragment. Example: the first next from 0 finds size 1 at index 1 and creates
     * the page for pageMapping's value at 1, or 1 itself.
     */
    private void showPage(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (pageFragments.size() > index) {
            transaction.replace(R.id.m3, (Fragment) pageFragments.get(index));
        } else {
            DrawerSettingsFragment f = new DrawerSettingsFragment();
            transaction.replace(R.id.m3, f);
            Bundle bundle = new Bundle();
            int page = pageMapping.containsKey(index) ? (Integer) pageMapping.get(index) : index;
            bundle.putInt("quick_setting_current_page_key", page);
            f.setArguments(bundle);
            pageFragments.add(f);
        }
        transaction.commit();
    }

    /**
     * Lets any caller restart the process through this activity's receiver. It takes effect only
     * while that receiver is registered, and the intent stays within the app package.
     */
    public static void sendRestartBroadcast(Context context) {
        Intent intent = new Intent("action_restart_process");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Registered as not exported, so only the in-package broadcast from
            // sendRestartBroadcast reaches it. Registration errors are ignored.
            ContextCompat.registerReceiver(this, restartReceiver,
                    new IntentFilter("action_restart_process"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances the registration made in onAttachedToWindow.
        unregisterReceiver(restartReceiver);
    }

    /**
     * A requestCode of 0 starts the wizard without expecting a result; any other value uses
     * startActivityForResult.
     */
    public static void start(Activity activity, boolean policy, int requestCode) {
        Intent intent = new Intent(activity, QuickSettingActivity.class);
        intent.putExtra("extra_show_policy", policy);
        if (requestCode != 0) {
            activity.startActivityForResult(intent, requestCode);
        } else
            activity.startActivity(intent);
    }

    /**
     * Same as start, with the extra that limits the wizard to the icon shape page.
     */
    public static void startOnlyThemeShape(Activity activity, boolean policy, boolean onlyThemeShape, int requestCode) {
        Intent intent = new Intent(activity, QuickSettingActivity.class);
        intent.putExtra("extra_show_policy", policy);
        intent.putExtra("extra_only_theme_shape", onlyThemeShape);
        if (requestCode != 0) {
            activity.startActivityForResult(intent, requestCode);
        } else
            activity.startActivity(intent);
    }

    /**
     * System back is ignored unless only the shape page is shown; otherwise the on-screen back
     * button is the way back.
     */
    @Override
    public void onBackPressed() {
        if (onlyThemeShape)
            super.onBackPressed();
    }

    @Override
    public Workspace getWorkspace() {
        return LauncherHostSupport.getWorkspace(this);
    }

    @Override
    public DragLayer getDragLayer() {
        // Returns null, so LauncherHost callers get no drag layer from this screen.
        return null;
    }

    @Override
    public DeviceProfile2 getDeviceProfile() {
        return LauncherAppState.getInstance(this).getProfiles().getDeviceProfile();
    }

    @Override
    public Drawable createDrawable(Bitmap bitmap) {
        return LauncherHostSupport.createDrawable(this, bitmap);
    }

    /**
     * Set true in onCreate and false when the user backs out of the first position.
     */
    public static boolean running;
    /**
     * Read by restartProcess and waitAndRestart to delay the restart; this class never writes it.
     */
    public static boolean applyPending;
    /**
     * Set when the user accepts the consent panel and checked in onDestroy.
     */
    public static boolean agreed;
}
