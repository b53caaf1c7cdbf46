/*
 * Lets the user tune icon scale, label text size, label color, label shadow and two-line labels
 * for either the app drawer or the desktop, chosen by the AppearanceType intent extra, with four
 * real app icons as a live preview. onCreate loads up to four apps and builds the preview row.
 * initViews then reads the stored values for the chosen mode into fields and wires the seek bars,
 * color rows and check boxes to this activity's listener methods. Each listener updates the
 * preview and the matching field at once. The fields are saved in onDestroy for the drawer and in
 * onPause for the desktop.
 */
package com.midelor.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.extra.preferencelib.preferences.colorpicker.AdBean;
import com.midelor.AppInfo;
import com.midelor.BubbleTextView;
import com.velmero.launcher.CellLayout;
import com.midelor.IconCache;
import com.midelor.R;
import com.midelor.compat.LauncherActivityInfoCompat;
import com.midelor.compat.LauncherAppsCompat;
import com.midelor.compat.UserHandleCompat;
import com.midelor.compat.UserManagerCompat;
import com.midelor.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class IconAndLabelSet extends AppCompatActivity
        implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
        View.OnClickListener, Preference.OnPreferenceChangeListener {

    private String tag = "IconAndLabelSet";
    private Toolbar toolbar;
    public final int baseIconSize = 20;
    public final int baseTextSize = 12;
    int textColorDark, textColorLight;
    /**
     * iconScale and textSize hold fractions of the base size. Once a seek bar has set them, they
     * are one of 0.8, 0.9, 1.0, 1.05 or 1.1. These fractions are what gets persisted, not the seek
     * bar positions.
     */
    float iconScale, textSize;
    boolean shadowEnabled;
    boolean twoLinesEnabled;
    private int defaultDarkTextColor, defaultLightTextColor;
    /**
     * Set in onCreate to 2 when the drawer dark setting is on, and to 1 otherwise, which includes
     * the desktop.
     */
    private int themeIndex = 2;

    private Context context;
    private ArrayList appInfos;

    UserManagerCompat userManager;
    LauncherAppsCompat launcherApps;
    private IconCache iconCache;
    private CellLayout previewLayout;
    private BubbleTextView previewIcon1;
    private BubbleTextView previewIcon2;
    private BubbleTextView previewIcon3;
    private BubbleTextView previewIcon4;
    private SeekBar iconScaleBar;
    private SeekBar textSizeBar;
    private RelativeLayout darkOptionRow;
    private TextView previewLabel;
    private ImageView darkColorPreview;
    private RelativeLayout lightOptionRow;
    private ImageView lightColorPreview;
    private CheckBox shadowCheckBox;
    private RelativeLayout twoLinesRow;
    private CheckBox twoLinesCheckBox;
    private TextView iconScaleLabel;
    private TextView shadowLabel;
    private TextView twoLinesLabel;
    private TextView titleView;
    private int position = 0;
    private boolean smallScreen = false;
    /**
     * Last snapped positions of the two seek bars. onProgressChanged compares the incoming
     * progress with these, so the callback caused by its own setProgress call, which reports the
     * snapped value, is ignored.
     */
    private int iconScaleProgress;
    private int textSizeProgress;
    private int screenHeight;
    private boolean drawerMode = true; // true=drawer, false=desktop
    private boolean compactMode = false;
    private String appearanceType = "drawer";

    /**
     * Maps a bar position to a percentage by splitting the range into four parts of MAX / 4 and
     * rounding to the nearest part boundary. With a max of 100, part is 25 and the cut points are
     * 12, 37, 62 and 87. So 0..12 gives 80, 13..37 gives 90, 38..62 gives 100, 63..87 gives 105
     * and 88..100 gives 110.
     */
    public static int progressToScale(SeekBar seekBar) {
        int MAX = seekBar.getMax();
        int parts = 4;
        int part = MAX / parts;
        int progress = seekBar.getProgress();
        if (progress >= 0 && progress <= part / 2) {
            progress = 80;
        } else if (progress > (part / 2) && progress <= (part * 3) / 2) {
            progress = 90;
        } else if (progress > (part * 3) / 2 && progress <= (part * 5) / 2) {
            progress = 100;
        } else if (progress > (part * 5) / 2 && progress <= (part * 7) / 2) {
            progress = 105;
        } else if (progress > (part * 7) / 2 && progress <= MAX) {
            progress = 110;
        }

        return progress;
    }

    /**
     * Inverse of the snapping for a stored scale: each of the five known scales maps to its part
     * boundary. With a max of 90, part is 22, so a scale of 1.05 gives 66. Matching uses exact
     * float equality, and any other value falls through to 0, the 80 percent position.
     */
    private int scaleToProgress(SeekBar seekBar, float scale) {
        int MAX = seekBar.getMax();
        int parts = 4;
        int part = MAX / parts;
        int progress = 0;
        if (scale == 0.8f) {
            progress = 0;
        } else if (scale == 0.90f) {
            progress = part;
        } else if (scale == 1.0f) {
            progress = part * 2;
        } else if (scale == 1.05f) {
            progress = part * 3;
        } else if (scale == 1.1f) {
            progress = MAX;
        }
        return progress;
    }

    /**
     * Rounds the current position to the nearest of 0, part, 2*part, 3*part and MAX. It uses the
     * same cut points as progressToScale, so the snapped position and the percentage always agree.
     * With the small-screen max of 110, part is 27, so a drag to 50 falls in (40, 67] and snaps to
     * 54.
     */
    public static int snapProgress(SeekBar seekBar) {
        int target = seekBar.getProgress();
        int MAX = seekBar.getMax();
        int parts = 4;
        int part = MAX / parts;
        int progress = target;
        if (target >= 0 && target <= part / 2) {
            progress = 0;
        } else if (progress > (part / 2) && progress <= (part * 3) / 2) {
            progress = part;
        } else if (progress > (part * 3) / 2 && progress <= (part * 5) / 2) {
            progress = part * 2;
        } else if (progress > (part * 5) / 2 && progress <= (part * 7) / 2) {
            progress = part * 3;
        } else if (progress > (part * 7) / 2 && progress <= MAX) {
            progress = MAX;
        }

        return progress;
    }

    /**
     * Collects launcher activities across the user profiles, in profile order, into the appInfos
     * field. It returns as soon as the list holds four entries; with fewer activities it returns
     * everything it found. appInfos must already be a list when this runs.
     */
    private ArrayList loadAppInfos() {
        final List<UserHandleCompat> profiles = userManager.getUserProfiles();
        for (int i = 0; i < profiles.size(); i++) {
            UserHandleCompat user = profiles.get(i);
            List<LauncherActivityInfoCompat> apps = launcherApps.getActivityList(null, user);
            for (LauncherActivityInfoCompat launcherActivityInfo : apps) {
                AppInfo info = new AppInfo(getApplicationContext(), launcherActivityInfo,
                        user, iconCache);
                appInfos.add(info);
                if (appInfos.size() >= 4) {
                    return appInfos;
                }
            }
        }

        return appInfos;
    }

    /**
     * Reads the six stored values for the current mode into fields, finds the controls and sets
     * their starting state. defaultDarkTextColor and defaultLightTextColor must be set before this
     * call, since they are the fallbacks for the two color keys.
     */
    private void initViews(BubbleTextView icon1, BubbleTextView icon2, BubbleTextView icon3,
                           BubbleTextView icon4) {
        if (drawerMode) {
            iconScale = SettingsProvider.getFloat(context, "ui_drawer_icon_scale", 1f);
            textSize = SettingsProvider.getFloat(context, "ui_drawer_text_size", 1f);
            textColorDark = SettingsProvider.getInt(context, "ui_drawer_text_color_dark",
                    defaultDarkTextColor);
            textColorLight = SettingsProvider.getInt(context, "ui_drawer_text_color_light",
                    defaultLightTextColor);
            shadowEnabled = SettingsProvider.getBoolean(context, "ui_drawer_text_shadow", false);
            twoLinesEnabled = SettingsProvider.getBoolean(context, "ui_drawer_text_two_lines", false);
        } else {
            iconScale = SettingsProvider.getFloat(context, "ui_desktop_icon_scale", 1f);
            textSize = SettingsProvider.getFloat(context, "ui_desktop_text_size", 1f);
            textColorDark = SettingsProvider.getInt(context, "ui_desktop_text_color_dark",
                    defaultDarkTextColor);
            textColorLight = SettingsProvider.getInt(context, "ui_desktop_text_color_light",
                    defaultLightTextColor);
            shadowEnabled = SettingsProvider.getBoolean(context, "ui_desktop_text_shadow", false);
            twoLinesEnabled = SettingsProvider.getBoolean(context, "ui_desktop_text_two_lines", false);
        }

        // Icon Scale
        iconScaleBar = (SeekBar) findViewById(R.id.b0);
        textSizeBar = (SeekBar) findViewById(R.id.m0);
        // Small screens get maxima of 90 and 110 before any position is derived, because
        // scaleToProgress and the snapping both divide the max into four parts.
        if (smallScreen) {
            iconScaleBar.setMax(90);
            textSizeBar.setMax(110);
        }
        iconScaleProgress = scaleToProgress(iconScaleBar, iconScale);
        textSizeProgress = scaleToProgress(textSizeBar, textSize);
        // Positions are set before the listeners are attached, so this initial placement never
        // reaches onProgressChanged or resizes the preview.
        iconScaleBar.setProgress(iconScaleProgress);
        textSizeBar.setProgress(textSizeProgress);
        iconScaleBar.setOnSeekBarChangeListener(this);
        textSizeBar.setOnSeekBarChangeListener(this);
        iconScaleLabel = (TextView) findViewById(R.id.p0);
        // The label color is changed only when the app runs under one particular package name.
        if (context.getPackageName().equals("com.inew.launcher")) {
            iconScaleLabel.setTextColor(Color.parseColor("#4EBFF3"));
        }

        // Color options
        darkOptionRow = (RelativeLayout) findViewById(R.id.e0);
        darkColorPreview = (ImageView) findViewById(R.id.f0);
        previewLabel = (TextView) findViewById(R.id.i0);
        darkOptionRow.setOnClickListener(this);
        darkColorPreview.setBackgroundColor(textColorDark);
        lightOptionRow = (RelativeLayout) findViewById(R.id.g0);
        lightColorPreview = (ImageView) findViewById(R.id.h0);
        lightOptionRow.setOnClickListener(this);
        lightColorPreview.setBackgroundColor(textColorLight);
        // Only one color row is shown: the dark row when isDarkMode holds, which is always the
        // case on the desktop, and the light row otherwise. onResume repeats this choice.
        if (isDarkMode()) {
            darkOptionRow.setVisibility(View.VISIBLE);
            lightOptionRow.setVisibility(View.GONE);
        } else {
            darkOptionRow.setVisibility(View.GONE);
            lightOptionRow.setVisibility(View.VISIBLE);
        }

        shadowCheckBox = (CheckBox) findViewById(R.id.n0);
        shadowLabel = (TextView) findViewById(R.id.o0);
        // The listener is attached before setChecked, so restoring a stored value that differs
        // from the box's state fires onCheckedChanged. That applies the shadow to the preview
        // icons, which onCreate has already built.
        shadowCheckBox.setOnCheckedChangeListener(this);
        shadowCheckBox.setChecked(shadowEnabled);

        // Two lines option
        twoLinesRow = (RelativeLayout) findViewById(R.id.j0);
        twoLinesLabel = (TextView) findViewById(R.id.l0);
        twoLinesCheckBox = (CheckBox) findViewById(R.id.k0);
        // Same order as the shadow box, so a restored true switches the preview labels to two
        // lines.
        twoLinesCheckBox.setOnCheckedChangeListener(this);
        twoLinesCheckBox.setChecked(twoLinesEnabled);
    }

    /**
     * Decides which color row, stored color and picker result are in play. In drawer mode it reads
     * the drawer dark setting, with the boolean resource as the default.
     */
    private boolean isDarkMode() {
        if (drawerMode) {
            return SettingsProvider.getBooleanRes(context, "ui_drawer_dark",
                    R.bool.default_dark);
        } else {
            // The desktop always uses the dark text color
            return true;
        }
    }

    /**
     * Applies the text bar position and the stored label color to the four previews. The size is
     * the bar's percentage of 12 sp, so 105 gives 12.6 sp. The color is read from settings rather
     * than from the textColorDark and textColorLight fields.
     */
    private void applyTextStyle() {
        int progress = progressToScale(textSizeBar);
        int textColor;
        float textSize = (float) (progress / 100.0) * 12.0F;
        if (drawerMode) {
            if (isDarkMode()) {
                textColor = SettingsProvider.getInt(context, "ui_drawer_text_color_dark",
                    defaultDarkTextColor);
            } else {
                textColor = SettingsProvider.getInt(context, "ui_drawer_text_color_light",
                        defaultLightTextColor);
            }
        } else {
            textColor = SettingsProvider.getInt(context, "ui_desktop_text_color_dark", defaultDarkTextColor);
        }

        previewIcon1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        previewIcon2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        previewIcon3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        previewIcon4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        previewIcon1.setTextColor(textColor);
        previewIcon2.setTextColor(textColor);
        previewIcon3.setTextColor(textColor);
        previewIcon4.setTextColor(textColor);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean on) {
        // Dispatches on the id of the changed box, which is either the shadow box or the two-line
        // box.
        if (compoundButton.getId() == R.id.n0) {
            // toggle text shadow
            if (previewIcon1 != null && previewIcon2 != null && previewIcon3 != null
                    && previewIcon4 != null) {
                previewIcon1.setShadowsEnabled(on);
                previewIcon2.setShadowsEnabled(on);
                previewIcon3.setShadowsEnabled(on);
                previewIcon4.setShadowsEnabled(on);
            }
            // The state is recorded even when the preview is skipped, so it is still saved when
            // the screen closes.
            shadowEnabled = on;
        } else if (compoundButton.getId() == R.id.k0) {
            // toggle two-line labels
            previewIcon1.setSingleLine(!on);
            previewIcon2.setSingleLine(!on);
            previewIcon3.setSingleLine(!on);
            previewIcon4.setSingleLine(!on);
            // Two lines means single-line off with a limit of two lines. One line restores
            // single-line mode with a limit of one.
            if (on) {
                previewIcon1.setMaxLines(2);
                previewIcon2.setMaxLines(2);
                previewIcon3.setMaxLines(2);
                previewIcon4.setMaxLines(2);
            } else {
                previewIcon1.setMaxLines(1);
                previewIcon2.setMaxLines(1);
                previewIcon3.setMaxLines(1);
                previewIcon4.setMaxLines(1);
            }
            twoLinesEnabled = on;
        }
    }

    @Override
    public void onClick(View view) {
        // Both color rows send their clicks here. The picker starts from the color of the visible
        // row, chosen by isDarkMode just as the rows' visibility was.
        int color = textColorLight;
        if (isDarkMode()) {
            color = textColorDark;
        }

        try {
            // The preference is built only to show its color dialog; the picked color comes back
            // through onPreferenceChange on this activity. Any exception while building or showing
            // the dialog is printed, and the click has no other effect.
            ColorPickerPreference mColor = new ColorPickerPreference(this);
            mColor.setColor(color);
            mColor.setOnPreferenceChangeListener(this);
            mColor.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.B);
        View rootView = getWindow().getDecorView();
        Utilities.applyWindowInsetsPadding(rootView, false);
        setupToolbar();
        titleView = findViewById(R.id.c0);
        // Any extra value other than "drawer" selects desktop mode. drawerMode must be set here,
        // before anything reads the mode-specific settings.
        appearanceType = getIntent().getStringExtra("AppearanceType");
        drawerMode = appearanceType.equals("drawer");
        // Must run before the preview height and the seek bar maxima are chosen, since both depend
        // on smallScreen and screenHeight.
        updateScreenSize();
        context = getApplicationContext();
        if (context.getPackageName().equals("com.inew.launcher")) {
            titleView.setTextColor(Color.parseColor("#4EBFF3"));
        }
        appInfos = new ArrayList();

        // Icon and text preview
        userManager = UserManagerCompat.getInstance(context);
        launcherApps = LauncherAppsCompat.getInstance(context);
        final IconCache iconCache = IconCache.getInstance(context);
        this.iconCache = iconCache;
        // Preview colors are refreshed only when the cache holds no wallpaper colors yet and the
        // theme package equals one particular package name.
        if (iconCache.wallpaperColors == null && TextUtils.equals("com.welrovan.theme.wallpaper_adapter",
                iconCache.themePackage)) {
            iconCache.refreshPreviewColor();
        }
        // The preview code below reads entries 0 to 3 of this list, both here and when resizing
        // icons in onProgressChanged.
        appInfos = loadAppInfos();
        // Init preview layout
        previewLayout = findViewById(R.id.a0);
        previewLayout.setGridSize(4, 1);

        // The preview height is a fraction of the screen height in pixels: a fifth on small
        // screens, a sixth otherwise. A 1920-pixel-tall screen gets 320.
        ViewGroup.LayoutParams lp = previewLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (smallScreen) {
            lp.height = screenHeight / 5;
        } else {
            lp.height = screenHeight / 6;
        }
        previewLayout.setLayoutParams(lp);
        // In drawer mode the preview background is transparent when the no-card setting is on.
        // Otherwise it is one of two color resources, chosen by the drawer dark setting.
        if (drawerMode) {
            boolean isNoCard = SettingsProvider.getBooleanRes(context,
                    "ui_drawer_no_card", R.bool.drawer_no_card_default);
            boolean isDarkMode = SettingsProvider.getBooleanRes(context,
                    "ui_drawer_dark", R.bool.default_dark);
            int strokeColor = isNoCard ? Color.TRANSPARENT : isDarkMode ?
                    ContextCompat.getColor(context, R.color.d) :
                    ContextCompat.getColor(context, R.color.i);
            ColorDrawable colorDrawable = new ColorDrawable(strokeColor);
            previewLayout.setBackground(colorDrawable);
        }
        // Each icon is inflated without a parent and added through addViewToCellLayout. The first
        // layout argument steps from 0 to 3, and each icon gets a distinct id from 2001 to 2004.
        previewIcon1 = (BubbleTextView) LayoutInflater.from(context).inflate(R.layout.all_apps_icon, null);
        previewIcon1.applyAppInfo(context, (AppInfo) appInfos.get(0), drawerMode);
        CellLayout.LayoutParams layoutParams1 = new CellLayout.LayoutParams(0, 0, 1, 1);
        previewLayout.addViewToCellLayout(previewIcon1, 0, 2001, layoutParams1, true);

        previewIcon2 = (BubbleTextView) LayoutInflater.from(context).inflate(R.layout.all_apps_icon, null);
        previewIcon2.applyAppInfo(context, (AppInfo) appInfos.get(1), drawerMode);
        CellLayout.LayoutParams layoutParams2 = new CellLayout.LayoutParams(1, 0, 1, 1);
        previewLayout.addViewToCellLayout(previewIcon2, 0, 2002, layoutParams2, true);

        previewIcon3 = (BubbleTextView) LayoutInflater.from(context).inflate(R.layout.all_apps_icon,
                null);
        previewIcon3.applyAppInfo(context, (AppInfo) appInfos.get(2), drawerMode);
        CellLayout.LayoutParams layoutParams3 = new CellLayout.LayoutParams(2, 0, 1, 1);
        previewLayout.addViewToCellLayout(previewIcon3, 0, 2003, layoutParams3, true);

        previewIcon4 = (BubbleTextView) LayoutInflater.from(context).inflate(R.layout.all_apps_icon, null);
        previewIcon4.applyAppInfo(context, (AppInfo) appInfos.get(3), drawerMode);
        CellLayout.LayoutParams layoutParams4 = new CellLayout.LayoutParams(3, 0, 1, 1);
        previewLayout.addViewToCellLayout(previewIcon4, 0, 2004, layoutParams4, true);

        Resources resources = context.getResources();
        boolean isDarkMode = false;
        if (drawerMode) {
            isDarkMode = SettingsProvider.getBoolean(context,
                    "ui_drawer_dark", resources.getBoolean(R.bool.default_dark));
        } else {
            // The desktop has no dark setting
            isDarkMode = false;
        }
        // themeIndex is 2 for a dark drawer and 1 otherwise.
        if (isDarkMode) {
            themeIndex = 2;
        } else {
            themeIndex = 1;
        }

        // Loaded before initViews, which uses these colors as fallbacks for the stored ones.
        defaultDarkTextColor = resources.getColor(R.color.m);
        defaultLightTextColor = resources.getColor(R.color.l);
        initViews(previewIcon1, previewIcon2, previewIcon3, previewIcon4);

        // Must follow initViews, because it reads textSizeBar, which initViews finds and
        // positions.
        applyTextStyle();

        // Back only finishes. The edits already sit in fields and are saved by onPause or
        // onDestroy, depending on the mode.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drawer values are written here, after super.onDestroy. The context is the application
        // context, not this activity. Desktop values are written in onPause instead.
        super.onDestroy();
        if (drawerMode) {
            SettingsProvider.putFloat(context, "ui_drawer_icon_scale", iconScale);
            SettingsProvider.putFloat(context, "ui_drawer_text_size", textSize);
            SettingsProvider.putInt(context, "ui_drawer_text_color_dark", textColorDark);
            SettingsProvider.putInt(context, "ui_drawer_text_color_light", textColorLight);
            SettingsProvider.putBoolean(context, "ui_drawer_text_shadow", shadowEnabled);
            SettingsProvider.putBoolean(context, "ui_drawer_text_two_lines", twoLinesEnabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes through onBackPressed, which reaches the callback registered in
        // onCreate. The superclass result is returned either way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Desktop values are written on every pause, before super.onPause. Drawer values wait
        // until onDestroy.
        if (!drawerMode) {
            SettingsProvider.putFloat(context, "ui_desktop_icon_scale", iconScale);
            SettingsProvider.putFloat(context, "ui_desktop_text_size", textSize);
            SettingsProvider.putInt(context, "ui_desktop_text_color_dark", textColorDark);
            SettingsProvider.putInt(context, "ui_desktop_text_color_light", textColorLight);
            SettingsProvider.putBoolean(context, "ui_desktop_text_shadow", shadowEnabled);
            SettingsProvider.putBoolean(context, "ui_desktop_text_two_lines", twoLinesEnabled);
        }
        super.onPause();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // The picker delivers the color as an Integer. It goes to all four previews at once and is
        // kept in the dark or light field according to the mode. Returning false tells the
        // preference framework not to persist the value itself; the fields are saved later.
        int intValue = (Integer) o;
        previewIcon1.setTextColor(intValue);
        previewIcon2.setTextColor(intValue);
        previewIcon3.setTextColor(intValue);
        previewIcon4.setTextColor(intValue);
        float density = getResources().getDisplayMetrics().density;
        if (isDarkMode()) {
            textColorDark = intValue;
        } else {
            // Only the light branch updates its own row swatch. The lines below set
            // darkColorPreview in either mode.
            lightColorPreview.setBackgroundColor(intValue);
            textColorLight = intValue;
        }
        // AdBean gets 5 dp converted to pixels, for example (int) (5 × 2.75) = 13 at a density of
        // 2.75. It becomes the swatch background behind a drawable of the picked color.
        AdBean adBean = new AdBean((int) (5.0f * density));
        darkColorPreview.setBackgroundDrawable(adBean);
        darkColorPreview.setImageDrawable(new ColorDrawable(intValue));
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int progress2 = 0;
        if (seekBar.getId() == R.id.b0 && iconScaleProgress != progress) {
            progress2 = snapProgress(seekBar);
            iconScaleProgress = progress2;
            // The bar is read before setProgress, but the raw and snapped positions share a band,
            // so the percentage is the same; 105 becomes 1.05.
            iconScale = (float) (progressToScale(seekBar) / 100.0);
            seekBar.setProgress(iconScaleProgress);
            // All four icons are sized from the first app's bitmap dimensions times the scale. A
            // 192 by 192 bitmap at 1.05 gives 201 by 201 bounds for every preview.
            int width = (int) (((AppInfo) appInfos.get(0)).iconBitmap.getWidth() * iconScale);
            int height = (int) (((AppInfo) appInfos.get(0)).iconBitmap.getHeight() * iconScale);
            Drawable drawable = Utilities.createIconDrawable(context, ((AppInfo) appInfos.get(0)).iconBitmap, drawerMode);
            // setCompoundDrawables uses the drawable's bounds rather than its intrinsic size,
            // which is why the bounds are set before each call.
            drawable.setBounds(0, 0, width, height);
            previewIcon1.setCompoundDrawables(null, drawable, null, null);
            Drawable drawable1 = Utilities.createIconDrawable(context, ((AppInfo) appInfos.get(1)).iconBitmap, drawerMode);
            drawable1.setBounds(0, 0, width, height);
            previewIcon2.setCompoundDrawables(null, drawable1, null, null);
            Drawable drawable2 = Utilities.createIconDrawable(context, ((AppInfo) appInfos.get(2)).iconBitmap, drawerMode);
            drawable2.setBounds(0, 0, width, height);
            previewIcon3.setCompoundDrawables(null, drawable2, null, null);
            Drawable drawable3 = Utilities.createIconDrawable(context, ((AppInfo) appInfos.get(3)).iconBitmap, drawerMode);
            drawable3.setBounds(0, 0, width, height);
            previewIcon4.setCompoundDrawables(null, drawable3, null, null);
        } else if (seekBar.getId() == R.id.m0 && textSizeProgress != progress) {
            // The text bar is snapped the same way. The label size is the percentage of 12 sp,
            // recomputed from the snapped position, so 90 gives 10.8 sp.
            textSizeProgress = snapProgress(seekBar);
            progress2 = textSizeProgress;
            textSize = (float) (progressToScale(seekBar) / 100.0);
            seekBar.setProgress(progress2);
            float f2 = (float) (progressToScale(seekBar) / 100.0 * 12);
            previewIcon1.setTextSize(TypedValue.COMPLEX_UNIT_SP, f2);
            previewIcon2.setTextSize(TypedValue.COMPLEX_UNIT_SP, f2);
            previewIcon3.setTextSize(TypedValue.COMPLEX_UNIT_SP, f2);
            previewIcon4.setTextSize(TypedValue.COMPLEX_UNIT_SP, f2);
        }
    }

    /**
     * Nothing happens at touch start or end; all handling is in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Watched as the settings screen under it is: the values it saves when it pauses reach
        // the home screen's next resume (the watching ends when that settings screen pauses).
        observer.SettingsObserver.onResume(this);
        // Recomputed on every resume so the visible color row follows the current drawer dark
        // setting.
        if (isDarkMode()) {
            darkOptionRow.setVisibility(View.VISIBLE);
            lightOptionRow.setVisibility(View.GONE);
        } else {
            darkOptionRow.setVisibility(View.GONE);
            lightOptionRow.setVisibility(View.VISIBLE);
        }
        if (toolbar != null) {
            toolbar.setTitle(R.string.o);
        }
    }

    /**
     * Reads the display size in pixels and sets smallScreen when the width is at most 320 or the
     * height at most 480. So 320 by 480 counts as small, and 720 by 1280 does not.
     */
    public void updateScreenSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        if (screenWidth > 320 && screenHeight > 480) {
            smallScreen = false;
        } else {
            smallScreen = true;
        }
    }

    /**
     * Set up the toolbar.
     */
    protected void setupToolbar() {
        // With no toolbar in the layout, the action bar is left as is and styleToolbar does
        // nothing.
        toolbar = findViewById(R.id.M0);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        styleToolbar();
    }

    void styleToolbar() {
        // Styling toolbar-related components.
        if (toolbar != null) {
            Window window = getWindow();
            // Ensure that we can adjust color in system bars.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar and the toolbar background become transparent, and the title and
            // navigation icon turn white. SRC_IN keeps the icon's shape and replaces its colors.
            window.setStatusBarColor(Color.TRANSPARENT);
            Drawable navIcon = toolbar.getNavigationIcon();
            if (navIcon != null) {
                navIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
